/*
 * Activates an account from LoginAndRegActivity's enroll view and checks its input guards: an
 * empty form asks for a real name, and an unticked agreement blocks registration. On success the
 * app stays on LoginAndRegActivity, stores the phone under "phone" in the preferences file, and
 * the server accepts a login with the new password.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;

import org.junit.Test;

/** Job 5: activate an account with real name, phone, SMS code, password and the ticked agreement. */
public class RegisterActivityTest extends AppJobs {

    @Test
    public void activateAnAccount() {
        agreed();
        phone.open(new Intent(phone.app, LoginAndRegActivity.class));
        phone.tap("tvEnroll");
        phone.tap("tvRegister");
        assertTrue(phone.screenTexts().contains("请输入真实姓名"));
        phone.tap("确定");
        phone.type("etUserName", "赵六");
        phone.type("etPhone", "13800000041");
        phone.tap("tvCode");
        // The countdown text shows the SMS request was sent, so the server now holds a code for
        // this phone.
        assertTrue(phone.waitForText("秒后可重新获取", 2000));
        phone.type("etAuthCode", server.lastSmsCode("13800000041"));
        phone.type("etPwd", "abc12345");
        phone.tap("tvRegister");
        assertTrue(phone.screenTexts().contains("请先勾选同意后再进行注册"));
        phone.tap("checkbox");
        phone.tap("tvRegister");
        phone.waitFor(1000);
        assertTrue(phone.newToasts().contains("激活成功"));
        assertEquals(LoginAndRegActivity.class, phone.top().getClass());
        assertEquals("13800000041", phone.app.getSharedPreferences(".wifi_cache_data", 0).getString("phone", ""));
        assertEquals(200, NetServer.getInstance().login("13800000041", "abc12345").blockingFirst().getCode());
    }
}
