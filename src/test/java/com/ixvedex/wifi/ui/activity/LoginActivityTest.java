/*
 * Exercises password login and the ways into it: field checks in order, a wrong password, a
 * success that stores phone and Token, an account held for self-service that opens a web page with
 * no session, deep-link credentials, and finding a school from a device location. Each test
 * registers its own account on the server before opening the screen. Most call agreed() first; the
 * deep-link test instead taps btSumbit, which in LoginAndRegActivityTest is the tap that stores
 * the agreement.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

import java.time.Duration;

/** Job 3: log in with phone and password; the deep-link credentials; job 6 from this screen by location alone. */
public class LoginActivityTest extends AppJobs {
    /**
     * The full no-school message, compared whole against the screen texts.
     */
    private static final String NO_SCHOOL = "获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。";

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(".wifi_cache_data", 0);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        agreed();
        server.addAccount("13800000021", "abc12345", "张三", "GW10001");
        phone.open(new Intent(phone.app, LoginAndRegActivity.class));
        phone.tap("tvLogin");
        // With both fields empty the account is asked for first.
        phone.tap("tvLogin");
        assertTrue(phone.screenTexts().contains("请输入登录帐号"));
        phone.tap("确定");
        phone.type("etUserName", "13800000021");
        // Account filled, password empty: the password prompt comes next, so checks run in field
        // order.
        phone.tap("tvLogin");
        assertTrue(phone.screenTexts().contains("请输入登录密码"));
        phone.tap("确定");
        phone.type("etPwd", "wrong999");
        phone.tap("tvLogin");
        // The wrong password is rejected by the server, so the dialog may take up to 2 s.
        assertTrue(phone.waitForText("账号或密码错误", 2000));
        phone.tap("确定");
        phone.type("etPwd", "abc12345");
        phone.tap("tvLogin");
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("13800000021", prefs().getString("phone", ""));
        // Only non-empty is checked, because the token value comes from the server.
        assertFalse(prefs().getString("Token", "").isEmpty());
    }

    @Test
    public void anAccountHeldForSelfServiceOpensItsPage() {
        agreed();
        server.addAccount("13800000025", "abc12345", "赵六", "GW10001");
        // The "myself" state with 0 days sends login to the self-service page instead of home, and
        // no Token is stored.
        server.setAccountState("13800000025", "myself", 0);
        phone.open(new Intent(phone.app, LoginActivity.class));
        phone.type("etUserName", "13800000025");
        phone.type("etPwd", "abc12345");
        phone.tap("tvLogin");
        phone.waitFor(1500);
        assertEquals(NewWebviewActivity.class, phone.top().getClass());
        // The url carries the phone and platform=android as query parameters.
        assertEquals("http://wifi-h5.example/views/register/myself?phone=13800000025&platform=android",
                phone.top().getIntent().getStringExtra("url"));
        assertTrue(prefs().getString("Token", "").isEmpty());
    }

    @Test
    public void deepLinkCredentialsLogInFromTheLoginScreen() {
        server.addAccount("13800000022", "pass2222", "李四", "GW10002");
        // The link carries userName, pwd and gwid; with no agreed() here, btSumbit accepts the
        // terms and tvLogin then logs in with those values.
        phone.launch("ixvedexwifi://login?userName=13800000022&pwd=pass2222&gwid=GW10002");
        phone.waitFor(1000);
        phone.tap("btSumbit");
        phone.tap("tvLogin");
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("13800000022", prefs().getString("phone", ""));
    }

    @Test
    public void schoolByLocationOpensThePageOnceAndNoFixSaysNoSchool() {
        agreed();
        phone.open(new Intent(phone.app, LoginActivity.class));
        try {
            // A fix at this latitude and longitude with 30 m accuracy resolves to the school with
            // gateway GW10002.
            AMapLocationClient.setDeviceLocation(30.6005, 114.2005, 30f);
            phone.tap("tvGet");
            phone.waitFor(1000);
            assertEquals(WebviewActivity.class, phone.top().getClass());
            assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("gwid=GW10002"));
            phone.back();
            phone.waitFor(1500);
            assertEquals(LoginActivity.class, phone.top().getClass());
            // Coming back from the page must not show the no-school message, so the location
            // result opens the page once.
            assertFalse(phone.screenTexts().contains(NO_SCHOOL));

            AMapLocationClient.clearDeviceLocation();
            phone.tap("tvGet");
            // With no fix the message does not appear at once; only after the main looper idles 7
            // s does the lookup give up and show it.
            assertFalse(phone.screenTexts().contains(NO_SCHOOL));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertTrue(phone.screenTexts().contains(NO_SCHOOL));
        } finally {
            // The device location is static, so it is cleared even when an assert fails, keeping
            // it out of later tests.
            AMapLocationClient.clearDeviceLocation();
        }
    }
}
