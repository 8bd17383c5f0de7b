/*
 * Receives payment results from the WeChat SDK, shows a success, cancelled or failed state, posts
 * the result code as a sticky PayEvent and logs an analytics event. onCreate and onNewIntent pass
 * the launching intent to the IWXAPI, which calls back onResp. Each payment response stores its
 * code and schedules message 100 one second later, so a burst of responses is reduced to the last
 * one. The handler then updates the views and reports the outcome.
 */
package com.ixvedex.wifi.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.PayEvent;
import com.ixvedex.wifi.ui.activity.BaseActivity;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public ImageView payStatusIcon;
    public TextView payStatusView;
    public TextView payTipView;
    public TextView backView;
    public IWXAPI wxApi;
    /**
     * Holds -100 until a payment response arrives; any code other than 0 and -2 shows the failure
     * state.
     */
    public int respCode = -100;

    public final void initView() {
        payStatusView = findViewById(R.id.tvPayStatus);
        payTipView = findViewById(R.id.tvPayTip);
        backView = findViewById(R.id.tvBack);
        payStatusIcon = findViewById(R.id.ivPayStatus);

        backView.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(Color.TRANSPARENT, true);
        setContentView(R.layout.pay_result);
        setToolbarTitle("支付结果");
        setRootViewFitsSystemWindows(this);
        setBackButton();
        initView();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Lets the SDK parse the launching intent and call onResp or onReq on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when an existing instance is reused for a new result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("QQQQQQQQ", resp);
        // Only responses of type 5 are handled; others are logged and ignored.
        if (resp.getType() == 5) {
            //微信支付结果通知
            respCode = resp.errCode;
            // Dropping a pending message restarts the one-second delay, so only the last code in a
            // burst is shown and posted.
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            handler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    /**
     * Bound to the main looper so the view updates in handleMessage run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 100) {
                    // Posted sticky so a subscriber that registers later still gets the code as a
                    // string, e.g. "0" or "-2".
                    EventBus.getDefault().postSticky(new PayEvent(String.valueOf(respCode)));
                    backView.setVisibility(View.VISIBLE);
                    switch (respCode) {
                        case 0:
                            payStatusIcon.setImageResource(R.mipmap.icon_reset_success);
                            payStatusView.setText("支付成功");
                            payTipView.setVisibility(View.GONE);
                            break;
                        case -2:
                            payStatusIcon.setImageResource(R.mipmap.icon_reset_tip);
                            payStatusView.setText("支付取消");
                            payTipView.setVisibility(View.VISIBLE);
                            break;
                        case -1:
                        default:
                            payStatusIcon.setImageResource(R.mipmap.icon_pay_fail);
                            payStatusView.setText("支付失败");
                            payTipView.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Runs for every message after the views are set, so the recorded pay status is
                // the text just shown; any exception in this block is caught and only printed.
                Map<String, Object> map = new HashMap<>();
                map.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
                map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
                map.put("Um_Key_PriPrice", SharedPreUtil.getString("PriPrice"));
                map.put("Um_Key_PayStatus", payStatusView.getText().toString());
                MobclickAgent.onEventObject(getApplicationContext(), "Um_Key_BuyMerberSuc", map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
