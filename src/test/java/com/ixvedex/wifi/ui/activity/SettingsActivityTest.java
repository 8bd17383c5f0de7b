/*
 * Ticks both switches in SettingsActivity and checks they are stored as notifyPermission and
 * connectNotify. It then reopens the screen to check the stored state is shown again and that
 * unticking stores false.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.utils.SharedPreUtil;

import org.junit.Test;

/** Job 10: the notification switches store the "don't remind" preferences the home screen reads. */
public class SettingsActivityTest extends AppJobs {

    @Test
    public void switchesAreStoredAndShownAgain() {
        loggedIn("13900000014", "abc12345");
        phone.open(new Intent(phone.app, SettingsActivity.class));
        phone.tap("cbNotifyPermission");
        phone.tap("cbWebNotify");
        // Each default passed is the opposite of the expected value, so these asserts pass only
        // when a value was really written.
        assertEquals(true, SharedPreUtil.getValue(phone.app, "notifyPermission", false));
        assertEquals(true, SharedPreUtil.getValue(phone.app, "connectNotify", false));
        phone.back();
        phone.open(new Intent(phone.app, SettingsActivity.class));
        assertTrue(((CheckBox) phone.find("cbNotifyPermission")).isChecked());
        phone.tap("cbWebNotify");
        assertEquals(false, SharedPreUtil.getValue(phone.app, "connectNotify", true));
    }
}
