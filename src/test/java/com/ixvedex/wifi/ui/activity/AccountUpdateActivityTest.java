package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;

/**
 * Job 24: the price list, a chosen package ordered; with no WeChat on the phone nothing is paid, so the
 * records stay empty; the pay result screen shows what WeChat's answer says (here: cancelled); the register
 * entry opens the account-card record once a card is ordered.
 */
public class AccountUpdateActivityTest extends AppJobs {

    @Test
    public void orderingAPackageLeavesItUnpaidAndTheResultScreenReadsWeChatsAnswer() {
        loggedIn("13800000024", "secret1");
        phone.launch(null);
        phone.waitFor(2000);
        phone.tap("llUpdateAccount");
        assertEquals(AccountUpdateActivity.class, phone.top().getClass());
        assertTrue(phone.waitForText("年卡", 3000));
        assertEquals("25.00", ((AccountUpdateActivity) phone.top()).tvPrice.getText().toString());

        phone.tap("季卡");
        assertEquals("68.00", ((AccountUpdateActivity) phone.top()).tvPrice.getText().toString());
        assertEquals("共减￥22.00元", text("tvPreferential"));
        phone.tap("btnPay");
        phone.waitFor(1500);
        assertEquals("68.00", phone.app.getSharedPreferences(".wifi_cache_data", 0).getString("PriPrice", ""));
        phone.tap("记录明细");
        assertTrue(phone.waitForText("暂无记录", 3000));

        phone.back();
        phone.wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, server.lastPrepayId());
        phone.waitFor(1500);
        assertEquals(WXPayEntryActivity.class, phone.top().getClass());
        assertEquals("支付取消", text("tvPayStatus"));
        phone.tap("tvBack");

        // No account card yet: the register page; one ordered: the record page.
        phone.tap("tvToApply");
        phone.waitFor(1000);
        assertTrue(phone.top().getIntent().getStringExtra("url").contains("/views/register/strategy-list?"));
        phone.back();
        server.placeCardOrder("13800000024");
        phone.tap("tvToApply");
        phone.waitFor(1000);
        assertTrue(phone.top().getIntent().getStringExtra("url").contains("/views/register/record?"));
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
