/*
 * Drives the home screen end to end through the phone and server helpers from AppJobs, reading
 * screen texts, toasts, notifications, cached preferences and the local database to judge each
 * outcome. Each test uses its own phone number, so accounts never overlap between tests. home()
 * brings a logged-in user onto HomeActivity past the first prompt, and connect() taps the connect
 * button and waits for the portal's success toast. Server state such as VIP days, account state or
 * the gateway id is changed before the refresh or tap that reads it. One test works on the
 * WifiConnector singleton directly, without any screen.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;

import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.net.NetServer;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wifi.WifiConnector;

/** Jobs 14-18: the home screen's status, the campus Wi-Fi connect chain, its failures, welfare and log out. */
public class HomeActivityTest extends AppJobs {

    /**
     * Opens the app's cache preferences in private mode (0); Token and gwid are read and
     * overwritten in this file.
     */
    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(".wifi_cache_data", 0);
    }

    /** A logged-in user starts the app and lands on home, past the notification prompt and the welfare offers. */
    private void home(String number) {
        // Every home() caller uses the same password; only the number keeps the accounts apart.
        loggedIn(number, "secret1");
        phone.launch(null);
        // Three seconds covers startup and the first loads; the assert fails at once if the app is
        // on another screen.
        phone.waitFor(3000);
        assertEquals(HomeActivity.class, phone.top().getClass());
        // Dismisses the first prompt shown on home; tests that skip home() tap it themselves.
        phone.tap("取消");
    }

    /** Joins acmewifi (an access point in range) through the connect button and waits for the portal's answer. */
    private void connect() {
        phone.tap("llConnectWifi");
        // Up to 80 polls of 100 ms, about 8 seconds; the assert inside fails on the last pass (i
        // == 79), so a missing toast fails with its own message instead of the loop just ending.
        for (int i = 0; i < 80 && !phone.newToasts().contains("连接WIFI成功"); i++) {
            phone.waitFor(100);
            assertTrue("no portal success", i < 79);
        }
        // After success the status reads connected and the button offers re-authentication.
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("已连接", "重新认证")));
    }

    @Test
    public void job14StatusTabsPullToRefreshAndAnExpiredSessionGoesToLogin() {
        home("13800000101");
        // The number shows with its middle four digits masked: 13800000101 becomes 138****0101.
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("138****0101", "普通会员", "未连接", "连接上网")));
        phone.tap("llHomeMine");
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("示例理工大学", "退出登录")));
        // This changes only the server; the screen keeps the old level until the pull below
        // reloads it.
        server.grantVipDays("13800000101", 30);
        phone.pull("mRefreshLayout");
        phone.waitFor(2000);
        assertTrue(phone.screenTexts().contains("高速会员"));
        phone.tap("llHomeWifi");
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("高速会员", "100Mbps", "CampusLink")));

        // A replaced token makes the next refresh come back as an expired session; the app must
        // then go to LoginActivity and store Token as an empty string, which the final assert
        // tells apart from removal because the default there is null.
        prefs().edit().putString("Token", "0000expired0000").commit();
        phone.pull("mRefreshLayout");
        phone.waitFor(2000);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertTrue(phone.newToasts().contains("登录已过期，请重新登录"));
        assertEquals("", prefs().getString("Token", null));
    }

    @Test
    public void job14AnExemptionIsExplainedAndBackTwiceLeavesTheApp() {
        loggedIn("13800000106", "secret1");
        // Set before launch so the first load already carries the exemption.
        server.setAccountState("13800000106", "exempt", 30);
        phone.launch(null);
        phone.waitFor(3000);
        phone.tap("取消");
        assertTrue(phone.screenTexts().contains("您的帐号当前处于豁免状态"));
        phone.tap("了解豁免");
        assertTrue(phone.waitForText("豁免期间享受高级会员上网速率", 1000));
        phone.tap("关闭");
        // The first back only warns; the second finishes the activity, leaving no top activity.
        phone.back();
        assertTrue(phone.newToasts().contains("再按一次退出程序"));
        phone.back();
        assertEquals(null, phone.top());
    }

    @Test
    public void job15ConnectJoinsTheApAuthenticatesAtThePortalKeepsHistoryAndNotifies() {
        home("13800000102");
        // Puts acmewifi in range with signal -50 on 5180 MHz, a 5 GHz channel, which the connected
        // screen labels 5G.
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:02", -50, 5180);
        connect();
        assertTrue(phone.screenTexts().contains("5G单"));
        // The portal's gateway id is saved to the preferences as gwid.
        assertEquals("GW10001", prefs().getString("gwid", null));
        // A gateway id new to the phone reloads home: the user is known now, so the offers are asked for.
        assertTrue(phone.screenTexts().contains("新用户专享福利"));
        // The joined BSSID is recorded as the first row of the connection history.
        assertEquals("AA:BB:CC:10:00:02", ConnectWiFiEntityCtr.queryEntites().get(0).getBssid());
        // The notification line joins signal, masked number and member level with " | ".
        assertTrue(phone.notifications().contains("已连接，信号优 | 138****0102 | 普通会员"));
        // Authenticating again, already on the network, asks for the Wi-Fi network a second time.
        phone.waitFor(2000);
        connect();
    }

    @Test
    public void job15TheConnectorHearsWifiAgainAfterItsReceiverReturnsAndReportsAMissingNetwork() {
        // A thread-safe list, since listener callbacks need not come on the test's thread.
        List<String> heard = new CopyOnWriteArrayList<>();
        WifiConnector wifi = WifiConnector.getInstance();
        // Only onConnectFail and onClose record anything, so the asserted lists stay exact.
        wifi.setListener(new WifiConnector.WifiListener() {
            @Override
            public void onConnectOther() {
            }

            @Override
            public void onConnectSussess(WifiInfo wifiInfo) {
            }

            @Override
            public void onConnectFail() {
                heard.add("fail");
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        });
        // Unregistering then registering again copies service teardown followed by a new home
        // screen; the close event heard below proves the new receiver is live.
        wifi.unregisterReceiver(); // as HostService does when it is destroyed
        wifi.registerReceiver(); // as a new home screen does
        // Turning Wi-Fi off must reach the listener exactly once, as close.
        phone.wifiEnabled(false);
        assertEquals(List.of("close"), heard);

        phone.wifiEnabled(true);
        phone.accessPoint("otherwifi", "AA:BB:CC:20:00:01", -50, 2437);
        // Cleared after Wi-Fi comes back on, so any event from enabling it is not counted.
        heard.clear();
        // Only otherwifi is in range, not the campus network, so the connect must end in a single
        // fail within 1.5 s.
        wifi.connect(true); // as the notification's connect button does
        phone.waitFor(1500);
        assertEquals(List.of("fail"), heard);
    }

    @Test
    public void job16FailDialogsRetryAndTheFaultReportOfTheDbLogs() {
        home("13800000103");
        phone.tap("llConnectWifi");
        // No access point is in range yet, so the first tap shows the no-signal dialog.
        assertTrue(phone.waitForText("未检测到星联WiFi信号", 4000));
        phone.tap("tvConfirm");

        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:03", -70, 2437);
        // With no gateway id every attempt fails to get the gwid and ends in the
        // network-unreachable dialog.
        server.setGatewayGwid(null);
        // Six failed attempts in a row; the seventh tap offers a fault report instead of
        // connecting.
        for (int i = 0; i < 6; i++) {
            phone.tap("llConnectWifi");
            assertTrue(phone.waitForText("当前网络不通，请稍后重试。", 5000));
            phone.tap("确定");
            phone.waitFor(2000);
        }
        phone.tap("llConnectWifi");
        assertTrue(phone.screenTexts().contains("多次连接星联WiFi失败，可能存在系统故障，是否上报？"));
        // Retry runs one more attempt that fails the same way; the next tap brings the offer back,
        // and 报故障 accepts it.
        phone.tap("重试");
        assertTrue(phone.waitForText("当前网络不通，请稍后重试。", 5000));
        phone.tap("确定");
        phone.waitFor(2000);
        phone.tap("llConnectWifi");
        phone.tap("报故障");
        phone.waitFor(2000);
        // The report reaches the server as feedback 1001, carrying the operation log with the gwid
        // failure and the AP log with the BSSID in range.
        JsonObject sent = server.feedbackLogs(1001);
        assertTrue(sent.get("opLog").toString().contains("获取Gwid失败"));
        assertTrue(sent.get("apLog").toString().contains("AA:BB:CC:10:00:03"));
        // Once the report is sent, the action rows are gone from the database.
        assertTrue(ActionEntityCtr.queryEntites().isEmpty());

        // Restoring the gateway id shows the same session can still connect normally.
        server.setGatewayGwid("GW10001");
        connect();
    }

    @Test
    public void job17WelfareOfferClaimedOnceMakesAMember() {
        home("13800000104");
        // On a cold start the user is not loaded yet when home first asks for offers; a refresh asks again.
        phone.pull("mRefreshLayout");
        phone.waitFor(1500);
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("新用户专享福利", "7天高速会员", "会员购买立减5元")));
        // ivLable claims the offer, which makes the user a member.
        phone.tap("ivLable");
        phone.waitFor(1500);
        assertTrue(phone.newToasts().contains("领取成功"));
        assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList("已领取", "高速会员", "100Mbps")));
        // blockingFirst reads the current login info synchronously; viplv value 1 matches the 高速会员
        // label on screen.
        assertEquals(1, NetServer.getInstance().loginInfo().blockingFirst().viplv.value);
        assertTrue(phone.notifications().get(0).contains("| 138****0104 | 高速会员"));
        // A second claim is refused with an already-claimed toast.
        phone.tap("ivLable");
        phone.waitFor(1500);
        assertTrue(phone.newToasts().contains("该福利已领取"));
    }

    @Test
    public void job18LogOutFromTheMineMenu() {
        home("13800000105");
        phone.tap("llHomeMine");
        phone.tap("退出登录");
        // Cancelling the dialog leaves the user on home.
        phone.tap("取消");
        assertEquals(HomeActivity.class, phone.top().getClass());
        phone.waitFor(1000);
        phone.tap("退出登录");
        assertTrue(phone.screenTexts().contains("确定要退出当前账号吗？"));
        // Confirming logs out to LoginAndRegActivity and stores an empty Token.
        phone.tap("btn_comfirm");
        assertEquals(LoginAndRegActivity.class, phone.top().getClass());
        assertTrue(phone.newToasts().contains("退出登录成功"));
        assertEquals("", prefs().getString("Token", null));
    }

    @Test
    public void job14TheApplyPageForOtherDevicesCarriesTheSessionOverHttps() {
        home("13800000107");
        // Sets a gwid directly because this test never connects.
        prefs().edit().putString("gwid", "GW10001").commit();
        phone.tap("tvOther");
        assertEquals(WebviewActivity.class, phone.top().getClass());
        String url = phone.top().getIntent().getStringExtra("url");
        // The apply page must be https and carry the session token as a query parameter.
        assertTrue(url, url.startsWith("https://") && url.contains("&token="));
    }
}
