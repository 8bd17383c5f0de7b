package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/**
 * Job 2: the terms come before anything else; job 6: the school found from the Wi-Fi scan opens the
 * get-an-account page, and the login screen offers it once.
 */
public class LoginAndRegActivityTest extends AppJobs {

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(".wifi_cache_data", 0);
    }

    @Test
    public void termsComeFirstThenTheVersionCheckRuns() {
        server.setAppVersion(230, 1, 0);
        phone.launch(null);
        phone.waitFor(1000);
        phone.tap("btCancel");
        assertNull(phone.top());
        phone.launch(null);
        phone.waitFor(1000);
        phone.back(); // on the terms dialog, back leaves the screen too
        assertNull(phone.top());

        phone.launch(null);
        phone.waitFor(1000);
        phone.tap("tvPrivate");
        assertEquals("隐私条款", phone.top().getIntent().getStringExtra("title"));
        phone.back();
        phone.waitFor(500);
        assertFalse(phone.screenTexts().contains("发现新版本"));

        phone.tap("btSumbit");
        assertTrue(prefs().getBoolean("agreen_status", false));
        assertTrue(phone.waitForText("发现新版本", 3000));
        assertFalse(phone.screenTexts().contains("《WiFi租赁协议》"));
    }

    @Test
    public void campusAccessPointFindsTheSchoolAndOpensTheAccountPage() {
        agreed();
        phone.open(new Intent(phone.app, LoginAndRegActivity.class));
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:02", -55, 2437);
        phone.tap("tvGet");
        phone.tap("btSumbit");
        phone.waitFor(1000);
        assertEquals(NewWebviewActivity.class, phone.top().getClass());
        assertTrue(phone.top().getIntent().getStringExtra("url").contains("gwid=GW10001"));
        assertEquals("GW10001", prefs().getString("gwid", ""));

        // The login screen offers the account of the school in range once (member offer dialog).
        phone.back();
        phone.tap("tvLogin");
        assertTrue(phone.waitForText("领取上网账号", 2000));
        phone.tap("立即领取");
        assertEquals(WebviewActivity.class, phone.top().getClass());
        assertTrue(prefs().getBoolean("pulldownMemberNote", false));
    }
}
