/*
 * Opens MainActivity directly over the running app and checks its banner, operator application,
 * trial offer and re-verification, the loading view after each connect path, and behaviour with
 * the server stopped. The first test connects from home before opening it, so MainActivity starts
 * connected; the others open it without a connection. The last test routes RxJava errors into a
 * list and resets the plugins in finally, so later tests keep the default handler.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 19: the older home screen, opened directly: banner, operator apply, trial offer, re-verification. */
public class MainActivityTest extends AppJobs {

    @Test
    public void job19BannerOperatorApplyTrialOfferAndReverify() {
        loggedIn("13800000111", "secret1");
        phone.launch(null);
        phone.waitFor(3000);
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:01", -50, 2437);
        phone.tap("llConnectWifi");
        // Connecting from home first means MainActivity shows re-authentication when it opens.
        assertTrue(phone.waitForText("重新认证", 8000));

        phone.open(new Intent(phone.app, MainActivity.class));
        phone.waitFor(2000);
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("138****0111", "普通会员", "移动/联通用户免费", "重新认证")));
        phone.touch("banner");
        assertEquals(HelpActivity.class, phone.top().getClass());
        phone.back();

        phone.tap("申请开通");
        assertTrue(phone.screenTexts().contains("您确定要申请办理移动业务吗？"));
        // Confirming the application opens the operator's manager page.
        phone.tap("确定");
        phone.waitFor(1500);
        assertEquals(AboutOpMgrActivity.class, phone.top().getClass());
        assertTrue(phone.screenTexts().contains("移动营业厅 王经理"));
        phone.back();

        phone.tap("tvInternet");
        phone.tap("免费试用高速网络");
        assertTrue(phone.screenTexts().contains("立即试用，连接上网"));
        // The trial dialog states how many tries the account has left today.
        assertTrue(phone.waitForText("您的账号今日可试用2次", 100));
        phone.tap("ivClose");

        // Re-verification while connected sends an SMS; with Wi-Fi off the same tap asks the user
        // to connect first.
        phone.tap("tvReauth");
        assertTrue(phone.waitForText("短息发送成功", 2000));
        phone.tap("确定");
        phone.wifiEnabled(false);
        phone.tap("tvReauth");
        assertTrue(phone.screenTexts().contains("请先连接上网"));
    }

    @Test
    public void connectHidesTheLoadingViewWhenWifiIsOffWhenJoinedAndWhenAlreadyOn() {
        loggedIn("13800000112", "secret1");
        // With Wi-Fi off before opening, the first tap meets the enable-Wi-Fi prompt, and the
        // loading text must not stay behind it.
        phone.wifiEnabled(false);
        phone.open(new Intent(phone.app, MainActivity.class));
        phone.waitFor(2000);
        phone.tap("tvInternet");
        assertTrue(phone.screenTexts().contains("您的手机还未开启WIFI功能，请先开启。"));
        assertFalse(phone.screenTexts().contains("正在连接中..."));

        phone.tap("去开启");
        // The campus AP is added so the second tap joins it; the loading view must be gone 3 s
        // later.
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:01", -50, 2437);
        phone.tap("tvInternet");
        phone.waitFor(3000);
        assertFalse(phone.screenTexts().contains("正在连接中..."));

        server.grantVipDays("13800000112", 30);
        phone.pull("mRefreshLayout");
        phone.waitFor(2000);
        assertTrue(phone.screenTexts().contains("高速会员"));
        // Now a member on the network, the third tap takes the already-on path, which must also
        // hide the loading view.
        phone.tap("tvInternet");
        phone.waitFor(500);
        assertFalse(phone.screenTexts().contains("正在连接中..."));
    }

    @Test
    public void withTheServerUnreachableRefreshEndsAndAnOperatorCanStillBeAskedFor() {
        loggedIn("13800000113", "secret1");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver go into crashes instead of being thrown; the list must stay
        // empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // With the server stopped every request fails, so opening shows the
            // data-connection-failed dialog.
            server.stop();
            MainActivity main = (MainActivity) phone.open(new Intent(phone.app, MainActivity.class));
            assertTrue(phone.waitForText("数据连接失败，请稍后再试", 3000));
            phone.tap("确定");
            phone.pull("mRefreshLayout");
            phone.waitFor(2000);
            // The refresh must end in RefreshState.None even though its request failed.
            assertEquals(RefreshState.None, main.mRefreshLayout.getState());
            phone.tap("确定");

            // The operator confirmation is still reachable through rbOther and tvMobileOpen with
            // no server.
            phone.tap("rbOther");
            phone.tap("tvMobileOpen");
            assertTrue(phone.screenTexts().contains("您确定要申请办理移动业务吗？"));
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
