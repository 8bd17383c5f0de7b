/*
 * Changes the password from the Mine tab: submitting without a code is refused, a code is sent and
 * entered with a new password, the show-password box makes the field visible, and the change
 * returns to home. The closing server login with the new password must answer code 200.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;

import org.junit.Test;

/** Job 8: change the password from the Mine tab with an SMS code. */
public class ModifyPwdActivityTest extends AppJobs {

    @Test
    public void changePasswordFromTheMineTab() {
        loggedIn("13900000011", "abc12345");
        phone.launch(null);
        phone.waitFor(2500);
        phone.tap("我的");
        phone.tap("修改密码");
        assertEquals(ModifyPwdActivity.class, phone.top().getClass());
        assertTrue(phone.screenTexts().contains("139****0011"));
        phone.tap("tvResetPwd");
        // Submitting before a code is entered prompts for it.
        assertTrue(phone.screenTexts().contains("请输入验证码"));
        phone.tap("确定");
        phone.tap("tvCode");
        assertTrue(phone.waitForText("秒后可重新获取", 2000));
        phone.type("etAuthCode", server.lastSmsCode("13900000011"));
        phone.type("etPwd", "newpwd66");
        phone.tap("cbCheckBox");
        // Checking cbCheckBox sets the input type to text with the visible-password variation, so
        // the password shows.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) phone.find("etPwd")).getInputType());
        phone.tap("tvResetPwd");
        phone.waitFor(1000);
        assertTrue(phone.newToasts().contains("修改密码成功"));
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals(200, NetServer.getInstance().login("13900000011", "newpwd66").blockingFirst().getCode());
    }
}
