/*
 * Serves as the first screen before login. Setup work waits until the user has accepted the
 * agreement dialog, and the buttons lead to login, registration, support, a phone call or a school
 * lookup. The lookup in getSchoolWifi checks permissions, location services and Wi-Fi, then sends
 * the nearby access-point BSSIDs and/or a location fix to the server. When it has neither, it
 * starts the location client, whose listener calls getSchoolWifi again once a fix is accurate
 * enough or enough callbacks have passed. A returned gateway id opens a web registration page. The
 * fields isClick, mAMapLocation and locationIndex link the button press, the location listener and
 * the lookup.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.eventbus.WebLoginEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.GwidInfo;
import com.ixvedex.wifi.net.resp.SchoolGwidResp;
import com.ixvedex.wifi.ui.view.AgreenmentDialog;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.PermissionTipDialog;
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
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.exception.ParseException;

public class LoginAndRegActivity extends BaseActivity {


    /**
     * Created in initView before anything else uses it. Its update callback closes
     * mPulldownMemberDialog if that dialog is showing.
     */
    public UpdateVervisonUtil updateVervisonUtil;

    /**
     * 定位service
     */
    public AMapLocationClient mlocationClient;


    public PulldownMemberDialog mPulldownMemberDialog;

    /**
     * Request code for the permission request made from getSchoolWifi's dialog.
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 101;

    /**
     * Created the first time coarse location is denied, then reused for later denials.
     */
    public CommonDialog commonDialog;
    /**
     * Best fix gathered by the listener during one search. It is cleared by each new search, each
     * lookup button press and each gateway id that is found. When it is non-null, getSchoolWifi
     * sends coordinates and treats a server failure as final instead of searching again.
     */
    public AMapLocation mAMapLocation;
    /**
     * In-memory flag set when the permission tip is confirmed. Later presses skip the tip until
     * the activity is recreated. The stored preference with the same key is checked before it.
     */
    public boolean permission_tip_status = false;
    /**
     * Last known gateway id. getGwid fills it while connected to the target network, and
     * getSchoolWifi reloads it from preferences.
     */
    public String gwid = "";

    public AgreenmentDialog mAgreenmentDialog;

    /**
     * True while a lookup started by the button is waiting for a location. The listener stops the
     * client at once when this is false, and getSchoolWifi clears it when it uses a fix.
     */
    public boolean isClick = false;

    /**
     * Counts listener callbacks in the current search, failed ones included. initlocationClient
     * resets it to 0. More than 5 ends the search.
     */
    public int locationIndex = 0;

    public SchoolGwidResp schoolGwidResp;

    /**
     * The order of the setup steps matters: initView must come before showAgreeDialog and
     * initData, because initData calls updateVervisonUtil. Any exception skips the rest of the
     * steps. After registering for events, it clears the stored user info and finishes each
     * activity in the application's list, leaving this screen to start a fresh session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_login_and_reg);

            initView();
            showAgreeDialog();
            initData();
            //注册订阅者
            EventBus.getDefault().register(this);

            MyApplication.getMyApplication().setUserInfo(null);
            for (Activity activity : MyApplication.getMyApplication().getActivities()) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only wires the version checker. The checker is shared with initData, which asks it for a
     * version check.
     */
    private void initView() {

        updateVervisonUtil = new UpdateVervisonUtil(LoginAndRegActivity.this);

        updateVervisonUtil.setOnUpdateCallback(new UpdateVervisonUtil.OnUpdateCallback() {
            @Override
            public void onUpdate() {
                if (mPulldownMemberDialog != null && mPulldownMemberDialog.isShowing()) {
                    mPulldownMemberDialog.dismiss();
                }

            }
        });
    }


    /**
     * Returns at once until the agreement flag is stored. The agreement dialog's submit branch
     * calls this method again once the flag is set. It then starts a version check and makes sure
     * a device id is stored.
     */
    private void initData() {
        if (!SharedPreUtil.getValue(getApplicationContext(), "agreen_status", false)) {
            return;
        }
        //更新
        updateVervisonUtil.getVersion(false);

        try {
            // The device id is worked out only once; a stored value skips the whole block. When
            // the system id contains the fixed digit sequence, a random key is used instead. That
            // key is the get16MD5 of the current time in milliseconds, saved as randomKey so every
            // later run reuses the same value.
            if (TextUtils.isEmpty(SharedPreUtil.getString("android_id"))) {
                String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && android_id.contains("01234567")) {
                    android_id = SharedPreUtil.getString("randomKey");
                    if (TextUtils.isEmpty(android_id)) {
                        android_id = FileUtils.get16MD5(System.currentTimeMillis() + "");
                        SharedPreUtil.setValue(MyApplication.getInstance(), "randomKey", android_id);
                    }
                }
                SharedPreUtil.setStringValue(LoginAndRegActivity.this, "android_id", android_id);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 获取gwdi
     */
    private void getGwid() {
        // Called from onResume only when connected to the target network. A reply without a gwid
        // leaves both the field and the preference unchanged, and errors are only printed.
        NetServer.getInstance().getGwid().subscribe(new Consumer<GwidInfo>() {
            @Override
            public void accept(GwidInfo info) {
                try {
                    if (info != null && !TextUtils.isEmpty(info.gwid)) {
                        gwid = info.gwid;
                        SharedPreUtil.setStringValue(getApplicationContext(), "gwid", gwid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, Throwable::printStackTrace);
    }


    //初始化定位
    private void initlocationClient() {
        // Builds and configures the client only on the first call, and only after agreement. Every
        // call then restarts a fresh search: the counter and best fix are reset, and the client is
        // stopped and started again.
        try {
            if (!SharedPreUtil.getValue(getApplicationContext(), "agreen_status", false)) {
                return;
            }

            if (mlocationClient == null) {

                // These privacy calls are made before the client is constructed.
                AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);

                AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);

                mlocationClient = new AMapLocationClient(this);

                AMapLocationClientOption locationOption = new AMapLocationClientOption();

                mlocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        try {
                            // A callback that arrives after the lookup has used a fix, or without
                            // a button press, just stops the client.
                            if (isClick) {
                                locationIndex++;
                                if (aMapLocation != null) {
                                    if (aMapLocation.getErrorCode() == 0) {
                                        // Keeps the most accurate fix. The first success is taken,
                                        // and a later one replaces it only if its accuracy radius
                                        // is smaller. For example, radii of 800 then 300 keep the
                                        // 300 fix, and since 300 is under 500 the search stops and
                                        // the lookup runs.
                                        if (LoginAndRegActivity.this.mAMapLocation == null) {
                                            LoginAndRegActivity.this.mAMapLocation = aMapLocation;
                                        }
                                        if (LoginAndRegActivity.this.mAMapLocation.getAccuracy() > aMapLocation.getAccuracy()) {
                                            LoginAndRegActivity.this.mAMapLocation = aMapLocation;
                                        }

                                        if (LoginAndRegActivity.this.mAMapLocation != null && LoginAndRegActivity.this.mAMapLocation.getAccuracy() < 500.0f) {
                                            mlocationClient.stopLocation();
                                            getSchoolWifi();
                                        } else {
                                            // Once more than 5 callbacks have come in, a
                                            // successful but coarse fix still ends the search and
                                            // runs the lookup with the best fix so far. The block
                                            // below then makes no second call, because this
                                            // callback succeeded.
                                            if (locationIndex > 5) {
                                                mlocationClient.stopLocation();
                                                getSchoolWifi();
                                            }

                                        }
                                    }
                                }
                                // Failed or null callbacks also count toward the limit, so the
                                // client stops even when no usable fix ever arrives, and says so;
                                // a failed last callback runs the lookup with the fix kept earlier.
                                if (locationIndex > 5) {
                                    mlocationClient.stopLocation();
                                    if (LoginAndRegActivity.this.mAMapLocation == null) showDialogMain("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                                    else if (aMapLocation == null || aMapLocation.getErrorCode() != 0) getSchoolWifi();
                                }
                            } else {
                                mlocationClient.stopLocation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                // Updates arrive every 1000 ms, so a search that never gets under 500 ends at the
                // sixth callback, about six seconds in. The cache is disabled so each callback is
                // a fresh fix, and mock locations are refused.
                locationOption.setInterval(1000);
                locationOption.setHttpTimeOut(30000);
                locationOption.setMockEnable(false);
                locationOption.setLocationCacheEnable(false);
                locationOption.setNeedAddress(true);

                mlocationClient.setLocationOption(locationOption);

            }
            // Resetting before the restart keeps an earlier search's best fix and count from
            // deciding the new one.
            locationIndex = 0;
            mAMapLocation = null;
            mlocationClient.stopLocation();
            mlocationClient.startLocation();
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }


    /**
     * Returns true only when the call permission is already granted. Otherwise it starts the
     * request with code 100 and returns false, so the first press only asks and the call needs
     * another press. onRequestPermissionsResult ignores code 100.
     */
    private boolean checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            return false;
        }
    }


    /**
     * 登录
     *
     * @param phone
     */
    private void login(String phone, String pass) {
        // Results are observed on the main thread. The loading view shows on subscribe and is
        // hidden in doFinally on both success and error, and RxLife ties the subscription to this
        // activity's lifecycle.
        NetServer.getInstance().login(phone, pass)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading("登录中...");
                })
                .doFinally(this::dismissLoading)
                .to(RxLife.to(this))
                .subscribe(resp -> {
                    // Code 200 stores the token and phone, opens the home screen and finishes this
                    // one. Code 405 does nothing, and any other code shows the server message.
                    if (resp.getCode() == 200) {
                        SharedPreUtil.setValue(getApplicationContext(), "Token", resp.getData().getToken());
                        SharedPreUtil.setValue(getApplicationContext(), "phone", phone);
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (resp.getCode() == 405) {

                    } else {

                        showDialogBg(resp.getMsg());
                    }
                }, throwable -> {
                    LogUtils.e("login", throwable.getLocalizedMessage());
                    // A ParseException carries a message fit to show as is; any other error gets
                    // the generic network text.
                    if (throwable instanceof ParseException) {
                        showDialogBg(throwable.getMessage());
                    } else {
                        showDialogBg("网络连接失败，请稍后再试。");
                    }
                });
    }

    /**
     * Makes sure the device id exists first, using the same steps as initData, even before the
     * agreement is accepted. It then dispatches on the view id.
     */
    public void onClick(View v) {
        try {
            if (TextUtils.isEmpty(SharedPreUtil.getString("android_id"))) {
                String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && android_id.contains("01234567")) {
                    android_id = SharedPreUtil.getString("randomKey");
                    if (TextUtils.isEmpty(android_id)) {
                        android_id = FileUtils.get16MD5(System.currentTimeMillis() + "");
                        SharedPreUtil.setValue(MyApplication.getInstance(), "randomKey", android_id);
                    }
                }
                SharedPreUtil.setStringValue(LoginAndRegActivity.this, "android_id", android_id);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        switch (v.getId()) {
            case R.id.tvLogin:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // Passes this screen's incoming extras on to the login screen.
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.tvWechat:
            // Both the wechat and phone buttons place the same direct call. ACTION_CALL needs the
            // CALL_PHONE permission, which is why the check comes first.
            case R.id.tvPhone:
                if (checkCallPermission()) {
                    Intent intent1 = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + "4001234567");
                    intent1.setData(data);
                    startActivity(intent1);
                } else {
                    showToastMain("请先打开电话权限");
                }
                break;
            case R.id.tvEnroll:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
            case R.id.tvKefu:
                startActivity(new Intent(getApplicationContext(), KefuActivity.class));
                break;
            case R.id.tvGet:
                // Marks the lookup as started by the user and drops any old fix, so the first
                // attempt relies on BSSIDs.
                isClick = true;
                mAMapLocation = null;
                // The tip dialog appears only when neither the stored flag nor the in-memory flag
                // is set. Closing it any other way than the submit button just dismisses it.
                if (SharedPreUtil.getValue("permission_tip_status", false)) {
                    getSchoolWifi();
                } else {
                    if (permission_tip_status) {
                        getSchoolWifi();
                        return;
                    }
                    PermissionTipDialog permissionTipDialog = new PermissionTipDialog(this);
                    permissionTipDialog.setOnClickListener(new PermissionTipDialog.OnClickListener() {
                        @Override
                        public void onCLick(int code) {
                            permissionTipDialog.dismiss();
                            if (code == R.id.btSumbit) {
                                permission_tip_status = true;
                                getSchoolWifi();
                            } else {

                            }
                        }
                    });
                    permissionTipDialog.show();
                }
                break;
        }
    }

    /**
     * Entered from the lookup button, the location listener and the Wi-Fi dialog. Each
     * precondition check that fails shows its dialog and returns, so only one prompt appears per
     * call.
     */
    private void getSchoolWifi() {
        try {
            gwid = SharedPreUtil.getString("gwid");
            // Any permission still ungranted is requested together, under
            // REQUEST_EXTERNAL_STORAGE.
            final String[] permissions = PermisionUtils.checkPermissions(getApplicationContext());
            if (permissions.length > 0) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("权限开启提醒");
                dialog.setMessage("您还有权限没有开启，无法获取您所在学校。");
                dialog.setSingleButton("开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            ActivityCompat.requestPermissions(LoginAndRegActivity.this, permissions, REQUEST_EXTERNAL_STORAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                if (!dialog.isShowing()) dialog.show();
                return;
            }

            if (!PermisionUtils.isLocationEnable(this)) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("开启定位");
                dialog.setMessage(getString(R.string.connect_error_gps));
                dialog.setSingleButton("去开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            // Records the action so a later feedback report includes it.
                            ActionEntityCtr.insertEntity(getString(R.string.connect_error_gps));
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                if (!dialog.isShowing()) dialog.show();
                return;
            }

            // If Wi-Fi is off, a single dialog is reused. Turning Wi-Fi on successfully from it
            // re-enters this method.
            WifiConnector mWifiConnector = WifiConnector.getInstance();
            if (!mWifiConnector.isWifiEnabled()) {
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(this);
                }
                mCommonDialog.setMessage("您的手机还未开启WIFI功能，无法获取您当前学校信息，请先开启。");
                mCommonDialog.setSingleButton("去开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            if (mWifiConnector.enableWifi()) {
                                Toast.makeText(LoginAndRegActivity.this, "WiFi开启成功", Toast.LENGTH_SHORT).show();
                                getSchoolWifi();
                            } else {
                                Toast.makeText(LoginAndRegActivity.this, "WiFi开启失败", Toast.LENGTH_SHORT).show();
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

            // Builds a comma-separated list of unique uppercase BSSIDs. Scans of aa:bb, AA:BB and
            // cc:dd give "AA:BB,CC:DD". Duplicates are found by a substring check against the text
            // built so far.
            List<ScanResult> results = mWifiConnector.getFilteredScanResults();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < results.size(); i++) {
                ScanResult result = results.get(i);
                if (!builder.toString().contains(result.BSSID.toUpperCase())) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(result.BSSID.toUpperCase());
                }
            }
            double latitude = 0;
            double longtitude = 0;
            // Using a fix ends the wait started by the button, so later listener callbacks stop
            // the client.
            if (mAMapLocation != null) {
                isClick = false;
                latitude = mAMapLocation.getLatitude();
                longtitude = mAMapLocation.getLongitude();
            }

            // With no BSSIDs and no fix, a location search is started and will call back into this
            // method. With BSSIDs, the lookup below goes ahead without waiting for a fix.
            if (TextUtils.isEmpty(builder) && latitude == 0) {
                initlocationClient();
            } else {
                // With BSSIDs or a fix in hand, any loading view from an earlier step is dismissed
                // here. The request below then shows its own.
                dismissLoading();
            }
            // The server lookup needs at least one of a fix or a BSSID list. When both are
            // missing, the location search above says so if it ends without a fix.
            if (latitude != 0 || !TextUtils.isEmpty(builder.toString())) {
                NetServer.getInstance().getSchoolGwid(latitude, longtitude, builder.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading("加载中..."))
                        .doFinally(LoginAndRegActivity.this::dismissLoading)
                        .to(RxLife.to(this))
                        .subscribe(resp -> {
                            try {
                                String schoolGwid = resp.getGwid();
                                // An empty gwid with a fix is final: a failure dialog is shown.
                                // Without a fix, the BSSID list is recorded and reported, and a
                                // location search starts; it calls back here with coordinates and
                                // the BSSIDs together.
                                if (TextUtils.isEmpty(schoolGwid)) {
                                    if (mAMapLocation != null) {
                                        mlocationClient.stopLocation();
                                        showDialogBg("获取数据失败，无法确认您所在学校，暂时无法提供领卡信息。请移步到学校WIFI覆盖区域再试。");
                                    } else {
                                        if (!TextUtils.isEmpty(builder.toString())) {
                                            ActionEntityCtr.insertEntity("mac:" + builder.toString());
                                            feedBack();
                                        }
                                        initlocationClient();
                                    }
                                    return;
                                }
                                // The fix is cleared before the card page opens, so the next press
                                // starts from scratch.
                                mAMapLocation = null;
                                toGetCard(schoolGwid);

                                // Logs the school name from the reply as an analytics event.
                                Map<String, Object> map = new HashMap<>();
                                map.put("Um_Key_RegSchool", resp.getCname());
                                MobclickAgent.onEventObject(this, "Um_Key_RegSchool", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            // A failure without a fix falls back to a location search. With a fix,
                            // the error is shown, using the same message rules as login.
                            if (mAMapLocation == null) {
                                initlocationClient();
                            } else {
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络连接失败，请稍后再试。");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the recorded actions and connection records. Both local tables are cleared only after
     * a successful reply, so on failure the records stay for a later report.
     */
    private void feedBack() {
        NetServer.getInstance()
                .feedBack(-1, 1, "获取学校Gwid失败", ActionEntityCtr.queryEntites(), ConnectWiFiEntityCtr.queryEntites(), "", "{}", "")
                .subscribe(new Consumer<DataNullResp>() {
                    @Override
                    public void accept(DataNullResp resp) {
                        ActionEntityCtr.deleteAll();
                        ConnectWiFiEntityCtr.deleteAll();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Stores the gateway id for later use and opens the registration web page with the id in its
     * query string.
     */
    private void toGetCard(String gwid) {
        SharedPreUtil.setValue(this, "gwid", gwid);
        Intent intent = new Intent(this, NewWebviewActivity.class);
        intent.putExtra("url", "http://h5.example/views/register?platform=android&gwid=" + gwid + "&app=wifi");
        intent.putExtra("title", "实名认证领上网账号");
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断权限申请请求码
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            boolean isDenied = false;
            try {
                // 判断定位权限是否被拒绝
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        isDenied = true;
                        break;
                    }
                }

                if (isDenied) {
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog(this);
                    }
                    commonDialog.setDoubleButton("去开启", () -> {
                        String[] deniedPermissions = PermisionUtils.checkPermissions(LoginAndRegActivity.this);
                        if (deniedPermissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 200);
                        }
                    }, "", null);
                    commonDialog.setMessage("您还未开启定位权限，请先开启。");
                    commonDialog.show();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }


    /**
     * Finishes this screen when a web login event arrives. Delivery is on the main thread while
     * the activity is registered, which lasts from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebLogin(WebLoginEvent event) {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreUtil.getValue("agreen_status", false)) {
            WifiConnector mWifiConnector = WifiConnector.getInstance();
            if (mWifiConnector.isConnectedToTarget()) {
                getGwid();
            }
        }

    }

    /**
     * The back key and the cancel button both finish the activity, so setup never runs without
     * agreement. Submit stores the flag, initialises push and reruns initData, which returned
     * early in onCreate. The two links open the agreement texts in a web view.
     */
    private void showAgreeDialog() {

        mAgreenmentDialog = new AgreenmentDialog(this);
        mAgreenmentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        mAgreenmentDialog.setOnClickListener(new AgreenmentDialog.OnClickListener() {
            @Override
            public void onCLick(int which) {
                switch (which) {
                    case R.id.btCancel:
                        mAgreenmentDialog.dismiss();
                        finish();
                        break;
                    case R.id.btSumbit:
                        //点击同意按钮
                        SharedPreUtil.setValue(getApplicationContext(), "agreen_status", true);

                        //初始化推送sdk
                        MyApplication.getMyApplication().initPushSDK();

                        initData();

                        mAgreenmentDialog.dismiss();
                        break;
                    case R.id.tvAgreen:
                        Intent intent = new Intent(LoginAndRegActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "WiFi租赁协议");
                        intent.putExtra("url", "https://docs.example/wifi/wifi_user_agreement.html");
                        startActivity(intent);
                        break;
                    case R.id.tvPrivate:
                        Intent intent1 = new Intent(LoginAndRegActivity.this, WebviewActivity.class);
                        intent1.putExtra("title", "隐私条款");
                        intent1.putExtra("url", "https://docs.example/wifi/wifi_privacy_agreement.html");
                        startActivity(intent1);
                        break;
                }

            }
        });
        // Shown only while the agreement flag is unset, so users who have already agreed never see
        // it again.
        if (!SharedPreUtil.getValue("agreen_status", false)) {
            mAgreenmentDialog.show();
        }

    }

}
