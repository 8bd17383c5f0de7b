package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 28: PC login by QR code, from home's llPcConnect through the scan to the PC's authorization. */
public class PCConnectActivityTest extends AppJobs {

    @Test
    public void scanThePcsCodeAndAuthorizeIt() {
        loggedIn("13800000001", "abc12345");
        phone.launch(null);
        assertTrue(phone.waitForText("电脑扫码上网", 10000));

        ScanUtil.setCameraView("https://example.com/pc"); // not a PC-login code
        phone.tap("llPcConnect");
        assertTrue(phone.screenTexts().contains("无效二维码，请重新扫码"));
        phone.tap("确定");

        String qr = server.issuePcQrcode();
        ScanUtil.setCameraView(qr);
        phone.waitFor(1100); // home refuses a second tap within a second
        phone.tap("llPcConnect");
        assertTrue(phone.waitForText("认证上网", 10000));
        assertEquals(PCConnectActivity.class, phone.top().getClass());
        assertTrue(phone.screenTexts().contains("示例理工大学"));
        phone.tap("认证上网");
        assertTrue(phone.waitForText("完成", 10000));
        assertTrue(phone.newToasts().contains("认证成功"));
        assertEquals("13800000001", server.pcQrcodeUser(qr));
        phone.tap("完成");
        assertEquals(HomeActivity.class, phone.top().getClass());

        phone.waitFor(1100); // the same code again: the server refuses it
        phone.tap("llPcConnect");
        assertTrue(phone.waitForText("该二维码已使用", 10000));
        ScanUtil.setCameraView(null);
    }
}
