package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;

import java.util.List;

import org.junit.Test;

/** Job 20: the home notice bar opens the message list, newest first; a message's details show as HTML. */
public class MessageListActivityTest extends AppJobs {

    @Test
    public void noticeBarOpensTheListAndAMessageReadsAsHtml() {
        loggedIn("13800000020", "secret1");
        phone.launch(null);
        phone.waitFor(2000);
        assertEquals("3", ((TextView) phone.find("tvNumber")).getText().toString());

        phone.tap("marqueeView");
        assertEquals(MessageListActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("网络维护通知", 3000));
        List<String> texts = phone.screenTexts();
        assertTrue(texts.indexOf("校园网使用须知") < texts.indexOf("高速会员限时优惠"));
        assertTrue(texts.indexOf("高速会员限时优惠") < texts.indexOf("网络维护通知"));

        phone.tap("高速会员限时优惠");
        assertEquals(MessageDetailsActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("年卡240元", 3000));
        assertEquals("即日起高速会员季卡仅需68元，年卡240元。",
                ((TextView) phone.find("tv_rich_text")).getText().toString().trim());

        phone.back();
        phone.back();
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("2", ((TextView) phone.find("tvNumber")).getText().toString());
    }
}
