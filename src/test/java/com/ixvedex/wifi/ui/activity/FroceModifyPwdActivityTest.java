/*
 * Walks the forced password-change form. A missing confirmation and a too-short password each
 * raise a dialog. A valid matching pair is then sent, the screen closes, and logging in with the
 * new password succeeds.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;

import org.junit.Test;

/** Job 8: the forced password change sends the new password to the server for the logged-in account. */
public class FroceModifyPwdActivityTest extends AppJobs {

    @Test
    public void forcedChangeReachesTheServer() {
        loggedIn("13900000012", "abc12345");
        phone.open(new Intent(phone.app, FroceModifyPwdActivity.class));
        phone.type("etPwd", "abc");
        phone.tap("tvResetPwd");
        assertTrue(phone.screenTexts().contains("请再次输入新密码"));
        phone.tap("确定");
        phone.type("etPwdAgain", "abc");
        phone.tap("tvResetPwd");
        assertTrue(phone.waitForText("密码长度不能少于6位", 2000));
        phone.tap("确定");
        phone.type("etPwd", "newpwd88");
        phone.type("etPwdAgain", "newpwd88");
        phone.tap("tvResetPwd");
        phone.waitFor(1000);
        assertTrue(phone.newToasts().contains("修改密码成功"));
        // top() is null because this activity finished after the change and was the only screen
        // opened.
        assertNull(phone.top());
        assertEquals(200, NetServer.getInstance().login("13900000012", "newpwd88").blockingFirst().getCode());
    }
}
