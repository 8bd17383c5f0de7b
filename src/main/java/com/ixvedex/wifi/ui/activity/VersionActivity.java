/*
 * Runs the about screen: it shows the version label and sends taps on the phone, update, settings,
 * agreement, privacy and WeChat entries through one onClick. A single shared timestamp throttles
 * all of these taps together, so any two accepted clicks are at least a second apart. The phone
 * entry depends on checkCallPermission, and the update entry hands off to an UpdateVervisonUtil
 * built in onCreate and guarded by its loading flag.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.ui.view.WechatDialog;
import com.ixvedex.wifi.utils.UpdateVervisonUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class VersionActivity extends BaseActivity {
    public TextView tvVersionName;


    /**
     * 电话权限请求码
     */
    public static final int CALLREQUEST = 100;

    public WechatDialog mWechatDialog;
    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    public long time = 0;//记录上次点击的时间
    public UpdateVervisonUtil updateVervisonUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(Color.TRANSPARENT, true);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("关于我们");
        setBackButton();
        initData();
        tvVersionName.setText("版本号：v" + "2.2.9");
        // Created in onCreate before any click can arrive, because the update branch of onClick
        // dereferences it.
        updateVervisonUtil = new UpdateVervisonUtil(VersionActivity.this);
        MyApplication.getMyApplication().addActivity(this);
    }

    private void initData() {

    }

    public void onClick(View v) {
        // A rejected click does not refresh time. For example, after a click accepted at 5000 ms,
        // a tap at 5600 ms only shows the toast, and a tap at 6100 ms goes through.
        if (System.currentTimeMillis() - time < 1000) {
            showToastMain("请勿频繁操作！");
            return;
        }
        time = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.tvPhone:
                // When the permission is missing, checkCallPermission starts the request and
                // returns false at once. This tap therefore only shows the toast, and the user
                // must tap again after granting.
                if (checkCallPermission()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:4000000000");
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    showToastMain("请先打开电话权限");
                }
                break;
            case R.id.llUpdateVersion:
                // Prevents a second version query from starting while one is still running.
                if (!updateVervisonUtil.isLoading()) {
                    updateVervisonUtil.getVersion(true);
                } else {
                    showToastMain("查询中，请稍后");
                }
                break;

            case R.id.llSettings:
                startActivity(new Intent(getApplicationContext(), LogoutSettingsActivity.class));
                break;
            case R.id.llAgreement://用户协议
                // WebviewActivity reads the title and url extras. Both agreement addresses contain
                // the words that make it turn zoom on.
                Intent agreementIntent = new Intent(this, WebviewActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "https://www.app.example/syb_resources/wifi/wifi_user_agreement.html");
                startActivity(agreementIntent);
                break;
            case R.id.llPrivate:
                Intent privacyIntent = new Intent(this, WebviewActivity.class);
                privacyIntent.putExtra("title", "隐私条款");
                privacyIntent.putExtra("url", "https://www.app.example/syb_resources/wifi/wifi_privacy_agreement.html");
                startActivity(privacyIntent);
                break;

            case R.id.tvWechat://跳转微信

                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
                        "YOUR_WECHAT_APP_ID");
                // 微信版本需支持客服会话
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; //客服URL
                    // A false result from sendReq and a WeChat version too old for
                    // customer-service chat both end in the same toast.
                    boolean succ = api.sendReq(req);
                    if (!succ) {
                        showToastMain("打开微信客服失败，请稍后再试。");
                    }
                } else {
                    showToastMain("打开微信客服失败，请稍后再试。");
                }
                break;
        }
    }

    private boolean checkCallPermission() {
        if (ContextCompat.checkSelfPermission(VersionActivity.this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(VersionActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALLREQUEST);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
