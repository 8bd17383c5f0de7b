/*
 * Opening RealGuideActivity with no account state first gives a data-error toast. The account is
 * then set to need the real-name check, and home's reminder link opens the guide showing the UIM
 * number and the phone. Each copy button puts its value on the clipboard, and the mini-program
 * button reports a failure toast.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 12: home asks for the real-name check; the guide shows the school's UIM and the phone, copies them, and tries the mini program. */
public class RealGuideActivityTest extends AppJobs {

    @Test
    public void copyUimAndPhone() {
        loggedIn("13900000016", "abc12345");
        phone.open(new Intent(phone.app, RealGuideActivity.class));
        assertTrue(phone.newToasts().contains("数据异常"));
        // Realname state 3 is what makes home show the reminder, with its time limit, after the
        // next launch.
        server.setAccountState("13900000016", "realname", 3);
        phone.launch(null);
        phone.waitFor(2500);
        phone.tap("取消");
        assertTrue(phone.screenTexts().contains("　　您当前的帐号需要实名认证，请在2天23小时内完成实名认证，否则帐号将暂停使用。"));
        phone.tap("tvReal");
        assertEquals(RealGuideActivity.class, phone.top().getClass());
        assertTrue(phone.screenTexts().contains("10086"));
        assertTrue(phone.screenTexts().contains("13900000016"));
        ClipboardManager clip = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        phone.tap("tvCopyUim");
        assertEquals("10086", clip.getPrimaryClip().getItemAt(0).getText().toString());
        phone.tap("tvCopyPhone");
        assertEquals("13900000016", clip.getPrimaryClip().getItemAt(0).getText().toString());
        phone.tap("tvReauth");
        // newToasts returns only the toasts since its last call, in order, so the earlier
        // data-error toast is not in this list.
        assertEquals("[复制UIM号码成功, 复制宽带号码成功, 打开微信小程序失败]", phone.newToasts().toString());
    }
}
