/*
 * Runs an account activation screen and a school-network lookup. Activation checks four text
 * fields and an agreement checkbox in order, posts them, and on code 200 saves the phone in shared
 * preferences and closes the screen. The code button checks the phone and then blocks resending
 * for 60 seconds. The lookup starts in getSchoolWifi, which checks permissions and Wi-Fi, joins
 * the scanned BSSIDs and sends them with any location fix. When it has neither, initlocationClient
 * polls for a fix, and its listener calls getSchoolWifi again through the shared mAMapLocation and
 * locationIndex fields. A gwid found by the lookup opens a web page for getting an account.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PermisionUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

import com.rxjava.rxlife.RxLife;
import wifi.WifiConnector;
import thirdparty.tip.view.TipPosition;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import rxhttp.wrapper.exception.ParseException;

public class RegisterActivity extends BaseActivity {
    public EditText etUserName;
    public EditText etPhone;
    public EditText etAuthCode;
    public EditText etPwd;
    public TextView tvCode;
    public CheckBox cbCheckBox;
    public CheckBox checkbox;
    /**
     * Request code sent with whatever permissions PermisionUtils.checkPermissions reports as
     * missing in getSchoolWifi.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * Created on the first initlocationClient call and reused after that. onStop stops it and
     * onDestroy releases it.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Read again from shared preferences at the start of each getSchoolWifi call.
     */
    public String gwid = "";  // 学校gwid

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup below is printed and swallowed, so the screen can open only
        // partly set up.
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_register);
            // Binding looks views up in the layout set on the line above, so it must come after
            // setContentView. initView then relies on the bound fields being non-null.
            ButterKnife.bind(this);
            setToolbarTitle("帐号激活");
            setBackButton();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Switches etPwd between visible and masked text. Both input types keep TYPE_CLASS_TEXT,
        // so only the masking changes.
        cbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id, and ids without a case do nothing. An exception thrown
     * in any branch is printed and swallowed.
     */
    public void onClick(View view) {
        Intent it;
        try {
            switch (view.getId()) {
                case R.id.tvAgreement:
                    it = new Intent(this, WebviewActivity.class);
                    it.putExtra("title", "WiFi租赁协议");
                    it.putExtra("url", "https://www.portal.example/resources/wifi/wifi_user_agreement.html");
                    startActivity(it);
                    break;
                case R.id.tvAgreement1:
                    it = new Intent(this, WebviewActivity.class);
                    it.putExtra("title", "隐私条款");
                    it.putExtra("url", "https://www.portal.example/resources/wifi/wifi_privacy_agreement.html");
                    startActivity(it);
                    break;
                case R.id.tvGet:
                    // Dropping the last fix makes the lookup start from scan results alone, so a
                    // fix from an earlier tap is not reused.
                    mAMapLocation = null;
                    getSchoolWifi();
                    break;
                case R.id.tvRegister:  // 注册
                    // Fields are checked in screen order, and the first empty one shows its own
                    // hint and stops. With name and phone both empty, only the name hint appears.
                    // Whitespace counts as filled.
                    String userName = etUserName.getText().toString();
                    if (TextUtils.isEmpty(userName)) {
                        showDialogMain(etUserName.getHint().toString());
                        return;
                    }
                    String phone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showDialogMain(etPhone.getHint().toString());
                        return;
                    }
                    String authCode = etAuthCode.getText().toString();
                    if (TextUtils.isEmpty(authCode)) {
                        showDialogMain(etAuthCode.getHint().toString());
                        return;
                    }
                    String pwd = etPwd.getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        showDialogMain(etPwd.getHint().toString());
                        return;
                    }
                    // The agreement box is checked only after all four fields pass.
                    if (!checkbox.isChecked()) {
                        showTip("请先勾选同意后再进行注册", checkbox, TipPosition.Position.TOP);
                        return;
                    }

                    // The subscription is tied to this activity's lifecycle through RxLife. The
                    // loading view opens on subscribe and closes in doFinally, whether the request
                    // succeeds, fails or is disposed.
                    NetServer.getInstance().register(userName, phone, authCode, pwd)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("激活中..."))
                            .doFinally(() -> dismissLoading())
                            .to(RxLife.to(this))
                            .subscribe(resp -> {
                                // Only code 200 counts as success. The phone is saved under
                                // "phone" before finish() closes the screen. Any other code shows
                                // the server's message.
                                if (resp.getCode() == 200) {
                                    showToastbg("激活成功");
                                    SharedPreUtil.setValue(getApplicationContext(), "phone", phone);
                                    finish();
                                } else {
                                    showDialogBg(resp.getMsg());
                                }
                            }, throwable -> {
                                // A ParseException's message is shown as it is. Any other error
                                // gets the generic network-failure text.
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络连接失败，请稍后再试。");
                                }
                            });
                    break;
                case R.id.tvCode:  // 获取验证码
                    try {
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            showDialogMain(etPhone.getHint().toString());
                            return;
                        }
                        // Only the length is checked: the phone must be exactly 11 characters, and
                        // its digits are not tested.
                        if (etPhone.getText().toString().length() != 11) {
                            showDialogMain("请输入正确的手机号");
                            return;
                        }

                        // Sends 1 as the second argument, while ResetPwdActivity sends 0 for the
                        // same call. There is no observeOn, so the result thread is whatever the
                        // request uses.
                        NetServer.getInstance().getCode(etPhone.getText().toString(), 1).
                                subscribeOn(AndroidSchedulers.mainThread()).
                                subscribe(resp -> {
                                    if (resp.getCode() == 200) {
                                        // Changes to tvCode are moved to the UI thread because the
                                        // subscription above does not pick one.
                                        runOnUiThread(() -> {
                                            tvCode.setClickable(false);
                                            tvCode.setTextColor(getResources().getColor(R.color.text_color_light_g));
                                            // Counts 60000 ms in 1000 ms ticks, and the label
                                            // shows the whole seconds left, so 42500 ms left shows
                                            // 42. tvCode stays unclickable until onFinish restores
                                            // its label, colour and clicks.
                                            countDownTimer = new CountDownTimer(60000, 1000) {
                                                public void onTick(long millisUntilFinished) {
                                                    tvCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");
                                                }

                                                public void onFinish() {
                                                    tvCode.setText("获取验证码");
                                                    tvCode.setTextColor(getResources().getColor(R.color.app_color_theme_2));
                                                    tvCode.setClickable(true);
                                                }
                                            }.start();
                                            showToastMain("发送成功");
                                        });
                                    } else {
                                        showDialogBg(resp.getMsg());
                                    }
                                }, throwable -> {
                                    if (throwable instanceof ParseException) {
                                        showDialogBg(throwable.getMessage());
                                    } else {
                                        showDialogBg("网络连接失败，请稍后再试。");
                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step below can end the lookup early. The method is entered again from the Wi-Fi dialog
     * button and from the location listener.
     */
    private void getSchoolWifi() {
        try {
            gwid = SharedPreUtil.getString("gwid");
            // 申请权限
            String[] permission = PermisionUtils.checkPermissions(getApplicationContext());
            // When any permission is still missing, this requests it and ends the lookup. The
            // lookup does not go on by itself from here.
            if (permission.length > 0) {
                ActivityCompat.requestPermissions(this, permission, REQUEST_EXTERNAL_STORAGE);
                showToastMain("请先允许所有使用权限");
                return;
            }
            // 检查wifi是否开启
            if (!WifiConnector.getInstance().isWifiEnabled()) {
                // The dialog is built once and reused, and the isShowing check keeps repeated taps
                // from showing it twice. If turning Wi-Fi on succeeds, the lookup runs again from
                // the top.
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(RegisterActivity.this);
                }
                mCommonDialog.setMessage("您的手机还未开启WIFI功能，请先开启。");
                mCommonDialog.setSingleButton("去开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (WifiConnector.getInstance().enableWifi()) {
                                Toast.makeText(RegisterActivity.this, "WiFi开启成功", Toast.LENGTH_SHORT).show();
                                getSchoolWifi();
                            } else {
                                Toast.makeText(RegisterActivity.this, "WiFi开启失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
                return;
            }
            // 获取WiFi列表及数据
            List<ScanResult> resultList = WifiConnector.getInstance().getFilteredScanResults();
            // Builds an upper-case, comma-separated BSSID list with no repeats, checked by a
            // substring search of the text so far. "aa:01", "AA:01", "bb:02" become "AA:01,BB:02".
            // An empty scan gives "".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < resultList.size(); i++) {
                ScanResult scanResult = resultList.get(i);
                if (!sb.toString().contains(scanResult.BSSID.toUpperCase())) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(scanResult.BSSID.toUpperCase());
                }
            }
            // 获取经纬度
            double lon = 0;
            // 0 means no fix. Only lat is tested later, so lon alone never counts as a location.
            double lat = 0;
            if (mAMapLocation != null) {
                lat = mAMapLocation.getLatitude();
                lon = mAMapLocation.getLongitude();
            }
            // With no BSSIDs and no fix, a location fix is started. The listener calls this method
            // again once a good enough fix arrives.
            if (TextUtils.isEmpty(sb) && lat == 0) {
                initlocationClient();
            } else {
                // With BSSIDs or a fix in hand, any loading view still open is closed before the
                // request below opens its own.
                dismissLoading();
            }
            // The request is sent unless there is neither a location nor any BSSID. In that case
            // the location search says so if it ends without a fix.
            if (!(lat == 0 && TextUtils.isEmpty(sb.toString()))) {
                NetServer.getInstance().getSchoolGwid(lat, lon, sb.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading("加载中..."))
                        .doFinally(() -> dismissLoading())
                        .to(RxLife.to(this))
                        .subscribe(resp -> {
                            // An empty gwid is handled in order. With a fix, the lookup gives up
                            // with a dialog. Otherwise any BSSIDs are stored as a "mac:" action
                            // and reported, and a location search starts, whose listener later
                            // reruns the lookup with coordinates.
                            String gw_id = resp.getGwid();
                            if (TextUtils.isEmpty(gw_id)) {
                                if (mAMapLocation != null) {
                                    showDialogBg("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                                    return;
                                }
                                if (!TextUtils.isEmpty(sb.toString())) {
                                    ActionEntityCtr.insertEntity("mac:" + sb.toString());
                                    feedBack();
                                }
                                initlocationClient();
                                return;
                            }
                            // After a gwid is found the fix is cleared, so the next lookup starts
                            // without it.
                            mAMapLocation = null;
                            toGetCard(gw_id);
                        }, throwable -> {
                            if (throwable instanceof ParseException) {
                                showDialogBg(throwable.getMessage());
                            } else {
                                showDialogBg("网络连接失败，请稍后再试。");
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored action and connection records with a fixed message. Both local tables are
     * cleared only after a successful reply, so a failed send keeps them for a later report. The
     * call is not tied to the activity lifecycle.
     */
    private void feedBack() {
        NetServer.getInstance().feedBack(-1, 1,
                "获取学校Gwid失败", ActionEntityCtr.queryEntites(), ConnectWiFiEntityCtr.queryEntites(), "", "{}", "")
                .subscribe(resp -> {
                    ActionEntityCtr.deleteAll();
                    ConnectWiFiEntityCtr.deleteAll();
                }, Throwable::printStackTrace);
    }

    /**
     * Puts the gwid into the gwid query parameter of the page that WebviewActivity opens.
     */
    private void toGetCard(String gw_id) {
        Intent it = new Intent(this, WebviewActivity.class);
        it.putExtra("url", "http://doc.campus-wifi.example/h5-get-online-account-1.html?platform=android&gwid=" + gw_id);
        it.putExtra("title", "实名认证领上网账号");
        startActivity(it);
    }

    /**
     * The best fix so far, where null means none. The listener writes it and getSchoolWifi reads
     * it. It is cleared on tvGet, in initlocationClient and after a gwid is found.
     */
    public AMapLocation mAMapLocation;
    /**
     * Number of non-null listener callbacks since the last start. initlocationClient resets it to
     * 0.
     */
    public int locationIndex = 0;

    private void initlocationClient() {
        try {
            // Nothing starts unless the "agreen_status" preference is true (default false).
            // Returning here leaves the lookup without a result or a message.
            if (!SharedPreUtil.getValue(getApplicationContext(), "agreen_status", false)) {
                return;
            }
            if (mlocationClient == null) {
                // The privacy calls run once, just before the client is first constructed, so they
                // happen before any location is requested.
                AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
                AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
                //初始化定位
                mlocationClient = new AMapLocationClient(this);
                //初始化AMapLocationClientOption对象
                AMapLocationClientOption option = new AMapLocationClientOption();
                //异步获取定位结果
                AMapLocationListener locationListener = (AMapLocation amapLocation) -> {
                    // Counts every non-null callback. On success it keeps whichever fix has the
                    // smaller accuracy value. With accuracies 800, 650 and 420, the kept fix goes
                    // 800, 650, 420, and the third callback stops polling and reruns the lookup
                    // because 420 < 500.
                    if (amapLocation != null) {
                        try {
                            locationIndex++;
                            if (amapLocation.getErrorCode() == 0) {
                                if (mAMapLocation == null) {
                                    mAMapLocation = amapLocation;
                                }
                                if (mAMapLocation.getAccuracy() > amapLocation.getAccuracy()) {
                                    mAMapLocation = amapLocation;
                                }
                                if(mAMapLocation != null && mAMapLocation.getAccuracy() < 500) {
                                    mlocationClient.stopLocation();
                                    getSchoolWifi();
                                } else if(locationIndex > 5) {
                                    mlocationClient.stopLocation();
                                    getSchoolWifi();
                                }
                            }
                            // Stops polling (interval 1000 ms) after more than 5 callbacks
                            // regardless of errors, so failing fixes cannot poll without end; with
                            // no fix at all, no school can be found. A failed last callback runs the
                            // lookup with the fix kept earlier.
                            if(locationIndex > 5) {
                                mlocationClient.stopLocation();
                                if (mAMapLocation == null) showDialogMain("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                                else if (amapLocation.getErrorCode() != 0) getSchoolWifi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                //设置定位回调监听
                mlocationClient.setLocationListener(locationListener);
                //选择高精度定位模式
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔
                option.setInterval(1000);
                //设置网络请求超时时间
                option.setHttpTimeOut(30000);
                option.setMockEnable(false);
                // Cache is off so each callback is a fresh fix, and mock locations are turned
                // down.
                option.setLocationCacheEnable(false);
                option.setNeedAddress(true);
                //给定位客户端对象设置定位参数
                mlocationClient.setLocationOption(option);
            }
            // Every call restarts from scratch: the counter and fix are reset and the client is
            // stopped before starting again, so a search already running begins again.
            locationIndex = 0;
            mAMapLocation = null;
            mlocationClient.stopLocation();
            mlocationClient.startLocation();
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the screen is not visible, but the client is kept for the next
        // initlocationClient call.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The client is stopped and then released. An exception here is printed, so teardown
            // carries on.
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
