/*
 * Runs network detection for a member on the campus Wi-Fi, checks each measured field, then files
 * a report and checks the server received the AP and connection details. The connection is set up
 * through Robolectric's ShadowWifiInfo and the WifiManager shadow after launch and before the
 * detection screen opens. text() reads a TextView's text by view id.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

/** Job 23: a member's detection on the campus Wi-Fi (AP address, signal, speed test), then a report carrying it. */
public class NetworkDetectionActivityTest extends AppJobs {

    @Test
    public void detectionFindsTheApAndMeasuresThenTheReportCarriesIt() {
        loggedIn("13800000023", "secret1");
        // VIP days are granted first because detection here is run as a member.
        server.grantVipDays("13800000023", 30);
        phone.launch(null);
        phone.waitFor(2000);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("acmewifi");
        // The lower-case BSSID is what the report must carry; the server maps it to the AP address
        // shown.
        shadowOf(info).setBSSID("aa:bb:cc:10:00:04");
        // A signal of -38 rates as the best signal label.
        shadowOf(info).setRssi(-38);
        shadowOf((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        phone.tap("tvNetworkDetection");
        phone.tap("tvTest");
        // Detection runs a ping and a speed test, so the result may take up to 30 s.
        assertTrue(phone.waitForText("经检测", 30000));
        assertEquals("五号宿舍楼2层 AP-D5-210", text("tvAddress"));
        assertEquals("极好", text("tvRssi"));
        assertEquals("差", text("tvDelayTime")); // ping gets no reply here
        assertTrue(text("tvSpeed").startsWith("下载速度："));
        // The speed line must differ from the fixed 1 / 0.2 Mbps text, so a measurement replaced
        // it.
        assertNotEquals("下载速度：1Mbps\n上传速度：0.2Mbps", text("tvSpeed"));
        assertNull(phone.find("llUpdate"));

        phone.tap("tvFeedback");
        phone.type("etFeedback", "晚上很卡");
        phone.type("etAddress", "五号宿舍楼2层210");
        phone.tap("tvSubmit");
        assertTrue(phone.waitForText("您的反馈编号为：1001", 3000));
        JsonObject sent = server.feedbackLogs(1001);
        // The report stores the AP device name and puts the BSSID inside the network status.
        assertEquals("五号宿舍楼2层 AP-D5-210", sent.get("apDevice").getAsString());
        assertTrue(sent.get("networkStatus").getAsString().contains("aa:bb:cc:10:00:04"));

        phone.tap("btSumbit");
        phone.back();
        // tvReconnect leads back to HomeActivity.
        phone.tap("tvReconnect");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
