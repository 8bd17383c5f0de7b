package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 27: customer service: the school's service desk from the server, a call to it, the WeChat chat. */
public class KefuActivityTest extends AppJobs {

    @Test
    public void showsTheSchoolsServiceDeskAndCallsIt() {
        loggedIn("13800000007", "abc12345");
        phone.open(new Intent(phone.app, KefuActivity.class));
        assertTrue(phone.waitForText("校园网客服", 10000));
        assertTrue(phone.screenTexts().contains("一号教学楼101室"));
        phone.tap("tvPhone");
        assertEquals("tel:4000000001", phone.outside.get(0).getData().toString());
        phone.tap("tvWechat");
        assertTrue(phone.newToasts().contains("请勿频繁操作！"));
        phone.waitFor(1100);
        phone.tap("tvWechat"); // no WeChat on this phone
        assertTrue(phone.newToasts().contains("打开微信客服失败，请稍后再试。"));
    }
}
