/*
 * Connects to an emulated access point from the home screen. It then opens the debug screen and
 * checks that the log reports the access point's name, BSSID, frequency and signal level as they
 * were set.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 13: the Wi-Fi debug screen reads out the link the phone is on. */
public class DebugActivityTest extends AppJobs {

    @Test
    public void readsOutTheCampusLink() {
        loggedIn("13900000017", "abc12345");
        phone.launch(null);
        phone.waitFor(2500);
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:01", -55, 2437);
        phone.tap("llConnectWifi");
        phone.waitFor(3000);
        phone.open(new Intent(phone.app, DebugActivity.class));
        phone.tap("tvGetInfo");
        String log = ((TextView) phone.find("tvLog")).getText().toString();
        // The SSID appears in quotes, as WifiInfo reports a UTF-8 network name.
        assertTrue(log, log.contains("wifi名称:\"acmewifi\"\nwifi地址:AA:BB:CC:10:00:01\nwifi功率:2437MHz"));
        assertTrue(log, log.contains("wifi信号:-55"));
    }
}
