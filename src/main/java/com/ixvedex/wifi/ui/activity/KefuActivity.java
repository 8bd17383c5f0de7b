/*
 * Contact screen: getData loads one customer-service record from NetServer and shows its icon and
 * five texts, or placeholder texts if the request fails. onClick, throttled to one accepted tap
 * per second, places a call to the shown number or to a fixed hotline, or opens a customer-service
 * chat through IWXAPI. Both calls go through checkCallPermission, which asks for CALL_PHONE when
 * it is missing and reports false, so the first tap only triggers the request. After setup the
 * activity registers itself with MyApplication.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.ui.view.WechatDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class KefuActivity extends BaseActivity {

    public ImageView ivHeader;

    public TextView tvName, tvAddress, tvTime, tvPhone, tvMsg;
    public LinearLayout llData;
    /**
     * Time in milliseconds of the last accepted click; the starting value 0 lets the first click
     * through.
     */
    public long time = 0;
    public WechatDialog mWechatDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_kefu);

        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("联系客服");
        setBackButton();
        // initView must run before getData because the request callbacks write into the fields it
        // assigns.
        initView();
        getData();

        MyApplication.getMyApplication().addActivity(this);


    }

    private void initView() {
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvAddress = findViewById(R.id.tvAddress);
        tvTime = findViewById(R.id.tvTime);
        tvPhone = findViewById(R.id.tvPhone);
        tvMsg = findViewById(R.id.tvMsg);
        llData = findViewById(R.id.llData);
    }

    private void getData() {
        try {
            // The request is bound to this activity's lifecycle through RxLife, and both handlers
            // update views through runOnUiThread.
            NetServer.getInstance()
                    .getKeFuMsg()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(customerResp -> {
                        runOnUiThread(() -> {
                            try {
                                // If the icon fails to load, Glide shows icon_logo in its place.
                                Glide.with(KefuActivity.this).load(customerResp.getIcon()).error(R.mipmap.icon_logo).into(ivHeader);
                                tvName.setText(customerResp.getMgrname());
                                tvAddress.setText(customerResp.getAddress());
                                tvTime.setText(customerResp.getServiceTime());
                                tvPhone.setText(customerResp.getMgrphone());
                                tvMsg.setText(customerResp.getServiceDesc());
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        });
                    }, throwable -> {
                        runOnUiThread(() -> {
                            try {
                                // On failure the header is set to icon_logo through Glide's error
                                // fallback and every text shows the same no-data placeholder.
                                Glide.with(KefuActivity.this).load("").error(R.mipmap.icon_logo).into(ivHeader);
                                tvName.setText("暂无数据");
                                tvAddress.setText("暂无数据");
                                tvTime.setText("暂无数据");
                                tvPhone.setText("暂无数据");
                                tvMsg.setText("暂无数据");
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        });
                    });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private boolean checkCallPermission() {
        boolean hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (!hasReadPermission) {
            // The permission request runs asynchronously and this method returns false at once, so
            // the user has to tap again after granting.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    100);
            hasReadPermission = false;
        }
        return hasReadPermission;
    }

    public void onClick(View view) {
        // A click within 1000 ms of the last accepted one only shows a warning and does not move
        // time; for example, with time at 5000 a click at 5800 is refused and one at 6000 passes
        // and sets time to 6000.
        if ((System.currentTimeMillis() - time) < 1000) {
            showToastMain("请勿频繁操作！");
        } else {
            time = System.currentTimeMillis();
            switch (view.getId()) {
                case R.id.tvPhone:
                    // An empty number means there is nothing to dial, so the click ends here; it
                    // still counts for the throttle because time was already updated.
                    if (tvPhone.getText().toString().equals("")) {
                        return;
                    }

                    if (checkCallPermission()) {
                        // ACTION_CALL dials without a confirmation step, which is why CALL_PHONE
                        // must be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tvPhone.getText().toString())); // 需要拨打的号码
                        startActivity(intent);
                    } else {
                        showToastMain("请先打开电话权限");
                    }

                    break;
                case R.id.tvWechat:
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                    // The chat request is only sent when the client's API level supports
                    // customer-service chat; both an unsupported level and a failed sendReq show
                    // the same toast.
                    if (wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID";
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                        boolean ret = wxApi.sendReq(req);
                        if (!ret) {
                            showToastMain("打开微信客服失败，请稍后再试。");
                        }
                    } else {
                        showToastMain("打开微信客服失败，请稍后再试。");
                    }
                    break;
                case R.id.tvHotLinePhone:
                    if (checkCallPermission()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The hotline number is fixed here and does not depend on the data from
                        // getData.
                        intent.setData(Uri.parse("tel:4001234567")); // 需要拨打的号码
                        startActivity(intent);
                    } else {
                        showToastMain("请先打开电话权限");
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
