/*
 * Opens the help screen and waits for its image before checking the usage-instructions title, then
 * opens the connect-result screen with an opType extra of "mobile" and checks its result title.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 31: the help screen and the connect-result screen. */
public class HelpActivityTest extends AppJobs {

    @Test
    public void helpAndConnectResultScreensShow() {
        HelpActivity help = (HelpActivity) phone.open(new Intent(phone.app, HelpActivity.class));
        // Polls up to 50 times at 100 ms, about 5 seconds, and stops early once the image view has
        // a drawable; the assert below still fails if none ever arrives.
        for (int i = 0; i < 50 && help.imageView.getDrawable() == null; i++) {
            phone.waitFor(100);
        }
        assertTrue(phone.screenTexts().contains("使用说明") && help.imageView.getDrawable() != null);
        phone.back();
        phone.open(new Intent(phone.app, ConnectResultActivity.class).putExtra("opType", "mobile"));
        assertTrue(phone.screenTexts().contains("认证结果"));
    }
}
