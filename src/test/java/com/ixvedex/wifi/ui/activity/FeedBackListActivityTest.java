/*
 * Checks FeedBackListActivity's status tabs and paging, using feedback created through NetServer.
 * The first test marks feedback 1001 as handled with a reply and 1002 as in progress, filters by
 * tab, and opens the handled item's details. The second test creates 21 feedbacks so that a page
 * of 20 leaves a second page. It checks that switching from a one-item tab back to the All tab
 * reloads a full first page before load-more fetches the rest.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 22: my feedback listed by status tab; the details of a handled one show its reply and the service row. */
@Config(qualifiers = "h800dp")
public class FeedBackListActivityTest extends AppJobs {

    @Test
    public void tabsFilterByStatusAndDetailsShowTheReply() {
        loggedIn("13800000022", "secret1");
        String[] texts = {"宿舍晚上网速太慢", "五号宿舍楼断网", "希望增加夜间客服"};
        for (int i = 0; i < 3; i++) {
            NetServer.getInstance().feedBack(0, i + 1, texts[i], new ArrayList<>(), new ArrayList<>(), "", "{}", "").blockingFirst();
        }
        // Ids follow creation order from 1001, so 1001 holds the first text and 1002 the second.
        server.setFeedbackStatus(1001, 3, "已优化宿舍区带宽");
        server.setFeedbackStatus(1002, 2, null);

        phone.open(new Intent(phone.app, FeedBackListActivity.class));
        assertTrue(phone.waitForText("宿舍晚上网速太慢", 3000));
        assertTrue(phone.screenTexts().containsAll(Arrays.asList(texts)));
        phone.tap("处理中");
        phone.waitFor(1000);
        assertTrue(phone.screenTexts().contains("五号宿舍楼断网"));
        assertFalse(phone.screenTexts().contains("宿舍晚上网速太慢"));
        phone.tap("已处理");
        phone.waitFor(1000);
        assertFalse(phone.screenTexts().contains("五号宿舍楼断网"));

        phone.tap("意见建议");
        assertEquals(FeedbackDetailsActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("已优化宿舍区带宽", 3000));
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("1001", "已处理", "宿舍晚上网速太慢", "客服已受理")));
        // The service row is visible on this handled feedback's details.
        assertEquals(View.VISIBLE, phone.find("llCustomer").getVisibility());
    }

    @Test
    public void aLongTabLoadsMoreAfterAShortOne() {
        loggedIn("13800000122", "secret1");
        for (int i = 0; i < 21; i++) {
            NetServer.getInstance().feedBack(0, 1, "反馈" + i, new ArrayList<>(), new ArrayList<>(), "", "{}", "").blockingFirst();
        }
        server.setFeedbackStatus(1001, 3, "已处理");

        FeedBackListActivity list = (FeedBackListActivity) phone.open(new Intent(phone.app, FeedBackListActivity.class));
        phone.tap("已处理");
        phone.waitFor(1000);
        // mList holds only the current tab's rows: one handled item here, then 20 after switching
        // tabs. The short tab's count does not carry over into the long tab's paging.
        assertEquals(1, list.mList.size());
        phone.tap("全部");
        phone.waitFor(1000);
        assertEquals(20, list.mList.size());
        ((SmartRefreshLayout) phone.find("mRefreshLayout")).autoLoadMore();
        phone.waitFor(1500);
        assertEquals(21, list.mList.size());
    }
}
