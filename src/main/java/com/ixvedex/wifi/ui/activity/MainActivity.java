/*
 * Main screen of the app. It loads the signed-in user's profile and open carrier applications,
 * then draws the user panel, the carrier-support panels and the membership details from that
 * profile. It also drives joining the target WiFi network through the WifiConnector singleton. A
 * successful connect reaches the UI thread through MainHandler as message 100, one second after
 * the last connect callback, and that message redraws the panel. The profile field userInfo is
 * shared by setUserData, the click handlers and the dialogs, and stays null until the first
 * login-info response arrives.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.ApplyDataResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.service.HostService;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.OpenSpeedDialog;
import com.ixvedex.wifi.ui.view.TrialMemberDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PhoneUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.TimeUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.wifi.core.ui.banner.MainBannerAdapter;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.exception.ParseException;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    /**
     * Builds the screen: binds the views, sets up refresh, WiFi events, banner and tabs, asks for
     * permissions and starts HostService. Any exception during setup is printed and swallowed, so
     * a failure part-way leaves the later steps undone.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before initView, because
        // initView writes to the bound view fields, which are null until bind runs.
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            initView();
            initPermissions();
            startService(new Intent(this, HostService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The connect button text is refreshed on every return to the screen. It reads
     * "re-authenticate" while on the target network and "connect" otherwise, so it follows
     * connection changes made outside the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (WifiConnector.getInstance().isConnectedToTarget()) {
            tvInternet.setText("重新认证");
        } else {
            tvInternet.setText("连接上网");
        }
    }

    /**
     * Sets up pull-to-refresh, WiFi callbacks, the banner and the tab switch, then starts the
     * first data load. The loaded data later calls setUserData, which fills the views configured
     * here.
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        mRefreshLayout.setEnableLoadMore(false);
        // Load-more is disabled, so only pull-down reaches getData. The spinner is stopped by
        // getData's callbacks, on success and on error.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getData();
        });
        // Of the listener's callbacks, only a successful connect does anything.
        WifiConnector.getInstance().registerReceiver();
        WifiConnector.getInstance().setListener(new WifiConnector.WifiListener() {
            @Override
            public void onConnectFail() {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConnectSussess(WifiInfo wifiInfo) {
                LogUtils.v("CCCCCCCCCC", "onConnectSussess");
                // Removing a pending 100 before posting a new one collapses bursts into a single
                // refresh. For example, callbacks 400 ms apart give one message, delivered 1000 ms
                // after the second callback.
                if (mHandler.hasMessages(100)) {
                    mHandler.removeMessages(100);
                }
                mHandler.sendEmptyMessageDelayed(100, 1000);
            }

            @Override
            public void onConnectOther() {
            }
        });
        List<String> urls = new ArrayList<>();
        urls.add("https://cdn.example/resources/banner/wifi-banner-help.png");
        urls.add("https://cdn.example/resources/banner/wifi-banner-customer.png");
        MainBannerAdapter bannerAdapter = new MainBannerAdapter(urls);
        // Item 0 opens the help screen. Any other index opens the in-app web view with a
        // speed-test title and page.
        bannerAdapter.setItemClickListener(position -> {
            if (position == 0) {
                startActivity(new Intent(getApplicationContext(), HelpActivity.class));
            } else {
                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                intent.putExtra("title", "网络测速");
                intent.putExtra("url", "https://m.speedtest.cn/");
                startActivity(intent);
            }
        });
        banner.addBannerLifecycleObserver(MainActivity.this)
                .setAdapter(bannerAdapter)
                .setIndicator(new CircleIndicator(MainActivity.this));
        // The first tab shows the single apply button for the user's own carrier, and the second
        // tab shows the per-carrier list. Both re-run setUserData, because that method also
        // decides which support panels are visible for the checked tab.
        rgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbModel:
                    tvOpen.setVisibility(View.VISIBLE);
                    llOtherSupport.setVisibility(View.GONE);
                    setUserData();
                    break;
                case R.id.rbOther:
                    tvOpen.setVisibility(View.GONE);
                    llOtherSupport.setVisibility(View.VISIBLE);
                    setUserData();
                    break;
            }
        });

        // This first load is what fills userInfo. Until it succeeds, click paths that read
        // userInfo are working on null.
        getData();
    }

    /**
     * Open applications returned by getApplyData; showOpenDialog checks it for an existing
     * application of the same type.
     */
    public List<ApplyDataResp> applyDataResps = new ArrayList<>();
    /**
     * Profile from the last successful loginInfo call, also stored on the application object; null
     * before that.
     */
    public UserInfo userInfo;
    /**
     * Carrier key of the user's phone number, set by setUserData and reused by the tvOpen click to
     * pick the prompt text.
     */
    public String type = "";

    /**
     * Redraws every user-dependent view from userInfo and then posts userInfo on the default
     * EventBus. Everything runs inside one try, so if userInfo is still null the
     * NullPointerException is caught and printed, and nothing is redrawn or posted.
     */
    @SuppressLint("SetTextI18n")
    private void setUserData() {
        try {

            // Recomputed from the phone number on every redraw, so a refreshed profile with a new
            // number changes the carrier branch below.
            type = PhoneUtils.checkPhoneType(userInfo.phone);

            UserInfo.School school = userInfo.school;

            StringBuilder sb = new StringBuilder();
            // Each of the school's three carrier flags sets its own label and apply button
            // independently. A supported carrier also adds its name and a slash to sb for the
            // summary line.
            if (school.mobile) {
                sb.append("移动/");
                tvMobileLabel.setText("移动用户升级高速会员");
                tvMobileOpen.setVisibility(View.VISIBLE);
            } else {
                tvMobileLabel.setText("移动用户暂不支持，请选择办理其他运营商业务开通！");
                tvMobileOpen.setVisibility(View.GONE);
            }
            if (school.unicom) {
                sb.append("联通/");
                tvUnicomLabel.setText("联通用户升级高速会员");
                tvUnicomOpen.setVisibility(View.VISIBLE);
            } else {
                tvUnicomLabel.setText("联通用户暂不支持，请选择办理其他运营商业务开通！");
                tvUnicomOpen.setVisibility(View.GONE);
            }
            if (school.telecom) {
                sb.append("电信/");
                tvTelecmLabel.setText("电信用户升级高速会员");
                tvTelecmOpen.setVisibility(View.VISIBLE);
            } else {
                tvTelecmLabel.setText("电信用户暂不支持，请选择办理其他运营商业务开通！");
                tvTelecmOpen.setVisibility(View.GONE);
            }
            // The trailing slash is cut before the suffix. For example, with mobile and telecom
            // supported, sb holds two names each followed by a slash, and the last slash is
            // dropped. When no carrier is supported, the summary text is left as it was.
            String s = sb.toString();
            if (!TextUtils.isEmpty(s)) {
                s = s.substring(0, s.length() - 1);
                tvSupportOp.setText(s + "用户免费");
            }

            // Picks the header icon and the first tab's label for the user's own carrier. When the
            // school lacks that carrier, the not-supported message is shown, and the support panel
            // is hidden if the first tab is checked. A type matching no case changes none of these
            // views.
            switch (type) {
                case "mobile":
                    if (school.mobile) {
                        rbModel.setText("移动");
                        llMobile.setVisibility(View.GONE);
                    } else {
                        tvNotSupportMsg.setText("移动线路暂未接入\n无法开通高速会员");
                        llNotSupport.setVisibility(View.VISIBLE);
                        if (rbModel.isChecked()) {
                            llSupport.setVisibility(View.GONE);
                        }
                        tvMobileLabel.setText("移动用户暂不支持，请选择办理其他运营商业务开通！");
                    }
                    ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_mobile));
                    break;
                case "unicom":
                    if (school.unicom) {
                        rbModel.setText("联通");
                        llUnicom.setVisibility(View.GONE);
                    } else {
                        tvUnicomLabel.setText("联通用户暂不支持，请选择办理其他运营商业务开通！");
                        tvNotSupportMsg.setText("联通线路暂未接入\n无法开通高速会员");
                        llNotSupport.setVisibility(View.VISIBLE);
                        if (rbModel.isChecked()) {
                            llSupport.setVisibility(View.GONE);
                        }
                    }
                    ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_unicom));
                    break;
                case "telecom":
                    if (school.telecom) {
                        rbModel.setText("电信");
                        llTelecm.setVisibility(View.GONE);
                    } else {
                        tvTelecmLabel.setText("电信用户暂不支持，请选择办理其他运营商业务开通！");
                        tvNotSupportMsg.setText("电信线路暂未接入\n无法开通高速会员");
                        llNotSupport.setVisibility(View.VISIBLE);
                        if (rbModel.isChecked()) {
                            llSupport.setVisibility(View.GONE);
                        }
                    }
                    ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_telecom));
                    break;
                // The "other" key is never tied to a school flag, so it always takes the
                // not-supported path.
                case "other":
                    rbModel.setText("虚拟运营商");
                    tvNotSupportMsg.setText("虚拟运营商线路暂未接入\n无法开通高速会员");
                    llNotSupport.setVisibility(View.VISIBLE);
                    if (rbModel.isChecked()) {
                    llSupport.setVisibility(View.GONE);
                    }
                    ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_default));
                    break;
            }

            // On the second tab the per-carrier list always wins, undoing any not-supported state
            // set by the switch above.
            if (rbOther.isChecked()) {
                llNotSupport.setVisibility(View.GONE);
                llSupport.setVisibility(View.VISIBLE);
            }
            tvPhone.setText(PhoneUtils.phoneMask(userInfo.phone));
            // A viplv value of exactly 1 selects the member styling. Any other value gets the
            // normal-user styling and a permanent end time.
            if (userInfo.viplv.value == 1) {
                llMemberSupport.setVisibility(View.VISIBLE);
                llNotMember.setVisibility(View.GONE);
                if (userInfo.authState == 1) {
                    llAuthState1.setVisibility(View.VISIBLE);
                    llAuthState0.setVisibility(View.GONE);
                    // school.authDate is formatted with %d, so it must be an integer type; another
                    // type would make String.format throw, which the surrounding catch would
                    // swallow.
                    tvAutoDate.setText(String.format("每月%d号会对您的号码进行验证，请确保该号码正常使用。", school.authDate));
                } else {
                    llAuthState0.setVisibility(View.VISIBLE);
                    llAuthState1.setVisibility(View.GONE);
                }
                tvWIFI6.setImageDrawable(getDrawable(R.mipmap.icon_wifi6_h));
                tvPhone.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLogout.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setText("高速会员");
                tvLevel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setBackground(getDrawable(R.drawable.shape_level_member));
                llUserBg.setBackground(getDrawable(R.drawable.shape_main_user_member));
                tvDownload.setText("100Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.text_color_member));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                WifiInfo info = WifiConnector.getInstance().getConnectionInfo();
                // The status text depends on whether the current SSID contains either of two
                // network names. contains also matches when the SSID is reported wrapped in
                // quotes.
                if (info.getSSID().contains("ikuai01") || info.getSSID().contains("ShuYuBang")) {
                    tvSpeed.setText("在用");
                } else {
                    tvSpeed.setText("待连接");
                }
                tvSpeed.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeedLabel.setText("WIFI状态");
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvEndTime.setText(TimeUtils.getDate(userInfo.viptime));
                tvEndTime.setTextColor(getResources().getColor(R.color.text_color_member));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.text_color_member));
            } else {
                llMemberSupport.setVisibility(View.GONE);
                llNotMember.setVisibility(View.VISIBLE);
                tvWIFI6.setImageDrawable(getDrawable(R.mipmap.icon_wifi_g));
                tvPhone.setTextColor(getResources().getColor(R.color.main_user_color));
                tvLogout.setTextColor(getResources().getColor(R.color.main_user_color_logout));
                tvLevel.setText("普通会员");
                tvLevel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
                tvLevel.setBackground(getDrawable(R.drawable.shape_level_normal));
                llUserBg.setBackground(getDrawable(R.drawable.shape_main_user));
                tvDownload.setText("1Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.main_user_color));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
                WifiInfo info = WifiConnector.getInstance().getConnectionInfo();
                if (info.getSSID().contains("ikuai01") || info.getSSID().contains("ShuYuBang")) {
                    tvSpeedLabel.setText("上网速度");
                    tvSpeed.setText("慢");
                } else {
                    tvSpeed.setText("待连接");
                    tvSpeedLabel.setText("WIFI状态");
                }
                tvSpeed.setTextColor(getResources().getColor(R.color.main_user_color));
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
                tvEndTime.setText("永久");
                tvEndTime.setTextColor(getResources().getColor(R.color.main_user_color));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
            }
            // Posted only after every view update above has run without an exception.
            EventBus.getDefault().post(userInfo);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Fires two independent requests, login info and open applications. Their results land in
     * userInfo and applyDataResps in whichever order they return.
     */
    private void getData() {

        // No observeOn is applied here, so view work is pushed to the UI thread with
        // runOnUiThread.
        NetServer.getInstance().loginInfo().subscribe(info -> {
            userInfo = info;
            MyApplication.getMyApplication().setUserInfo(info);
            runOnUiThread(() -> {
                mRefreshLayout.finishRefresh();
                // Checking the first tab fires the RadioGroup listener only if that tab was not
                // already checked. setUserData then runs once or twice, both times with the new
                // userInfo.
                rbModel.setChecked(true);
                setUserData();
            });
        }, t -> {
            runOnUiThread(() -> mRefreshLayout.finishRefresh());
            // A parse error with code 401 clears the stored token and sends the user to login.
            // Other parse errors only stop the spinner, and any non-parse error shows a connection
            // dialog.
            if (t instanceof ParseException) {
                ParseException parseException = (ParseException) t;
                String errorCode = parseException.getErrorCode();
                if (errorCode.equals("401")) {
                    showToastbg("登录过期，请重新登录");
                    SharedPreUtil.setValue(getApplicationContext(), "Token", "");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            } else {
                showDialogBg("数据连接失败，请稍后再试");
            }
        });
        // Stores the list that showOpenDialog checks before offering a new application. It stays
        // empty until this request returns.
        NetServer.getInstance().getApplyData().subscribe(resps -> {
            applyDataResps = resps;
        }, t -> {
            // Parse errors, a 401 among them, are left to the login-info call above.
            if (!(t instanceof ParseException)) {
                showDialogBg("数据连接失败，请稍后再试");
            }
        });
    }

    /**
     * Asks for storage, location and phone-state access together, tagged with
     * REQUEST_EXTERNAL_STORAGE.
     */
    private void initPermissions() {
        String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        for (String permission : PERMISSIONS_STORAGE) {
            // The first permission found missing triggers one request for the whole array and ends
            // the loop, so at most one request is made per call.
            if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return;
            }
        }
    }

    /**
     * Submits an application for the given carrier key. The loading view appears on subscribe and
     * is dismissed in doFinally, on success and on error alike.
     */
    private void apply(String type) {
        NetServer.getInstance().apply(type).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Disposable disposable) -> showLoading("提交中..."))
                .doFinally(this::dismissLoading).subscribe(resp -> {
            showToastbg("提交成功");
            Intent intent = new Intent(getApplicationContext(), AboutOpMgrActivity.class);
            intent.putExtra("opType", type);
            startActivity(intent);
        }, t -> {
            if (t instanceof ParseException) {
                ParseException parseException = (ParseException) t;
                String errorCode = parseException.getErrorCode();
                if (errorCode.equals("401")) {
                    showToastbg("登录过期，请重新登录");
                    SharedPreUtil.setValue(getApplicationContext(), "Token", "");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                } else if (errorCode.equals("400")) {
                    Intent intent = new Intent(getApplicationContext(), AboutOpMgrActivity.class);
                    intent.putExtra("opType", type);
                    startActivity(intent);
                } else {
                    showDialogBg(t.getMessage());
                }
            } else {
                showDialogBg("网络异常，请稍后再试。");
            }
        });
    }


    /**
     * Opens the operator screen directly when an application of this type already exists.
     * Otherwise it asks for confirmation before calling apply.
     */
    private void showOpenDialog(String type, String msg) {

        // When the server already holds an application of this type, the confirmation is skipped
        // and the operator screen opens directly. This reads applyDataResps, which is empty until
        // getApplyData succeeds.
        for (ApplyDataResp datum : applyDataResps) {
            if (datum.getOptype().equals(type)) {
                Intent intent = new Intent(getApplicationContext(), AboutOpMgrActivity.class);
                intent.putExtra("opType", type);
                startActivity(intent);
                return;
            }
        }

        // mCommonDialog is shared by the logout, WiFi-off and apply prompts. Each use resets its
        // message and buttons, so a dialog already showing has its content replaced in place
        // rather than shown twice.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(MainActivity.this);
        }
        mCommonDialog.setMessage(msg);
        // Only the confirm button submits. The cancel button has no action.
        mCommonDialog.setDoubleButton("确定", () -> apply(type), "取消", null);
        if (!mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a finished activity in
     * memory.
     */
    public static class MainHandler extends Handler {

        public final WeakReference<MainActivity> mActivity;

        public MainHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) return;
            MainActivity activity = mActivity.get();
            // Only what 100 (a connect succeeded) is handled, by hiding the loading view and
            // refreshing the user panel; any other what is ignored.
            switch (msg.what) {
                case 100:
                    activity.dismissLoading();
                    activity.setUserData();
                    break;
            }
        }
    }

    /**
     * Starts joining the target network. The loading view stays up until the connect-success
     * callback posts message 100, which dismisses it, or until one of the early exits below
     * dismisses it.
     */
    private void connectWifi(int type) {
        try {
            showLoading("正在连接中...");
            // Records which path started the connect: 0 from the normal button and continue, 1
            // from the trial confirm.
            mIsExp = type;
            // With WiFi off, the loading view is dropped and the user is asked to enable WiFi.
            // Enabling it does not retry the connect; the button must be pressed again.
            if (!WifiConnector.getInstance().isWifiEnabled()) {
                dismissLoading();
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(MainActivity.this);
                }
                mCommonDialog.setMessage("您的手机还未开启WIFI功能，请先开启。");
                mCommonDialog.setSingleButton("去开启", new CommonDialog.SingleBtnOnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            // Only the result of the enable call is reported as a toast.
                            if (WifiConnector.getInstance().enableWifi()) {
                                Toast.makeText(MainActivity.this, "WiFi开启成功", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(MainActivity.this, "WiFi开启失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
            } else {
                WifiConnector.getInstance().getConnectionInfo();
                // The current connection is dropped before connect(true). A false return means no
                // attempt started, so the loading view is removed and a not-found dialog shown.
                if (!WifiConnector.getInstance().isConnectedToTarget()) {
                    WifiConnector.getInstance().disconnect();
                    if (!WifiConnector.getInstance().connect(true)) {
                        dismissLoading();
                        showDialogMain("未检测到示例科技相关WIFI");
                    }
                } else {
                    // Already on the target network: nothing to join, so nothing to wait for.
                    dismissLoading();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by connectWifi; stays -1 until the first connect attempt.
     */
    public int mIsExp = -1;
    /**
     * Built during instance initialization, which is why MainHandler reaches the activity only
     * through its weak reference.
     */
    public Handler mHandler = new MainHandler(MainActivity.this);

    /**
     * Routes clicks by view id. Any exception, such as a null userInfo before the first load, is
     * printed and swallowed, so the click does nothing.
     */
    public void onClick(final View view) {
        try {
            switch (view.getId()) {
                // Logging out only clears the stored token before opening login and closing this
                // screen.
                case R.id.tvLogout:
                    if (mCommonDialog == null) {
                        mCommonDialog = new CommonDialog(this);
                    }
                    mCommonDialog.setMessage("是否退出当前帐号？");
                    mCommonDialog.setDoubleButton("是", () -> {
                        SharedPreUtil.setValue(MainActivity.this.getApplicationContext(), "Token", "");
                        MainActivity.this.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        MainActivity.this.finish();
                    }, "否", null);
                    if (!mCommonDialog.isShowing()) {
                        mCommonDialog.show();
                    }
                    break;
                case R.id.tvInternet:
                    LogUtils.e("CCCCCCCC", "getMacAddress:" + WifiConnector.getInstance().getConnectionInfo().getMacAddress());

                    // A non-member already on the target network is first offered the
                    // speed-upgrade dialog. Members, and non-members not yet connected, go
                    // straight to connectWifi(0).
                    if (userInfo.viplv.value != 1) {
                        if (WifiConnector.getInstance().isConnectedToTarget()) {
                            // Created once. Its listener reads userInfo at click time, so it sees
                            // later profile refreshes.
                            if (mOpenSpeedDialog == null) {
                                mOpenSpeedDialog = new OpenSpeedDialog(this);
                                mOpenSpeedDialog.setOnClickListener(new OpenSpeedDialog.OnClickListener() {
                                    @Override
                                    public void onContinue() {
                                        connectWifi(0);
                                    }

                                    @Override
                                    public void onOpen() {
                                        // Zero trial uses left blocks the trial dialog. Any other
                                        // count, including a negative one, opens it.
                                        if (userInfo.userExpVo.times == 0) {
                                            showDialogBg("您的账号今日可试用已使用完");
                                        } else {
                                            showTrialMember();
                                        }
                                    }
                                });
                            }
                            mOpenSpeedDialog.show();
                        } else {
                            connectWifi(0);
                        }
                    } else {
                        connectWifi(0);
                    }
                    break;
                case R.id.tvMobileOpen:
                    showOpenDialog("mobile", "您确定要申请办理移动业务吗？");
                    break;
                case R.id.tvUnicomOpen:
                    showOpenDialog("unicom", "您确定要申请办理联通业务吗？");
                    break;
                case R.id.tvTelecmOpen:
                    showOpenDialog("telecom", "您确定要申请办理电信业务吗？");
                    break;
                // Builds the prompt from the carrier key saved by setUserData. For "other" or an
                // unknown key the message stays empty but the dialog is still shown.
                case R.id.tvOpen:
                    String msg = "";
                    switch (type) {
                        case "mobile":
                            msg = "您确定要申请办理移动业务吗？";
                            break;
                        case "unicom":
                            msg = "您确定要申请办理联通业务吗？";
                            break;
                        case "telecom":
                            msg = "您确定要申请办理电信业务吗？";
                            break;
                    }
                    showOpenDialog(type, msg);
                    break;
                // Checking the second tab fires the RadioGroup listener, which switches the panels
                // and redraws.
                case R.id.tvShowSupport:
                    rbOther.setChecked(true);
                    break;
                // Re-authentication requires the target network. The request is made only while
                // connected, with a loading view around it.
                case R.id.tvReauth:
                    if (!WifiConnector.getInstance().isConnectedToTarget()) {
                        showDialogMain("请先连接上网");
                        return;
                    }
                    NetServer.getInstance().reauth().observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe((Disposable disposable) -> showLoading("发送中..."))
                            .doFinally(this::dismissLoading).subscribe(resp -> {
                        // The server's code inside a successful response decides the outcome: 200
                        // confirms the SMS was sent, 401 logs out, and any other code shows the
                        // server message.
                        int code = resp.getCode();
                        if (code == 200) {
                            showDialogBg("短息发送成功，请收到短信后回复数字“1”短信，\n成功后手动刷新页面即可连接上网");
                        } else if (code == 401) {
                            showToastbg("登录过期，请重新登录");
                            SharedPreUtil.setValue(getApplicationContext(), "Token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        } else {
                            showDialogBg(resp.getMsg());
                        }

                    }, t -> {
                        // Only parse errors are reported. A 401 logs out and others show their
                        // message, while any other error type shows nothing.
                        if (t instanceof ParseException) {
                            ParseException parseException = (ParseException) t;
                            String errorCode = parseException.getErrorCode();
                            if (errorCode.equals("401")) {
                                showToastbg("登录过期，请重新登录");
                                SharedPreUtil.setValue(getApplicationContext(), "Token", "");
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finish();
                            } else {
                                showDialogBg(t.getMessage());
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dialogs are created on first use and reused afterwards, keeping the listeners set at
     * creation.
     */
    public TrialMemberDialog mTrialMemberDialog;
    public OpenSpeedDialog mOpenSpeedDialog;

    /**
     * Confirming the trial starts a connect with type 1, which marks mIsExp as a trial attempt.
     */
    private void showTrialMember() {
        if (mTrialMemberDialog == null) {
            mTrialMemberDialog = new TrialMemberDialog(this);
            mTrialMemberDialog.setOnClickListener(new TrialMemberDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    connectWifi(1);
                }
            });
        }
        mTrialMemberDialog.showDialog();
    }

    /**
     * Request code passed with the permission request in initPermissions.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 1001;

    /**
     * Filled by ButterKnife.bind in onCreate; each field is null before that call.
     */
    @BindView(R.id.mRefreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rgGroup)
    public RadioGroup rgGroup;
    @BindView(R.id.rbModel)
    public RadioButton rbModel;
    @BindView(R.id.rbOther)
    public RadioButton rbOther;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.tvLogout)
    public TextView tvLogout;
    @BindView(R.id.tvLevel)
    public TextView tvLevel;
    @BindView(R.id.tvDownload)
    public TextView tvDownload;
    @BindView(R.id.tvSpeed)
    public TextView tvSpeed;
    @BindView(R.id.tvEndTime)
    public TextView tvEndTime;
    @BindView(R.id.tvAutoDate)
    public TextView tvAutoDate;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tvInternet)
    public TextView tvInternet;
    @BindView(R.id.tvMobileLabel)
    public TextView tvMobileLabel;
    @BindView(R.id.tvUnicomLabel)
    public TextView tvUnicomLabel;
    @BindView(R.id.tvTelecmLabel)
    public TextView tvTelecmLabel;
    @BindView(R.id.tvSupportOp)
    public TextView tvSupportOp;
    @BindView(R.id.tvMobileOpen)
    public TextView tvMobileOpen;
    @BindView(R.id.tvUnicomOpen)
    public TextView tvUnicomOpen;
    @BindView(R.id.tvTelecmOpen)
    public TextView tvTelecmOpen;
    @BindView(R.id.ivHeader)
    public ImageView ivHeader;
    @BindView(R.id.llUserBg)
    public LinearLayout llUserBg;
    @BindView(R.id.llMobile)
    public LinearLayout llMobile;
    @BindView(R.id.llUnicom)
    public LinearLayout llUnicom;
    @BindView(R.id.llTelecm)
    public LinearLayout llTelecm;
    @BindView(R.id.llMemberSupport)
    public LinearLayout llMemberSupport;
    @BindView(R.id.llOtherSupport)
    public LinearLayout llOtherSupport;
    @BindView(R.id.llNotSupport)
    public LinearLayout llNotSupport;
    @BindView(R.id.tvOpen)
    public TextView tvOpen;
    @BindView(R.id.tvWIFI6)
    public ImageView tvWIFI6;
    @BindView(R.id.tvDownloadLabel)
    public TextView tvDownloadLabel;
    @BindView(R.id.tvSpeedLabel)
    public TextView tvSpeedLabel;
    @BindView(R.id.tvEndTimeLabel)
    public TextView tvEndTimeLabel;
    @BindView(R.id.llAuthState0)
    public LinearLayout llAuthState0;
    @BindView(R.id.llAuthState1)
    public LinearLayout llAuthState1;
    @BindView(R.id.llNotMember)
    public LinearLayout llNotMember;
    @BindView(R.id.llSupport)
    public LinearLayout llSupport;
    @BindView(R.id.tvNotSupportMsg)
    public TextView tvNotSupportMsg;
}
