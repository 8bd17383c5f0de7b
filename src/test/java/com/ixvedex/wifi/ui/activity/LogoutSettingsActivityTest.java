/*
 * Deletes an account through the Mine tab, About and the settings row: submitting without a code
 * is refused, a code is sent and entered, the confirmation is accepted, and the app lands on login
 * with a blank Token. The closing server login gets the not-registered message, which shows the
 * account is gone and not only signed out.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.utils.SharedPreUtil;

import org.junit.Test;

/** Job 9: delete the account from About → 注销帐户 with an SMS code and the confirmation dialog. */
public class LogoutSettingsActivityTest extends AppJobs {

    @Test
    public void deleteTheAccount() {
        loggedIn("13900000013", "abc12345");
        phone.launch(null);
        phone.waitFor(2500);
        phone.tap("我的");
        phone.tap("关于我们");
        phone.tap("llSettings");
        assertEquals(LogoutSettingsActivity.class, phone.top().getClass());
        // The screen names the account with its middle digits masked.
        assertTrue(phone.screenTexts().contains("您正在注销帐号 139****0013"));
        phone.tap("tvLogout");
        phone.tap("tvSumbit");
        // Submitting before a code is entered prompts for it.
        assertTrue(phone.screenTexts().contains("请输入验证码"));
        phone.tap("确定");
        phone.tap("tvCode");
        assertTrue(phone.waitForText("秒后可重新获取", 2000));
        phone.type("etAuthCode", server.lastSmsCode("13900000013"));
        phone.tap("tvSumbit");
        phone.tap("btn_comfirm");
        phone.waitFor(1000);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertTrue(phone.newToasts().contains("注销成功"));
        assertEquals("", SharedPreUtil.getStringValue(phone.app, "Token"));
        assertEquals("该手机号未注册，请先注册", NetServer.getInstance().login("13900000013", "abc12345").blockingFirst().getMsg());
    }
}
