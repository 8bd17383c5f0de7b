/*
 * Opens the agreement from the start screen's link in WebviewActivity, then goes from login to the
 * get-an-account page in the same activity. It feeds the page's WebViewClient the done link that
 * carries the credentials in its query. A wrong password shows the error dialog; the right one
 * lands on HomeActivity with the page, login and start screens destroyed.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 29: the web page screen: an agreement, then a login that the get-an-account page hands back by its URL. */
public class WebviewActivityTest extends AppJobs {

    @Test
    public void agreementPageThenLoginFromTheGetAccountPage() {
        server.addAccount("13800000003", "abc12345", "王五", "GW10001");
        phone.launch(null);
        assertTrue(phone.waitForText("《WiFi租赁协议》", 10000));
        Activity start = phone.top();
        phone.tap("《WiFi租赁协议》");
        WebviewActivity page = (WebviewActivity) phone.top();
        assertTrue(phone.screenTexts().contains("WiFi租赁协议"));
        assertEquals("https://docs.example/wifi/wifi_user_agreement.html", page.webView.getUrl());
        phone.back();
        phone.tap("同意");

        phone.tap("tvLogin");
        Activity login = phone.top();
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:01", -50, 2437);
        phone.tap("tvGet");
        assertTrue(phone.waitForText("实名认证领上网账号", 10000));
        page = (WebviewActivity) phone.top();
        assertTrue(page.webView.getUrl().endsWith("gwid=GW10001"));
        String link = "https://doc.wifi-portal.example/done?login=android&userName=13800000003&pwd=";
        // The client answers true for the done link, so the WebView does not load it and the app
        // logs in with the query's userName and pwd instead.
        assertTrue(page.mMyWebViewClient.shouldOverrideUrlLoading(page.webView, link + "wrong"));
        assertTrue(phone.waitForText("账号或密码错误", 10000));
        phone.tap("确定");
        page.mMyWebViewClient.shouldOverrideUrlLoading(page.webView, link + "abc12345");
        // Home shows the phone masked, with only its first three and last four digits.
        assertTrue(phone.waitForText("138****0003", 10000));
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertTrue(page.isDestroyed() && login.isDestroyed() && start.isDestroyed());
    }
}
