/*
 * Checks the message list reached from the home notice bar: the unread count, the list order, a
 * message's HTML body, and the count dropping after one is read. The second test sets the
 * activity's page size limit directly, drives a refresh and then a load-more, and checks that
 * mList holds each message once.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;

/** Job 20: the home notice bar opens the message list, newest first; a message's details show as HTML. */
public class MessageListActivityTest extends AppJobs {

    @Test
    public void noticeBarOpensTheListAndAMessageReadsAsHtml() {
        loggedIn("13800000020", "secret1");
        phone.launch(null);
        phone.waitFor(2000);
        // Three unread at start; reading one leaves two.
        assertEquals("3", ((TextView) phone.find("tvNumber")).getText().toString());

        phone.tap("marqueeView");
        assertEquals(MessageListActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("网络维护通知", 3000));
        List<String> texts = phone.screenTexts();
        // Screen-order positions show the three notices in this order.
        assertTrue(texts.indexOf("校园网使用须知") < texts.indexOf("高速会员限时优惠"));
        assertTrue(texts.indexOf("高速会员限时优惠") < texts.indexOf("网络维护通知"));

        phone.tap("高速会员限时优惠");
        assertEquals(MessageDetailsActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("年卡240元", 3000));
        // The rich text view shows the body without its markup; trim drops the whitespace around
        // it.
        assertEquals("即日起高速会员季卡仅需68元，年卡240元。",
                ((TextView) phone.find("tv_rich_text")).getText().toString().trim());

        phone.back();
        phone.back();
        phone.waitFor(1500);
        assertEquals(HomeActivity.class, phone.top().getClass());
        // Back on home the unread count has gone from 3 to 2.
        assertEquals("2", ((TextView) phone.find("tvNumber")).getText().toString());
    }

    /** The stand-in holds 3 notices: pages of 2 and of 3 stand for a long list. */
    @Test
    public void loadMoreKeepsTheListAndAReturnShowsNoItemTwice() {
        loggedIn("13800000120", "secret1");
        MessageListActivity list = (MessageListActivity) phone.open(new android.content.Intent(phone.app, MessageListActivity.class));
        assertTrue(phone.waitForText("网络维护通知", 3000));
        SmartRefreshLayout layout = (SmartRefreshLayout) phone.find("mRefreshLayout");

        // With limit 3 the refresh takes all three notices, so load-more adds nothing and the list
        // stays at 3.
        list.limit = 3; // the last page is full, the next one empty
        phone.pull("mRefreshLayout");
        phone.waitFor(1000);
        layout.autoLoadMore();
        phone.waitFor(1000);
        assertEquals(3, list.mList.size());
        assertTrue(phone.screenTexts().contains("网络维护通知"));

        // With limit 2 the refresh loads two and load-more adds the third: 2 + 1 = 3.
        list.limit = 2;
        phone.pull("mRefreshLayout");
        phone.waitFor(1000);
        layout.autoLoadMore();
        phone.waitFor(1000);
        assertEquals(3, list.mList.size());
        phone.tap("高速会员限时优惠");
        assertEquals(MessageDetailsActivity.class, phone.top().getClass());
        phone.back();
        phone.waitFor(1000);
        // Distinct ids equal to the size means returning from the details did not add any message
        // twice.
        assertEquals(list.mList.size(), list.mList.stream().map(m -> m.getId()).distinct().count());
    }
}
