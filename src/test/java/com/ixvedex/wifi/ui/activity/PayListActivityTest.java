/*
 * Checks PayListActivity against orders created through NetServer and then marked paid by
 * reflection on the server's orders list. The first test checks that the paid orders show with
 * their day counts and amounts. The second makes one load-more fail with an expired token, then
 * checks that the retry after restoring the token still brings the remaining order and skips none.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** Job 25: the payment history lists the paid orders (marked paid here by the test alone: nothing else pays). */
public class PayListActivityTest extends AppJobs {

    @Test
    public void paidOrdersAreListedWithDaysAndAmount() throws Exception {
        paidOrders("13800000025", 102, 103);

        phone.open(new Intent(phone.app, PayListActivity.class));
        assertTrue(phone.waitForText("会员充值365天", 3000));
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("会员充值90天", "￥68.00", "￥240.00")));
    }

    /** The stand-in holds 3 paid orders here: a page of 2 stands for a long history. */
    @Test
    public void aFailedLoadMoreSkipsNoPage() throws Exception {
        paidOrders("13800000125", 102, 103, 102);
        PayListActivity list = (PayListActivity) phone.open(new Intent(phone.app, PayListActivity.class));
        assertTrue(phone.waitForText("会员充值365天", 3000));
        // The page size of 2 is set after the first load, so the next pull-to-refresh asks for two
        // rows and leaves a third for load-more.
        list.limit = 2;
        phone.pull("mRefreshLayout");
        phone.waitFor(1000);
        assertEquals(2, list.mList.size());

        String token = phone.app.getSharedPreferences(".wifi_cache_data", 0).getString("Token", "");
        // Replacing the stored token makes the next request fail with the session-expired dialog;
        // the real token is kept in a variable so it can be put back.
        phone.app.getSharedPreferences(".wifi_cache_data", 0).edit().putString("Token", "0000expired0000").commit();
        ((SmartRefreshLayout) phone.find("mRefreshLayout")).autoLoadMore();
        assertTrue(phone.waitForText("登录已过期，请重新登录", 3000));
        phone.tap("确定");
        phone.app.getSharedPreferences(".wifi_cache_data", 0).edit().putString("Token", token).commit();
        phone.waitFor(1000);
        ((SmartRefreshLayout) phone.find("mRefreshLayout")).autoLoadMore();
        phone.waitFor(1500);
        // 2 + 1: the failed load-more must not have advanced the page, so the retry brings exactly
        // the third order.
        assertEquals(3, list.mList.size());
    }

    @SuppressWarnings("unchecked")
    private void paidOrders(String phoneNumber, int... prices) throws Exception {
        loggedIn(phoneNumber, "secret1");
        for (int price : prices) {
            NetServer.getInstance().pay(price, phoneNumber).blockingFirst();
        }
        // Every order in the server's list is marked paid, whatever its account, since that list
        // is the only place the paid flag is held.
        Field orders = StubServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        for (JsonObject order : (List<JsonObject>) orders.get(server)) {
            order.addProperty("paid", true);
            order.addProperty("payedTime", System.currentTimeMillis());
        }
    }
}
