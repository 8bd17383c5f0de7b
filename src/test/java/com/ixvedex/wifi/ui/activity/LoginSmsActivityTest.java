/*
 * Covers SMS-code login: a malformed number is refused, a code is sent with a 60-second countdown
 * on the tvCode button, a wrong code is rejected and the right one lands on home. A paused
 * temporary account passes a reminder dialog before reaching home. Codes are read back from the
 * server with lastSmsCode, so the right code is never written into the test.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.R;

import org.junit.Test;

import java.time.Duration;

/** Job 4: log in with an SMS code; the code button counts down 60 s. */
public class LoginSmsActivityTest extends AppJobs {

    @Test
    public void logInWithAnSmsCode() {
        agreed();
        server.addAccount("13800000031", "abc12345", "王五", "GW10001");
        phone.open(new Intent(phone.app, LoginActivity.class));
        phone.tap("tvEnroll");
        // Ten digits, one short, must be refused before any code is sent.
        phone.type("etUserName", "1380000003");
        phone.tap("tvCode");
        assertTrue(phone.screenTexts().contains("请输入正确的手机号"));
        phone.tap("确定");
        phone.type("etUserName", "13800000031");
        phone.tap("tvCode");
        assertTrue(phone.waitForText("秒后可重新获取", 2000));
        assertTrue(phone.newToasts().contains("发送成功"));
        TextView tvCode = phone.top().findViewById(R.id.tvCode);
        // The button cannot be tapped while it counts down.
        assertFalse(tvCode.isClickable());
        // Idling the main looper 61 s, one past the 60 s countdown, runs the timer out so the
        // label and clickability return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", tvCode.getText().toString());
        assertTrue(tvCode.isClickable());

        // Picks a code certain to differ from the one sent: 000000, or 111111 if 000000 was sent.
        phone.type("etAuthCode", "000000".equals(server.lastSmsCode("13800000031")) ? "111111" : "000000");
        phone.tap("tvLogin");
        assertTrue(phone.waitForText("验证码错误或已过期", 2000));
        phone.tap("确定");
        phone.type("etAuthCode", server.lastSmsCode("13800000031"));
        phone.tap("tvLogin");
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("13800000031", phone.app.getSharedPreferences(".wifi_cache_data", 0).getString("phone", ""));
    }

    @Test
    public void aStoppedTemporaryAccountIsRemindedThenLogsIn() {
        agreed();
        server.addAccount("13800000032", "abc12345", "孙七", "GW10001");
        // The paused state makes login stop on a reminder; 立即登录 continues to home.
        server.setAccountState("13800000032", "paused", 0);
        phone.open(new Intent(phone.app, LoginSmsActivity.class));
        phone.type("etUserName", "13800000032");
        phone.tap("tvCode");
        phone.waitFor(500);
        phone.type("etAuthCode", server.lastSmsCode("13800000032"));
        phone.tap("tvLogin");
        assertTrue(phone.waitForText("临时帐号停用提醒", 2000));
        assertTrue(phone.screenTexts().contains("您的临时上网帐号已停用，请尽快办理正式帐号。\n点击“立即登录”继续使用。"));
        phone.tap("立即登录");
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
    }
}
