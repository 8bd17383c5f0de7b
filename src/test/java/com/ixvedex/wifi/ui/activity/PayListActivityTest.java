package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.net.NetServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** Job 25: the payment history lists the paid orders (marked paid here by the test alone: nothing else pays). */
public class PayListActivityTest extends AppJobs {

    @Test
    @SuppressWarnings("unchecked")
    public void paidOrdersAreListedWithDaysAndAmount() throws Exception {
        loggedIn("13800000025", "secret1");
        NetServer.getInstance().pay(102, "13800000025").blockingFirst();
        NetServer.getInstance().pay(103, "13800000025").blockingFirst();
        Field orders = StubServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        for (JsonObject order : (List<JsonObject>) orders.get(server)) {
            order.addProperty("paid", true);
            order.addProperty("payedTime", System.currentTimeMillis());
        }

        phone.open(new Intent(phone.app, PayListActivity.class));
        assertTrue(phone.waitForText("会员充值365天", 3000));
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("会员充值90天", "￥68.00", "￥240.00")));
    }
}
