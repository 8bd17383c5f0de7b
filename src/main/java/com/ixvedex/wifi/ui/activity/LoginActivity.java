/*
 * Drives the password sign-in screen: it holds first use behind an agreement dialog, then logs in
 * through a two-step network chain that stores a token, loads the user profile and opens the home
 * screen. Beside login it runs a school lookup that joins the BSSIDs of nearby access points with
 * an optional location fix and asks the server for a gwid. When neither signal is available it
 * starts the location client, whose listener calls the lookup again once a good enough fix
 * arrives. onResume may run a silent variant of that lookup that offers a pull-down dialog, and it
 * refreshes the stored gwid when the device is on the target network. Fields such as
 * mAMapLocation, locationIndex and gwid are shared between these paths and the location callback.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.eventbus.WebLoginEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.LoginResp;
import com.ixvedex.wifi.net.resp.SchoolGwidResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.view.AgreenmentDialog;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.PulldownMemberDialog;
import com.ixvedex.wifi.utils.FileUtils;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PermisionUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.UpdateVervisonUtil;
import com.umeng.analytics.MobclickAgent;

import com.rxjava.rxlife.RxLife;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.exception.ParseException;

public class LoginActivity extends BaseActivity {
    /**
     * Credentials taken from the launching or new intent; when both are non-empty they fill the
     * fields and trigger an automatic login.
     */
    public String userName, pwd;
    public EditText etUserName, etPwd;
    public CheckBox cbCheckBox;
    public TextView tvEnroll;
    public CommonDialog commonDialog;
    public UpdateVervisonUtil updateVervisonUtil;
    /**
     * Created once by initlocationClient, and only after the agreement flag is stored; stopped in
     * onStop and destroyed in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Best fix kept by the location listener; getSchoolWifi reads its coordinates, and it is reset
     * to null before each new search and once a gwid is found.
     */
    public AMapLocation mAMapLocation;
    /**
     * Set from the first response of the silent lookup in getPulldownStatus; once non-null, later
     * resumes skip that lookup.
     */
    public SchoolGwidResp schoolGwidResp;
    public PulldownMemberDialog mPulldownMemberDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs inside one try, so an exception in any step is printed and the
        // remaining steps after it are skipped.
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_login);
            initView();
            setToolbarTitle("");
            setRootViewFitsSystemWindows(this);
            setBackButton();
            // The agreement dialog is set up before initData; its submit button stores the flag
            // and calls initData again, so the version check and auto-login run only after
            // consent.
            showAgreeDialog();
            initData();
            // Balanced by the unregister in onDestroy; while registered, onWebLogin closes this
            // screen when a web login event is posted.
            EventBus.getDefault().register(this);
            // Clears any signed-in user and finishes each activity held in the application's list.
            MyApplication.getMyApplication().setUserInfo(null);
            List<Activity> activities = MyApplication.getMyApplication().getActivities();
            for (Activity act : activities) {
                act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The client is stopped and released inside its own try, so a failure there is printed
            // and the EventBus unregister below still runs.
            if (null != mlocationClient) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 直接跳转登录
        if (null != intent) {
            userName = intent.getStringExtra("userName");
            pwd = intent.getStringExtra("pwd");

            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                etUserName.setText(userName);
                etPwd.setText(pwd);
                login(userName, pwd);
            }
        }
    }

    /**
     * Returns the current grant state; when not granted it also starts a request with code 100,
     * and the caller then shows a toast, so the user has to tap again after granting.
     */
    private boolean checkCallPermission() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            String[] permisionStrs = new String[1];
            permisionStrs[0] = Manifest.permission.CALL_PHONE;
            ActivityCompat.requestPermissions(this, permisionStrs, 100);
        }
        return hasPermission;
    }

    /**
     * 获取本机所在学校
     */
    private void getSchoolWifi() {
        // Checks run in order: missing permissions, disabled location services, then disabled
        // Wi-Fi; each shows a dialog and stops, so the server lookup only proceeds once all three
        // pass.
        try {
            // The success handler below declares its own local gwid, so the server result never
            // overwrites this field.
            gwid = SharedPreUtil.getString("gwid");
            String[] needPermissions = PermisionUtils.checkPermissions(getApplicationContext());
            // A non-empty array lists the permissions still missing; the dialog button requests
            // exactly those.
            if (needPermissions.length > 0) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("权限开启提醒");
                dialog.setMessage("您还有权限没有开启，无法获取您所在学校。");
                dialog.setSingleButton("开启", () -> {
                    try {
                        // The answer arrives in onRequestPermissionsResult under
                        // REQUEST_EXTERNAL_STORAGE, which shows a settings dialog when coarse
                        // location was denied.
                        ActivityCompat.requestPermissions(this, needPermissions, REQUEST_EXTERNAL_STORAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return;
            } else if (!PermisionUtils.isLocationEnable(this)) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("开启定位");
                dialog.setMessage(getString(R.string.connect_error_gps));
                dialog.setSingleButton("去开启", () -> {
                    try {
                        // Records the action before opening location settings, so a later feedBack
                        // upload includes it.
                        ActionEntityCtr.insertEntity(getString(R.string.connect_error_gps));
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return;
            }

            // 判断wifi是否开启
            if (!WifiConnector.getInstance().isWifiEnabled()) {
                // Reused across calls; the isShowing check below keeps the same dialog from being
                // shown twice.
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(this);
                }
                mCommonDialog.setMessage("您的手机还未开启WIFI功能，无法获取您当前学校信息，请先开启。");
                mCommonDialog.setSingleButton("去开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            // On success the whole lookup runs again from the top, so the new
                            // Wi-Fi state passes the check and the scan step is reached.
                            if (WifiConnector.getInstance().enableWifi()) {
                                Toast.makeText(LoginActivity.this, "WiFi开启成功", Toast.LENGTH_SHORT).show();
                                getSchoolWifi();
                            } else {
                                Toast.makeText(LoginActivity.this, "WiFi开启失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
            } else {
                // BSSIDs are upper-cased and joined with commas, skipping any already in the
                // string; for example scans aa:bb, AA:BB and cc:dd give "AA:BB,CC:DD".
                List<ScanResult> list = WifiConnector.getInstance().getFilteredScanResults();

                StringBuilder mac = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    ScanResult result = list.get(i);
                    if (!mac.toString().contains(result.BSSID.toUpperCase())) {
                        if (mac.length() > 0) {
                            mac.append(",");
                        }
                        mac.append(result.BSSID.toUpperCase());
                    }
                }
                // Coordinates stay 0 without a fix, and the checks below treat a latitude of 0 as
                // no fix.
                double lat = 0;
                double lon = 0;
                if (mAMapLocation != null) {
                    lat = mAMapLocation.getLatitude();
                    lon = mAMapLocation.getLongitude();
                }
                // With no visible access points and no fix, location is started so a later call
                // can send coordinates instead.
                if (TextUtils.isEmpty(mac) && lat == 0) {
                    initlocationClient();
                } else {
                    dismissLoading();
                }

                // The request needs at least one signal, a non-zero latitude or a non-empty BSSID
                // list; otherwise only the location client started above can lead to a later call.
                if (lat != 0 || !TextUtils.isEmpty(mac.toString())) {
                    NetServer.getInstance()
                            .getSchoolGwid(lat, lon, mac.toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("加载中..."))
                            .doFinally(this::dismissLoading)
                            .to(RxLife.to(this))
                            .subscribe(resp -> {
                                String gwid = resp.getGwid();
                                // With an empty gwid and a fix already in hand the search ends
                                // with a message; with only BSSIDs the collected actions and MAC
                                // list are reported and location is started so the next call can
                                // add coordinates.
                                if (TextUtils.isEmpty(gwid)) {
                                    // 无法获取学校
                                    if (mAMapLocation != null) {
                                        showDialogBg("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                                        return;
                                    } else if (!TextUtils.isEmpty(mac.toString())) {
                                        // 上报服务器
                                        ActionEntityCtr.insertEntity("mac:" + mac.toString());
                                        feedBack();
                                    }
                                    initlocationClient();
                                } else {
                                    // Clears the kept fix before opening the card page, so a later
                                    // search starts without these coordinates.
                                    mAMapLocation = null;
                                    // 能得到学校
                                    toGetCard(gwid);
                                }
                            }, throwable -> {
                                // ParseException messages are shown as they are; any other error
                                // gets the generic network message.
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络连接失败，请稍后再试。");
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the stored action and Wi-Fi connection records with a fixed description, and deletes
     * both tables only after a successful response, so records survive a failed upload.
     */
    private void feedBack() {
        NetServer.getInstance().feedBack(-1, 1, "获取学校Gwid失败",
                ActionEntityCtr.queryEntites(), ConnectWiFiEntityCtr.queryEntites(),
                "", "{}", "").subscribe(resp -> {
            ActionEntityCtr.deleteAll();
            ConnectWiFiEntityCtr.deleteAll();
        }, Throwable::printStackTrace);
    }

    private void showAgreeDialog() {
        mAgreenmentDialog = new AgreenmentDialog(this);
        // Pressing back on the dialog finishes the whole screen, so back never leaves the screen
        // open without an answer.
        mAgreenmentDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
                return true;
            }
            return false;
        });
        mAgreenmentDialog.setOnClickListener(id -> {
            switch (id) {
                case R.id.tvAgreen:
                    // 用户协议
                    Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "WiFi租赁协议");
                    intent.putExtra("url", "https://www.agreements.example/app_resources/wifi/wifi_user_agreement.html");
                    startActivity(intent);
                    break;

                case R.id.tvPrivate:
                    // 隐私政策
                    intent = new Intent(LoginActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "隐私条款");
                    intent.putExtra("url", "https://www.agreements.example/app_resources/wifi/wifi_privacy_agreement.html");
                    startActivity(intent);
                    break;

                case R.id.btSumbit:
                    // 提交
                    SharedPreUtil.setValue(getApplicationContext(), "agreen_status", true);
                    MyApplication.getMyApplication().initPushSDK();
                    initData();
                    mAgreenmentDialog.dismiss();
                    break;

                case R.id.btCancel:
                    // 取消
                    mAgreenmentDialog.dismiss();
                    finish();
                    break;
            }
        });
        // The dialog is shown only while consent is missing; on later launches it is created but
        // never shown.
        if (!SharedPreUtil.getValue("agreen_status", false)) {
            mAgreenmentDialog.show();
        }
    }

    private void initView() {
        tvEnroll = findViewById(R.id.tvEnroll);
        etUserName = findViewById(R.id.etUserName);
        etPwd = findViewById(R.id.etPwd);
        cbCheckBox = findViewById(R.id.cbCheckBox);
        updateVervisonUtil = new UpdateVervisonUtil(this);
        // When an update prompt appears, a showing pull-down dialog is dismissed so the two do not
        // overlap; getPulldownStatus likewise holds its dialog back while the update prompt shows.
        updateVervisonUtil.setOnUpdateCallback(() -> {
            if (mPulldownMemberDialog != null && mPulldownMemberDialog.isShowing()) {
                mPulldownMemberDialog.dismiss();
            }
        });
        cbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 如果选中，显示密码
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 否则隐藏密码
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        // Pre-fills only the user name from the launching extras; initData fills both fields when
        // a password is present too.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String phone = bundle.getString("userName");

            if (!TextUtils.isEmpty(phone)) {
                etUserName.setText(phone);
            }
        }
    }

    private void initData() {
        // Runs from onCreate and again after consent, so the fields are filled from the launching
        // intent both times.
        Intent intent = getIntent();
        if (null != intent) {
            userName = intent.getStringExtra("userName");
            pwd = intent.getStringExtra("pwd");

            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                etUserName.setText(userName);
                etPwd.setText(pwd);
            }
        }

        // Without consent nothing below runs: no version check, no auto-login and no stored device
        // id.
        if (!SharedPreUtil.getValue(getApplicationContext(), "agreen_status", false)) {
            return;
        }
        // 检查版本更新
        updateVervisonUtil.getVersion(false);

        // 直接跳转登录
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            login(userName, pwd);
        }

        // Stores a device id once: the system ANDROID_ID, or, when that value contains "01234567",
        // a key from FileUtils.get16MD5 of the current time in milliseconds, saved under randomKey
        // so the same key is reused.
        try {
            String android_id = SharedPreUtil.getString("android_id");
            if (TextUtils.isEmpty(android_id)) {
                android_id = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (null != android_id && android_id.contains("01234567")) {
                    // 获取随机key
                    String randomKey = SharedPreUtil.getString("randomKey");
                    if (TextUtils.isEmpty(randomKey)) {
                        randomKey = FileUtils.get16MD5(System.currentTimeMillis() + "");
                        SharedPreUtil.setValue(MyApplication.getInstance(), "randomKey", randomKey);
                    }
                    android_id = randomKey;
                }
                SharedPreUtil.setStringValue(this, "android_id", android_id);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    public void onClick(View v) {
        // Repeats the device id step from initData, so an id is stored on the first tap even when
        // initData returned before reaching it.
        try {
            // 获取数字指纹
            String android_id = SharedPreUtil.getString("android_id");
            if (TextUtils.isEmpty(android_id)) {
                android_id = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (null != android_id && android_id.contains("01234567")) {
                    // 获取随机key
                    String randomKey = SharedPreUtil.getString("randomKey");
                    if (TextUtils.isEmpty(randomKey)) {
                        randomKey = FileUtils.get16MD5(System.currentTimeMillis() + "");
                        SharedPreUtil.setValue(MyApplication.getInstance(), "randomKey", randomKey);
                    }
                    android_id = randomKey;
                }
                SharedPreUtil.setStringValue(this, "android_id", android_id);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        switch (v.getId()) {
            case R.id.tvLogin:
                try {
                    AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
                    AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
                    // Input is trimmed; an empty name or password shows a message and no request
                    // is sent.
                    String userName = etUserName.getText().toString().trim();
                    if (TextUtils.isEmpty(userName)) {
                        showDialogMain("请输入登录帐号");
                        return;
                    }

                    final String pwd = etPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        showDialogMain("请输入登录密码");
                        return;
                    }

                    // Records the tap as an action so a later feedBack upload includes it.
                    ActionEntityCtr.insertEntity("登录");

                    login(userName, pwd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tvKefu:
                startActivity(new Intent(getApplicationContext(), KefuActivity.class));
                break;

            case R.id.tvPhone:
                // Calls the fixed support number only when the call permission is already granted;
                // otherwise the request is started and a toast asks the user to grant it.
                if (checkCallPermission()) {
                    Intent intent_call = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + "4000000000");
                    intent_call.setData(data);
                    startActivity(intent_call);
                } else {
                    showToastMain("请先打开电话权限");
                }
                break;

            case R.id.tvEnroll:
                startActivity(new Intent(getApplicationContext(), LoginSmsActivity.class));
                break;
            case R.id.ivClearOut:
                // 清除用户名
                etUserName.setText("");
                break;

            case R.id.tvResetPwd:
                startActivity(new Intent(getApplicationContext(), ResetPwdActivity.class));
                break;
            case R.id.tvGet:
                // Dropping the old fix makes the lookup start from the Wi-Fi scan and, if needed,
                // a fresh location search.
                mAMapLocation = null;
                getSchoolWifi();
                break;
            default:
                break;

        }
    }

    /**
     * Chains the login and profile requests: on code 200 the token and phone are stored and the
     * profile request replaces the stream; any other code ends in an error with the message "101",
     * which the error handler ignores, after code 402 opens a page from the response and codes
     * other than 402 and 405 show the server message.
     */
    private void login(final String userName, final String pwd) {
        // observeOn comes before flatMap, so the code check, dialogs and startActivity inside
        // apply run on the main thread; doFinally hides the loading view however the chain ends.
        NetServer.getInstance().login(userName, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("登录中..."))
                .doFinally(this::dismissLoading)
                .flatMap(new Function<LoginResp, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(LoginResp resp) throws Throwable {
                        if (200 == resp.getCode()) {
                            // 友盟自定义账号
                            MobclickAgent.onProfileSignIn(userName);

                            SharedPreUtil.setValue(getApplicationContext(), "Token", resp.getData().getToken());
                            // The stored phone is what onResume later puts back into the user name
                            // field.
                            SharedPreUtil.setValue(getApplicationContext(), "phone", userName);
                            return NetServer.getInstance().loginInfo();
                        } else {
                            if (405 != resp.getCode()) {
                                if (402 == resp.getCode()) {
                                    Intent intent = new Intent(LoginActivity.this, NewWebviewActivity.class);
                                    // Code 402 opens the returned page with the platform parameter
                                    // appended and then ends with the silent "101" error, so no
                                    // second dialog appears.
                                    intent.putExtra("url", resp.getData().getMyselfUrl() + "&platform=android");
                                    startActivity(intent);
                                    return Observable.error(new Throwable("101"));
                                } else {
                                    showDialogBg(resp.getMsg());
                                }
                            }
                        }
                        return Observable.error(new Throwable("101"));
                    }
                }).to(RxLife.to(this))
                .subscribe(userInfo -> {
                    // Analytics fields are built inside their own try, so a missing school or VIP
                    // value skips the events but the login still completes below.
                    try {
                        // 友盟账号登录事件
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("Um_Key_UserId", userInfo.userId);
                        map.put("Um_Key_LoginType", "pwd");
                        map.put("Um_Key_RegSchool", userInfo.school.cname);
                        map.put("Um_Key_PhoneBrand", Build.BRAND);
                        map.put("Um_Key_PhoneModel", Build.MODEL);
                        map.put("Um_Key_Frequency", WifiConnector.getInstance().is5GHzSupported() ? "双频" : "单频");
                        MobclickAgent.onEventObject(LoginActivity.this, "Um_Key_Login", map);

                        // 友盟登录成功事件
                        Map<String, Object> loginSucMap = new HashMap<String, Object>();
                        loginSucMap.put("Um_Key_UserId", userInfo.userId);
                        // A viplv value of 1 is reported as the premium tier; every other value as
                        // the ordinary tier.
                        loginSucMap.put("Um_Key_VipType", userInfo.viplv.value == 1 ? "高级会员" : "普通会员");
                        loginSucMap.put("Um_Key_VipTime", userInfo.viptime);
                        loginSucMap.put("Um_Key_RegSchool", userInfo.school.cname);

                        MobclickAgent.onEventObject(LoginActivity.this, "Um_Key_LoginSuc", loginSucMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The profile is stored globally before the home screen starts, and this
                    // screen finishes so back does not return to it.
                    MyApplication.getMyApplication().setUserInfo(userInfo);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();
                }, throwable -> {
                    LogUtils.e("login", throwable.getLocalizedMessage());
                    // "101" marks failures already handled inside flatMap, so nothing more is
                    // shown for them.
                    if ("101".equals(throwable.getMessage())) {
                        return;
                    }
                    if (throwable instanceof ParseException) {
                        showDialogBg(throwable.getMessage());
                    } else {
                        showDialogBg("网络连接失败，请稍后再试。");
                    }
                });
    }

    /**
     * Runs on the main thread and closes this screen whenever a web login event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebLogin(WebLoginEvent event) {
        finish();
    }

    /**
     * 定位客户端,用以获取学校信息
     */
    private void initlocationClient() {
        // Does nothing until consent is stored; the client and its listener are built once, and
        // every call then resets the counter and fix and restarts updates.
        try {
            if (!SharedPreUtil.getValue(getApplicationContext(), "agreen_status", false)) {
                return;
            }
            if (null == mlocationClient) {
                AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
                AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
                mlocationClient = new AMapLocationClient(this);
                //初始化定位参数
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(aMapLocation -> {
                    try {
                        // Counts every callback, failed ones included, so a search ends after at
                        // most six callbacks.
                        locationIndex++;
                        if (null != aMapLocation && 0 == aMapLocation.getErrorCode()) {
                            // The first successful fix is kept, and later ones replace it only
                            // when their accuracy value is smaller.
                            if (null == mAMapLocation) {
                                mAMapLocation = aMapLocation;
                            }
                            if (mAMapLocation.getAccuracy() > aMapLocation.getAccuracy()) {
                                mAMapLocation = aMapLocation;
                            }
                            // A kept fix with accuracy under 500 ends updates and reruns the
                            // lookup; otherwise the sixth callback ends them with the best fix so
                            // far. Example: accuracies 800, 650, 420 stop at the third callback.
                            if (null != mAMapLocation && mAMapLocation.getAccuracy() < 500) {
                                mlocationClient.stopLocation();
                                getSchoolWifi();
                            } else if (locationIndex > 5) {
                                mlocationClient.stopLocation();
                                getSchoolWifi();
                            }
                        }
                        // When the 6th callback carries an error, updates stop and the lookup runs
                        // with the fix kept earlier; with none, the search ends with the message
                        // that no school was found.
                        if (locationIndex > 5) {
                            mlocationClient.stopLocation();
                            // 未获取到GPS和附近WIFI
                            if (null == mAMapLocation) showDialogMain("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                            else if (null == aMapLocation || 0 != aMapLocation.getErrorCode()) getSchoolWifi();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔
                mLocationOption.setInterval(1000);
                //设置网络请求超时时间
                mLocationOption.setHttpTimeOut(30000);
                //设置是否允许模拟位置,默认为false，不允许模拟位置
                mLocationOption.setMockEnable(false);
                //设置是否开启定位缓存机制
                mLocationOption.setLocationCacheEnable(false);
                //设置是否返回地址信息（默认返回地址信息）
                mLocationOption.setNeedAddress(true);
                //给定位客户端对象设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
            }
            // Resetting the counter and dropping the old fix before restarting means a search
            // always begins fresh, even when the client was already running.
            locationIndex = 0;
            mAMapLocation = null;
            mlocationClient.stopLocation();
            mlocationClient.startLocation();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Last gwid received by getGwid, also saved under "gwid"; getSchoolWifi reloads it from
     * storage.
     */
    public String gwid = "";

    /**
     * Overwrites the field and stored value only when the response has a non-empty gwid; failures
     * are printed and the old value stays.
     */
    private void getGwid() {
        // 连接WiFi后，获取gwid
        NetServer.getInstance().getGwid()
                .subscribe(gwidInfo -> {
                    try {
                        if (null != gwidInfo && !TextUtils.isEmpty(gwidInfo.gwid)) {
                            gwid = gwidInfo.gwid;
                            SharedPreUtil.setStringValue(getApplicationContext(), "gwid", gwid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Silent school lookup from onResume: a stored note flag, a missing permission, disabled
     * location or Wi-Fi, an earlier response or an empty BSSID list each end it without a dialog,
     * and it sends only BSSIDs with zero coordinates.
     */
    private void getPulldownStatus() {
        if (SharedPreUtil.getValue("pulldownMemberNote", false)) {
            return;
        }
        String[] needPermissions = PermisionUtils.checkPermissions(getApplicationContext());
        if (needPermissions.length > 0) {
            return;
        } else if (!PermisionUtils.isLocationEnable(this)) {
            return;
        }

        // 判断wifi是否开启
        if (!WifiConnector.getInstance().isWifiEnabled()) {
            return;
        } else {
            List<ScanResult> list = WifiConnector.getInstance().getFilteredScanResults();
            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                ScanResult result = list.get(i);
                if (!mac.toString().contains(result.BSSID.toUpperCase())) {
                    if (mac.length() > 0) {
                        mac.append(",");
                    }
                    mac.append(result.BSSID.toUpperCase());
                }
            }

            // One request per activity instance: once any response is stored, even one without a
            // gwid, later resumes return here.
            if (null != schoolGwidResp) {
                return;
            }

            if (!TextUtils.isEmpty(mac)) {
                NetServer.getInstance().getSchoolGwid(0, 0, mac.toString())
                        .to(RxLife.to(this))
                        .subscribe(resp -> {
                            try {
                                schoolGwidResp = resp;
                                // The dialog is offered only when isOpen is 1 and a gwid is
                                // present; runOnUiThread is needed because this subscription sets
                                // no observer thread.
                                if (resp.getIsOpen() == 1 && !TextUtils.isEmpty(resp.getGwid())) {
                                    runOnUiThread(() -> {
                                        mPulldownMemberDialog = new PulldownMemberDialog(LoginActivity.this);
                                        mPulldownMemberDialog.setOnClickListener(() -> {
                                            // 拿到了gwid
                                            toGetCard(resp.getGwid());
                                        });
                                        // While the update prompt shows, the dialog is created but
                                        // not shown, and this response is not offered again.
                                        if (!updateVervisonUtil.isShowing()) {
                                            mPulldownMemberDialog.show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, Throwable::printStackTrace);
            }
        }
    }

    /**
     * Opens the card page in the web view with the gwid URL-encoded as a query parameter, so
     * characters such as '&' in a gwid cannot split the query.
     */
    private void toGetCard(String gwid) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", "https://doc.wifi-portal.example/h5-get-online-account-1.html?platform=android&gwid=" + Uri.encode(gwid));
        intent.putExtra("title", "实名认证领上网账号");
        startActivity(intent);
    }

    /**
     * Request code for the permission request made in getSchoolWifi, matched in
     * onRequestPermissionsResult.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denied coarse location permission triggers the dialog; other denied permissions
        // in the same result are ignored.
        if (REQUEST_EXTERNAL_STORAGE == requestCode) {
            boolean isNeedShowDialog = false;
            try {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        isNeedShowDialog = true;
                        break;
                    }
                }

                if (isNeedShowDialog) {
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog(this);
                    }
                    // 去开启按钮
                    commonDialog.setDoubleButton("去开启",
                            () -> {
                                // Opens this app's system settings page only when permissions are
                                // still missing and the device runs API 23 or higher.
                                String[] needPermissions = PermisionUtils.checkPermissions(LoginActivity.this);
                                if (needPermissions.length > 0) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 200);
                                    }
                                }
                            },
                            "",
                            null);

                    commonDialog.setMessage("您还未开启定位权限，请先开启。");
                    commonDialog.show();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Created in showAgreeDialog on each onCreate and shown only while consent is missing.
     */
    public AgreenmentDialog mAgreenmentDialog;
    /**
     * Callbacks counted since the last initlocationClient call; the listener stops updates once it
     * exceeds 5.
     */
    public int locationIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
        // A stored phone refills the name field and skips the pull-down check, so that offer only
        // reaches users with no stored phone.
        String phone = SharedPreUtil.getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            etUserName.setText(phone);
        } else {
            // 检测是否有最新的下拉功能
            getPulldownStatus();
        }
        // Refreshes the gwid each time this screen resumes while the device is on the target
        // network.
        if (WifiConnector.getInstance().isConnectedToTarget()) {
            getGwid();
        }
    }

    @Override
    public void onStop() {
        // Updates stop whenever the screen is hidden; a search continues only when
        // initlocationClient is called again.
        super.onStop();
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
    }

}
