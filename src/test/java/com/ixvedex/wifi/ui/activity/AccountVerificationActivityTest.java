/*
 * Logs in, opens the verification screen and checks that it shows the stored phone number, then
 * sends the SMS. It then stores an expired token, so the next send ends on the login screen with
 * the stored token cleared.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.utils.SharedPreUtil;

import org.junit.Test;

/** Job 11: re-verify the account by SMS; an expired login goes back to the login screen. */
public class AccountVerificationActivityTest extends AppJobs {

    @Test
    public void sendTheVerificationSmsThenExpiredLogin() {
        loggedIn("13900000015", "abc12345");
        phone.launch(null);
        phone.waitFor(2500);
        phone.open(new Intent(phone.app, AccountVerificationActivity.class));
        assertTrue(phone.screenTexts().stream().anyMatch(t -> t.contains("您的13900000015号码")));
        phone.tap("tvSend");
        assertTrue(phone.waitForText("短息发送成功", 2000));
        phone.tap("确定");
        // The server treats any token it does not know as expired; HttpUtilsTest relies on this
        // too.
        SharedPreUtil.setStringValue(phone.app, "Token", "expired");
        phone.tap("tvSend");
        phone.waitFor(1000);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertTrue(phone.newToasts().contains("登录过期，请重新登录"));
        assertEquals("", SharedPreUtil.getStringValue(phone.app, "Token"));
    }
}
