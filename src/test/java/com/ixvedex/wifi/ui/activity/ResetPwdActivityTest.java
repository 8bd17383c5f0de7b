/*
 * Resets a password from LoginActivity: the empty form asks for a phone number first, then the
 * server's SMS code and a new password lead to the success dialog, and afterwards the server
 * accepts a login with the new password.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;

import org.junit.Test;

/** Job 7: reset a forgotten password with an SMS code. */
public class ResetPwdActivityTest extends AppJobs {

    @Test
    public void resetAForgottenPassword() {
        agreed();
        server.addAccount("13800000051", "oldpass1", "孙七", "GW10001");
        phone.open(new Intent(phone.app, LoginActivity.class));
        // The first tap opens the reset screen; the second hits that screen's own tvResetPwd
        // button and submits the empty form.
        phone.tap("tvResetPwd");
        phone.tap("tvResetPwd");
        assertTrue(phone.screenTexts().contains("请输入手机号"));
        phone.tap("确定");
        phone.type("etPhone", "13800000051");
        phone.tap("tvCode");
        assertTrue(phone.waitForText("秒后可重新获取", 2000));
        phone.type("etAuthCode", server.lastSmsCode("13800000051"));
        phone.type("etPwd", "newpass22");
        phone.tap("tvResetPwd");
        assertTrue(phone.waitForText("密码重置成功", 2000));
        phone.tap("去登录");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(200, NetServer.getInstance().login("13800000051", "newpass22").blockingFirst().getCode());
    }
}
