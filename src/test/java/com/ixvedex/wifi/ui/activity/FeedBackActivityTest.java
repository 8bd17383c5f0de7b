/*
 * Sends feedback through FeedBackActivity and reads back what the test server received. The first
 * test walks the form's validation order: missing text first, then, with the fault type chosen, a
 * missing address. Each rejection shows a dialog that is dismissed with its confirm button. The
 * second test opens the form directly with an apDevice extra and no type, and checks that the
 * extra is sent unchanged.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;

import org.junit.Test;

/** Job 21: a fault report from the Mine tab, checked for text and address, sent with the local logs. */
public class FeedBackActivityTest extends AppJobs {

    @Test
    public void faultReportNeedsTextAndAddressAndCarriesTheLogs() {
        loggedIn("13800000021", "secret1");
        phone.launch(null);
        phone.waitFor(2000);
        phone.tap("llHomeMine");
        phone.tap("反馈意见");
        assertEquals(FeedBackActivity.class, phone.top().getClass());
        // Inserted after the screen opens and before submitting, so it is the first opLog row the
        // server receives.
        ActionEntityCtr.insertEntity("连接WiFi：acmewifi");

        phone.tap("tvSubmit");
        assertTrue(phone.screenTexts().contains("请留下您宝贵的意见，可以是技术、服务一系列问题。"));
        phone.tap("确定");
        phone.tap("rbFault");
        phone.type("etFeedback", "五号宿舍楼断网");
        phone.tap("tvSubmit");
        assertTrue(phone.screenTexts().contains("请输入故障所在楼栋、楼层、房号"));
        phone.tap("确定");
        phone.type("etAddress", "五号宿舍楼2层210");
        phone.tap("tvSubmit");

        // 1001 is the first feedback id the server hands out; both tests rely on this.
        assertTrue(phone.waitForText("您的反馈编号为：1001", 3000));
        JsonObject sent = server.feedbackLogs(1001);
        JsonArray opLog = sent.getAsJsonArray("opLog");
        assertEquals("连接WiFi：acmewifi", opLog.get(0).getAsJsonObject().get("action").getAsString());
        // The last opLog row carries the app version and is appended after the stored rows.
        assertTrue(opLog.get(opLog.size() - 1).getAsJsonObject().get("action").getAsString().contains("app_version：229"));
        assertEquals("示例理工大学", sent.get("apDevice").getAsString());
        // A successful send clears the local log table.
        assertTrue(ActionEntityCtr.queryEntites().isEmpty());
    }

    @Test
    public void openedWithAnApDeviceButNoTypeTheFormStillSends() {
        loggedIn("13800000121", "secret1");
        phone.launch(null);
        phone.waitFor(2000);
        phone.open(new Intent(phone.app, FeedBackActivity.class).putExtra("apDevice", "五号宿舍楼2层 AP-D5-210"));
        assertEquals(FeedBackActivity.class, phone.top().getClass());
        phone.type("etFeedback", "晚上很卡");
        phone.tap("tvSubmit");
        assertTrue(phone.waitForText("已收到您的反馈", 3000));
        assertEquals("五号宿舍楼2层 AP-D5-210", server.feedbackLogs(1001).get("apDevice").getAsString());
    }
}
