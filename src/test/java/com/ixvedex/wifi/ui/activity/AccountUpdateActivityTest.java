package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

/**
 * Job 24: the price list, a chosen package ordered; with no WeChat on the phone nothing is paid, so the
 * records stay empty; the pay result screen shows what WeChat's answer says (here: cancelled).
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

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = phone.app.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(phone.app, answer);
        phone.waitFor(1500);
        assertEquals(WXPayEntryActivity.class, phone.top().getClass());
        assertEquals("支付取消", text("tvPayStatus"));
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
