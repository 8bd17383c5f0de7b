/*
 * Drives the home screen of a Wi-Fi client: it shows whether the phone is on the target network,
 * the signed-in user's membership and carrier options, and starts connecting, trial, reauth and
 * carrier-application flows. User actions arrive through onClick and dialog callbacks, which call
 * WifiConnector and NetServer. Results come back on worker threads, and every view change from
 * them is routed through wifiHandler or runOnUiThread. Reachability is checked by running a ping
 * process on the app thread pool, and its result is posted to wifiHandler as message 103 or 104.
 * userInfo, the stored gwid, the stored trial expiry and the text of tvInternet together decide
 * which branch each click takes.
 */
package com.ixvedex.wifi.ui.fragment;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.DataChangeEvent;
import com.ixvedex.wifi.eventbus.WifiChangeEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.ApplyDataResp;
import com.ixvedex.wifi.net.resp.GwidInfo;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.activity.AboutOpMgrActivity;
import com.ixvedex.wifi.ui.activity.HelpActivity;
import com.ixvedex.wifi.ui.activity.LoginActivity;
import com.ixvedex.wifi.ui.activity.WebviewActivity;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.ConnectFailDialog;
import com.ixvedex.wifi.ui.view.ConnectNotifyDialog;
import com.ixvedex.wifi.ui.view.OpenSpeedDialog;
import com.ixvedex.wifi.ui.view.TrialMemberDialog;
import com.ixvedex.wifi.utils.IpUtil;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.NetworkUtils;
import com.ixvedex.wifi.utils.PhoneUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.TimeUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import com.rxjava.rxlife.RxLife;
import app.core.main.ui.adapter.HomeBannerAdapter;
import ui.dialog.DialogHostFragment;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rxhttp.wrapper.exception.ParseException;

/**
 * Fragment whose views must be set before initLayout runs, because initLayout, the handler and the
 * update methods dereference these fields without null checks.
 */
public class HomeFragment extends DialogHostFragment {
    public TextView tvWifiName;
    public ImageView ivWifiStatus;
    public ImageView ivWifiBig;
    public TextView tvConnectStatus;
    public TextView tvInternet;
    public LinearLayout llConnectMsg;
    public LinearLayout llNotMember;
    public Banner banner;
    public SmartRefreshLayout mRefreshLayout;
    public TextView tvPhone;
    public TextView tvOther;
    public GifImageView gifSecond;
    public TextView tvReauth;
    public ImageView ivHeader;
    public LinearLayout llSupport;
    public LinearLayout llOtherSupport;
    public TextView tvLevel;
    public ImageView tvWIFI6;
    public LinearLayout llUserBg;
    public TextView tvDownload;
    public TextView tvSpeed;
    public TextView tvEndTime;
    public TextView tvTrial;
    public TextView tvLowSSI;
    public LinearLayout llMemberSupport;
    public TextView tvMemberTip;
    public TextView tvSpeedLabel;
    public TextView tvEndTimeLabel;
    public TextView tvDownloadLabel;
    public TextView tvUnicomLabel;
    public TextView tvUnicomOpen;
    public TextView tvTelecmLabel;
    public TextView tvTelecmOpen;
    public TextView tvMobileLabel;
    public TextView tvMobileOpen;

    /**
     * Holds the view returned by onCreateView so the fragment keeps a reference to its inflated
     * layout.
     */
    public View rootView;

    /**
     * Latest user profile, set by loadUserData and read by most dialogs. It stays null until the
     * first load finishes, and several paths then fall into the outer catch blocks or take the
     * null branch in showOpenSpeedDialog.
     */
    public UserInfo userInfo;

    public TrialMemberDialog trialDialog;
    public OpenSpeedDialog openSpeedDialog;
    /**
     * Carrier applications already submitted, replaced wholesale by loadUserData;
     * showOperationDialog scans it to skip re-applying.
     */
    public List<ApplyDataResp> applyList = new ArrayList<>();

    /**
     * Animated drawable taken from gifSecond in initLayout and started and stopped in onStart and
     * onStop.
     */
    public GifDrawable gifDrawable;
    /**
     * Connect type of the last connectWifi call, starting at -1, so the retry button in
     * onConnectFail repeats the same type.
     */
    public int pendingConnectType = -1;

    // 99: 检查是否能上网, 100: 等待获取IP, 101: 刷新用户信息, 103: 无网络, 104: 已联网
    public static class WifiHandler extends Handler {
        /**
         * Weak reference, so queued or delayed messages such as the 2-second IP retry do not keep
         * a destroyed fragment alive; messages that arrive after it is collected are dropped.
         */
        public final WeakReference<HomeFragment> fragmentRef;

        public WifiHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // All cases need the fragment's views, so nothing runs once the reference is cleared.
            HomeFragment ref = fragmentRef.get();
            if (ref != null) {
                switch (msg.what) {
                    case 99:
                        // 检查是否能上网
                        Callable callable = () -> {
                            int status;
                            try {
                                // Blocks a pool thread for up to about 3 seconds (3 echo requests,
                                // 3-second deadline); exit status 0 means replies came back.
                                status = Runtime.getRuntime().exec("ping -c 3 -w 3 www.baidu.com").waitFor();
                                if (status == 0) {
                                    // Reachable leads to message 104 and the connected UI.
                                    // Unreachable falls back to 100, which only waits for or logs
                                    // the DHCP address.
                                    sendEmptyMessage(104);
                                    return "网络已连接";
                                } else {
                                    sendEmptyMessage(100);
                                    return "网络连接失败";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("AAAAAAA", e);
                            }
                            // On exception no message is posted, so the screen keeps its current
                            // state.
                            return "";
                        };
                        // Submitted to the thread pool rather than run here, because waitFor would
                        // block the handler's looper thread.
                        MyApplication.getMyApplication().getThreadPoolUtils().submit(callable);
                        return;
                    case 100:
                        // Message 100 polls for an assigned address; the connection info reports 0
                        // as the IP until DHCP completes.
                        WifiConnector wifiConnector = WifiConnector.getInstance();
                        WifiInfo info = wifiConnector.getConnectionInfo();
                        String ip = IpUtil.int2Ip(info.getIpAddress());
                        if (ip.equals("0.0.0.0")) {
                            ref.tvWifiName.setText("已连接：ShiLi(正在获取Ip)");
                            // The hasMessages guard keeps at most one pending 2-second retry, even
                            // when 100 is posted again from several places while waiting.
                            if(!hasMessages(100)){
                                sendEmptyMessageDelayed(100,2000);
                            }
                            return;
                        }
                        LogUtils.d("rx", "这里是Handler里");
                        LogUtils.d("rx", "mac:" + NetworkUtils.getMac() + "\tip:" + IpUtil.int2Ip(info.getIpAddress()));
                        return;
                    case 101:
                        // Message 101 redraws the user panel from the cached userInfo, which ends
                        // in a fresh connectivity check.
                        updateUserViewFor(ref, true);
                        break;
                    case 103:
                        // Same disconnected rendering as the not-connected branch of
                        // updateConnectStatus, plus a noNet event for other subscribers.
                        DataChangeEvent dataChangeEvent = new DataChangeEvent("noNet");
                        EventBus.getDefault().post(dataChangeEvent);
                        ref.tvWifiName.setText("未连接示例WIFI");
                        ref.ivWifiStatus.setImageResource(R.mipmap.icon_wifi_not_connect);
                        ref.ivWifiBig.setImageResource(R.mipmap.icon_wifi_big_blue);
                        ref.gifSecond.setImageResource(R.drawable.gif_connect_blue);
                        ref.tvInternet.setText("连接上网");
                        ref.llConnectMsg.setVisibility(View.GONE);
                        break;
                    case 104:
                        DataChangeEvent dataChange = new DataChangeEvent("haveNet");
                        EventBus.getDefault().post(dataChange);
                        // Passing false makes updateConnectStatus draw the connected UI directly
                        // instead of pinging again, which would loop back here.
                        updateConnectStatusFor(ref, false);
                        break;
                }
            }
        }
    }

    /**
     * Created with the constructor that binds to the looper of the thread building the fragment;
     * pool threads post here so that view work leaves them.
     */
    public Handler wifiHandler = new WifiHandler(this);

    /**
     * Sets up pull-to-refresh, the connector listener and the banner, then starts the first user
     * load. It must run after the views are bound, as onViewCreated does, and before onStart,
     * which uses gifDrawable.
     */
    public final void initLayout() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setEnableLoadMore(false);
        // A pull to refresh reloads the profile; loadUserData calls finishRefresh on both success
        // and failure so the spinner always stops.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            loadUserData();
        });

        // Cast assumes the layout gives gifSecond a GIF drawable; the reference is kept for the
        // lifecycle start and stop calls.
        gifDrawable = (GifDrawable) gifSecond.getDrawable();
        WifiConnector wifiConnector = WifiConnector.getInstance();
        // The receiver is registered with the connector here, and the listener below receives its
        // connection results.
        wifiConnector.registerReceiver();
        // 自动连接监听
        wifiConnector.setListener(new WifiConnector.WifiListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onConnectFail() {
                // Connection attempts show a loading indicator, so every outcome callback
                // dismisses it first.
                dismissLoading();
                // The shared commonDialog is created once and reused; showOperationDialog replaces
                // its buttons too, so the last caller's message and buttons win.
                if (commonDialog == null) {
                    commonDialog = new CommonDialog(getContext());
                    commonDialog.setDismissOnClick(true);
                }
                commonDialog.setSingleButton("重试", () ->
                        connectWifiFor(HomeFragment.this, pendingConnectType));
                commonDialog.setMessage("未检测到示例WIFI信号，请稍后重试.\n如尝试多次连接失败，请确认是否允许所有权限");
                if (!commonDialog.isShowing()) {
                    commonDialog.show();
                }
            }

            @Override
            public void onConnectOther() {

            }

            @Override
            public void onConnectSussess(WifiInfo info) {
                LogUtils.i("CCCCCCCCCC", "onConnectSussess");
                dismissLoading();
                // After joining the network, the gateway id is fetched with one retry allowed,
                // which then drives the reachability check.
                fetchGwidFor(HomeFragment.this, true);
            }
        });
        List<String> urlList = new ArrayList<>();
        urlList.add("https://static.example/resources/parent/info_image/wifi-banner-help.png");
        urlList.add("https://static.example/resources/parent/info_image/wifi-banner-customer.png");
        HomeBannerAdapter adapter = new HomeBannerAdapter(urlList);
        // Only the first banner image (position 0) opens the help screen; other positions ignore
        // clicks.
        adapter.setItemClickListener(position -> {
            if (position == 0) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        });
        // The lifecycle observer lets the banner follow the fragment lifecycle.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(adapter)
                .setIndicator(new CircleIndicator(getActivity()));
        loadUserData();
    }

    /**
     * Carrier key of the user's phone, one of the strings returned by PhoneUtils.checkPhoneType,
     * set in updateUserView and read by the tvOpen click.
     */
    public String carrierType = "";
    /**
     * Time of the last accepted click, in milliseconds, for the 1-second debounce in onClick.
     */
    public long lastClickTime = 0;

    /**
     * 点击事件
     *
     * @param view 处理各种事件
     */
    public void onClick(View view) {
        try {
            // Debounce: a click within 1000 ms of the last accepted one only shows a toast. For
            // example, clicks at 5000 and 5600 ms give a difference of 600, so the second one is
            // rejected.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                showToast("请勿频繁操作");
                return;
            }
            // expTime is kept in seconds, hence the division of the millisecond clock. With
            // expTime 1000 and now 900 s the difference is 100, so the trial counts as active; a
            // stored 0 never does.
            long endTime = SharedPreUtil.getValue("expTime", 0L);
            boolean isShowTial = endTime - System.currentTimeMillis() / 1000 > 0
                    && endTime != 0;
            // The click time is recorded before the switch, so even an id with no case here starts
            // the 1-second window.
            lastClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                // Main connect button. If Wi-Fi is off, the user is offered to turn it on and
                // nothing else happens.
                case R.id.llToInternet: {
                    if (!WifiConnector.getInstance().isWifiEnabled()) {
                        CommonDialog enableDialog = new CommonDialog(getContext());
                        enableDialog.setMessage("您的手机还未开启WIFI功能，请先开启。");
                        enableDialog.setSingleButton("去开启", () -> {
                            try {
                                if (WifiConnector.getInstance().enableWifi()) {
                                    Toast.makeText(getActivity(), "WiFi开启成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "WiFi开启失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        });
                        if (!enableDialog.isShowing()) {
                            enableDialog.show();
                        }
                        return;
                    }
                    // Starts an async status refresh; the label checks below still read the text
                    // from the previous update.
                    pingNetwork();
                    // tvInternet reads 点击重连 only when the last render found the phone on the
                    // target network, so this branch means connected during a trial. Reconnecting
                    // would cancel the trial, so the user confirms first.
                    if ("点击重连".equals(tvInternet.getText().toString()) && isShowTial) {
                        OpenSpeedDialog speedDialog = new OpenSpeedDialog(getContext());
                        speedDialog.setOnClickListener(new OpenSpeedDialog.OnClickListener() {
                            @Override
                            public void onOpen() {
                                showOpenSpeedDialogFor(HomeFragment.this);
                            }

                            @Override
                            public void onContinue() {

                            }
                        });
                        speedDialog.showOtherMsg("您正在试用高速会员，重新连接会导致试用失效", "重新连接", "取消");
                        return;
                    }
                    // During a trial while off the target network, the connector is asked to
                    // connect without the upsell dialogs.
                    if (isShowTial && !WifiConnector.getInstance().isConnectedToTarget()) {
                        showLoading("正在连接中...");
                        WifiConnector.getInstance().connect(true);
                        this.dismissLoading();
                        return;
                    }
                    // Default path: upsell for non-members, or a direct connect notice for members
                    // or when no profile is loaded.
                    showOpenSpeedDialog();
                    break;
                }
                // Trial button. It mirrors the connect button's Wi-Fi-off and connected-trial
                // checks, but only informs the user when already on trial.
                case R.id.tvTrial:
                    LogUtils.e("CCCCCCC", "isWifiEnable:" + (!WifiConnector.getInstance().isWifiEnabled()));
                    if (!WifiConnector.getInstance().isWifiEnabled()) {
                        CommonDialog dialog1 = new CommonDialog(getContext());
                        dialog1.setMessage("您的手机还未开启WIFI功能，请先开启。");
                        dialog1.setSingleButton("去开启", () -> {
                            try {
                                if (WifiConnector.getInstance().enableWifi()) {
                                    Toast.makeText(getActivity(), "WiFi开启成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "WiFi开启失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        });
                        if (!dialog1.isShowing()) {
                            dialog1.show();
                        }
                        return;
                    }
                    if ("点击重连".equals(tvInternet.getText().toString()) && isShowTial) {
                        CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setSingleButton("知道了", () -> {
                            dialog.dismiss();
                        });
                        dialog.setMessage("您正在试用高速会员");
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        return;
                    }
                    // 连接上网 is the disconnected label. During a trial, either the notice for type 0
                    // is shown or, if the phone already reached the target network since the last
                    // render, a direct connect is started.
                    if ("连接上网".equals(tvInternet.getText().toString()) && isShowTial) {
                        if (WifiConnector.getInstance().isConnectedToTarget()) {
                            showConnectNotifyFor(this, 0);
                        } else {
                            showLoading("正在连接中...");
                            WifiConnector.getInstance().connect(true);
                            this.dismissLoading();
                        }
                        return;
                    }
                    // No active trial: show the trial offer, which needs a remaining try count.
                    showTrialDialog();
                    break;
                case R.id.tvOpen:
                    // Maps carrierType to 0 mobile, 1 telecom or 2 unicom only to pick the prompt.
                    // Any other value keeps -1, and the dialog is shown with an empty prompt.
                    int opType = -1;
                    String opTip = "";
                    switch (carrierType) {
                        case "mobile":
                            opType = 0;
                            break;
                        case "telecom":
                            opType = 1;
                            break;
                        case "unicom":
                            opType = 2;
                            break;
                    }
                    switch (opType) {
                        case 0:
                            opTip = "您确定要申请办理移动业务吗？";
                            break;
                        case 1:
                            opTip = "您确定要申请办理电信业务吗？";
                            break;
                        case 2:
                            opTip = "您确定要申请办理联通业务吗？";
                            break;
                    }
                    showOperationDialog(carrierType, opTip);
                    break;
                case R.id.tvOther:
                    // The web page needs the gateway id, which is stored only after fetchGwid
                    // succeeds on the target network.
                    if (TextUtils.isEmpty(SharedPreUtil.getString("gwid"))) {
                        showDialog("请先连接示例WiFi");
                        return;
                    }
                    String url = "https://h5.wifi.example/pages/wifi/apply";
                    url += "?platform=andriod";
                    // Query values are appended as they are; a null userInfo throws here and the
                    // outer catch swallows it.
                    url += "&userId=" + userInfo.userId;
                    url += "&phone=" + userInfo.phone;
                    url += "&gwid=" + SharedPreUtil.getString("gwid");
                    url += "&token=" + SharedPreUtil.getString("Token");

                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("title", "申请说明");
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case R.id.tvLogout:
                    CommonDialog dialog = new CommonDialog(getContext());
                    dialog.setMessage("是否退出当前帐号？");
                    dialog.setDoubleButton("是", () -> {
                        // Logout only clears the stored token before replacing this activity with
                        // the login screen.
                        SharedPreUtil.setValue(getActivity(), "Token", "");
                        Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                        startActivity(logoutInt);
                        getActivity().finish();
                    }, "否", null);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case R.id.tvReauth:
                    // Reauth requires being on the target network; the request is then sent with a
                    // loading indicator around it.
                    if (!WifiConnector.getInstance().isConnectedToTarget()) {
                        showDialog("请先连接上网");
                        return;
                    }
                    NetServer.getInstance().reauth()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                HomeFragment.this.showLoading("发送中...");
                            })
                            .doFinally(this::dismissLoading)
                            .to(RxLife.to(this)).subscribe(resp -> {
                        switch (resp.getCode()) {
                            case 200:
                                showDialog("短息发送成功，请收到短信后回复数字“1”短信，\n成功后手动刷新页面即可连接上网");
                                break;
                            // A 401 in the body and a 401 ParseException both clear the token and
                            // return to login.
                            case 401:
                                showToastOnUiThread("登录过期，请重新登录");
                                SharedPreUtil.setValue(getActivity(), "Token", "");
                                Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                                startActivity(logoutInt);
                                Objects.requireNonNull(getActivity()).finish();
                                break;
                            default:
                                showDialog(resp.getMsg());
                                break;
                        }
                    }, throwable -> {
                        // Errors other than ParseException are not reported to the user.
                        if (throwable instanceof ParseException) {
                            String code = ((ParseException) throwable).getErrorCode();
                            if (code.equals("401")) {
                                showToastOnUiThread("登录过期，请重新登录");
                                SharedPreUtil.setValue(getActivity(), "Token", "");
                                Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                                startActivity(logoutInt);
                                Objects.requireNonNull(getActivity()).finish();
                            } else {
                                showDialog(throwable.getMessage());
                            }
                        }
                    });
                    break;
                // Per-carrier buttons call showOperationDialog directly with a fixed carrier key
                // instead of using the user's own carrier.
                case R.id.tvMobileOpen:
                    showOperationDialog("mobile", "您确定要申请办理移动业务吗？");
                    break;
                case R.id.tvUnicomOpen:
                    showOperationDialog("unicom", "您确定要申请办理联通业务吗？");
                    break;
                case R.id.tvTelecmOpen:
                    showOperationDialog("telecom", "您确定要申请办理电信业务吗？");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the trial dialog once and reuses it. Confirm only continues, with connect type
     * 1, when the user has trial tries left; otherwise it does nothing.
     */
    public final void showTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new TrialMemberDialog(getActivity());
            trialDialog.setOnClickListener(new TrialMemberDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    if (userInfo.userExpVo.times > 0) {
                        showConnectNotifyFor(HomeFragment.this, 1);
                    }
                }
            });
        }
        trialDialog.showDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned for the fragment to attach.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView,
                              @Nullable Bundle savedInstanceState) {
        try {
            // Views are bound before initLayout, which uses them. Registration here is paired with
            // unregister in onDestroy, so a view created again keeps the first registration.
            ButterKnife.bind(this, rootView);
            // The isRegistered check avoids a duplicate-registration error when the view is
            // created again during the same fragment instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Pads the root view for the status bar before the layout is initialised.
            adjustStatusBarPadding(rootView);
            initLayout();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, matching the once-per-instance registration
        // above.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each return to the screen asks for a fresh scan and rechecks reachability, so the
            // status reflects changes made while away.
            WifiConnector.getInstance().startScan();
            updateConnectStatusFor(this, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The GIF animates only while the fragment is visible.
        gifDrawable.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        gifDrawable.stop();
    }

    /**
     * Delivered on the main thread already, so runOnUiThread runs the redraw at once. A signal
     * change redraws the user panel, which rechecks connectivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiRSSIChange(WifiChangeEvent wifiChangeEvent) {
        getActivity().runOnUiThread(() -> updateUserViewFor(HomeFragment.this, false));
    }

    /**
     * Starts a connection of the given type. When already on the target network it only polls for
     * an IP address; otherwise it reconnects from scratch.
     */
    public final void connectWifi(int type) {
        try {
            // Recorded first, so the connector's failure callback can retry with this type even if
            // this attempt throws.
            pendingConnectType = type;
            LogUtils.i("rx", "connect:" + type);
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                wifiHandler.sendEmptyMessage(100);
                return;
            }
            // Disconnecting first makes connect start from a clean state rather than join
            // alongside the current network.
            WifiConnector.getInstance().disconnect();
            showLoading("正在连接中...");
            // The boolean reports only whether the attempt started; success is handled
            // asynchronously by onConnectSussess, which fetches the gateway id.
            boolean connectFlag = WifiConnector.getInstance().connect(true);
            dismissLoading();
            if (!connectFlag) {
                // Chooses the message by whether the target network is visible in the scan:
                // visible means a plain retry later, missing means the dedicated failure dialog.
                if (WifiConnector.getInstance().findTargetScanResult(true) != null) {
                    showDialog("连接示例WIFI失败,请稍后再试");
                } else {
                    new ConnectFailDialog(getActivity()).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes the connect button. Members, or users whose profile has not loaded, go straight to
     * the connect notice with type 0; others see the upsell dialog, which is built once and
     * reused.
     */
    public final void showOpenSpeedDialog() {
        if (userInfo == null || userInfo.viplv.value == 1) {
            showConnectNotify(0);
            return;
        }
        if (openSpeedDialog == null) {
            openSpeedDialog = new OpenSpeedDialog(getActivity());
            openSpeedDialog.setOnClickListener(new OpenSpeedDialog.OnClickListener() {
                @Override
                public void onOpen() {
                    LogUtils.i("CCCCCC", "在这里点击了试用");
                    // A try count of 0 blocks the trial; any other value opens the trial dialog,
                    // which itself requires a count above 0.
                    if (userInfo.userExpVo.times == 0) {
                        showDialog("您的账号今日可试用已使用完");
                    } else {
                        showTrialDialogFor(HomeFragment.this);
                    }
                }

                @Override
                public void onContinue() {
                    LogUtils.i("CCCCCC", "在这里点击了继续忍受");
                    showConnectNotifyFor(HomeFragment.this, 0);
                }
            });
        }
        openSpeedDialog.show();
    }

    /**
     * Shows the pre-connect notice unless the connectNotify preference is true, which defaults to
     * false; either way the same type reaches connectWifi.
     */
    public final void showConnectNotify(int type) {
        LogUtils.i("CCCCCC", "connectNotify:" + (!SharedPreUtil.getValue("connectNotify", false)));
        if (!SharedPreUtil.getValue("connectNotify", false)) {
            ConnectNotifyDialog dialog = new ConnectNotifyDialog(getActivity());
            dialog.setOnClickListener(new ConnectNotifyDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    connectWifiFor(HomeFragment.this, type);
                }
            });
            dialog.show();
        } else {
            connectWifi(type);
        }
    }

    /**
     * 刷新连接状态信息
     */
    public final void updateConnectStatus(boolean isCheck) {
        try {
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                if (isCheck) {
                    pingNetwork();
                } else {
                    tvWifiName.setText("已连接：ShiLi");
                    ivWifiStatus.setImageResource(R.mipmap.icon_wifi);
                    llConnectMsg.setVisibility(View.VISIBLE);
                    // Level 3 is rendered as weak signal (orange); 2 as good and any other value
                    // as excellent, both green. In every connected case the button reads 点击重连,
                    // which onClick uses to detect the connected state.
                    int level = WifiConnector.getInstance().getSignalLevel();
                    if (level == 3) {
                        tvLowSSI.setVisibility(View.VISIBLE);
                        tvConnectStatus.setText("WIFI信号弱");
                        tvConnectStatus.setTextColor(getResources().getColor(R.color.main_bt_color));
                        ivWifiBig.setImageResource(R.mipmap.icon_wifi_big_og);
                        gifSecond.setImageResource(R.drawable.gif_connect_org);
                        tvInternet.setText("点击重连");
                    } else {
                        tvLowSSI.setVisibility(View.GONE);
                        if (level == 2) {
                            tvConnectStatus.setText("WIFI信号良好");
                        } else {
                            tvConnectStatus.setText("WIFI信号优");
                        }
                        tvConnectStatus.setTextColor(getResources().getColor(R.color.green));
                        ivWifiBig.setImageResource(R.mipmap.icon_wifi_big_green);
                        gifSecond.setImageResource(R.drawable.gif_connect_green);
                        tvInternet.setText("点击重连");
                    }
                }
            } else {
                // Not on the target network: announce noNet and draw the disconnected UI, whose
                // 连接上网 label onClick also checks.
                DataChangeEvent dataChangeEvent = new DataChangeEvent("noNet");
                EventBus.getDefault().post(dataChangeEvent);
                tvWifiName.setText("未连接示例WIFI");
                ivWifiStatus.setImageResource(R.mipmap.icon_wifi_not_connect);
                ivWifiBig.setImageResource(R.mipmap.icon_wifi_big_blue);
                tvInternet.setText("连接上网");
                gifSecond.setImageResource(R.drawable.gif_connect_blue);
                llConnectMsg.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for the gateway id after a connection, then schedules the reachability
     * check. With isRetry true, one more attempt is made when the request fails and no id is
     * stored yet.
     */
    public final void fetchGwid(boolean isRetry) {
        // Callbacks are not moved to the main thread here, so all UI work goes through
        // wifiHandler.
        NetServer.getInstance().getGwid().subscribe((GwidInfo data) -> {
            try {
                if (data != null && !TextUtils.isEmpty(data.gwid)) {
                    String storedGwid = SharedPreUtil.getString("gwid");
                    // The same gateway as before only needs a redraw from cached data (101); a new
                    // or first gateway reloads the profile from the server. The new id is stored
                    // afterwards in both cases.
                    if (!TextUtils.isEmpty(storedGwid) && storedGwid.equals(data.gwid)) {
                        wifiHandler.sendEmptyMessage(101);
                    } else {
                        loadUserData();
                    }
                    SharedPreUtil.setStringValue(Objects.requireNonNull(getActivity()), "gwid", data.gwid);
                }
                // Non-members get the full check (99: ping, then 104 or 100) after 1 second.
                // Members, and the case with no profile yet, only get the IP poll (100).
                if (userInfo != null && userInfo.viplv.value != 1) {
                    wifiHandler.sendEmptyMessageDelayed(99, 1000);
                } else {
                    wifiHandler.sendEmptyMessageDelayed(100, 1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, throwable -> {
            if (TextUtils.isEmpty(SharedPreUtil.getString("gwid"))) {
                if (isRetry) {
                    // Passing false caps the attempts at two: e.g. fetchGwid(true) fails,
                    // fetchGwid(false) fails, then nothing more is scheduled.
                    fetchGwid(false);
                }
            } else {
                // With a stored id from an earlier session, a failed fetch still schedules the
                // same check as success.
                if (userInfo != null && userInfo.viplv.value != 1) {
                    wifiHandler.sendEmptyMessageDelayed(99, 1000);
                } else {
                    wifiHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
            LogUtils.v("rx", "getGwiddatas" + throwable.getMessage());
        });
    }

    /**
     * Reloads the profile and the list of submitted applications as two independent requests;
     * either may finish first.
     */
    public final void loadUserData() {
        NetServer.getInstance().loginInfo().to(RxLife.to(this)).subscribe((UserInfo userInfo) -> {
            LogUtils.e("rx_getData", userInfo);
            this.userInfo = userInfo;
            // The profile is also kept application-wide so a later failed load can fall back to
            // it.
            MyApplication.getMyApplication().setUserInfo(userInfo);
            // The login callback's thread is not fixed here, so views are touched through
            // runOnUiThread. The subscription ends when the fragment is destroyed.
            getActivity().runOnUiThread(() -> {
                mRefreshLayout.finishRefresh();
                updateUserViewFor(HomeFragment.this, true);
            });
        }, throwable -> {
            getActivity().runOnUiThread(() -> {
                mRefreshLayout.finishRefresh();
                // On failure the screen is redrawn from the last application-wide profile, which
                // may be null before any successful load.
                userInfo = MyApplication.getMyApplication().getUserInfo();
                updateUserViewFor(HomeFragment.this, true);
            });
            if (throwable instanceof ParseException) {
                String code = ((ParseException) throwable).getErrorCode();
                // A 401 parse error means the token expired: it is cleared and the login screen
                // replaces this activity.
                if (code.equals("401")) {
                    showToastOnUiThread("登录过期，请重新登录");
                    SharedPreUtil.setValue(getActivity(), "Token", "");
                    Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                    startActivity(logoutInt);
                    getActivity().finish();
                }
            }
        });
        NetServer.getInstance().getApplyData().subscribe(applyData -> {
            // On error applyList keeps its previous contents, so showOperationDialog may still
            // find earlier applications.
            this.applyList = applyData;
        }, throwable -> LogUtils.v("rx", "getApplyData" + throwable.getMessage()));
    }

    /**
     * Redraws the user panel from userInfo: carrier rows, header icon, member or trial styling and
     * validity, then starts a connectivity check. A null userInfo throws at the start and the
     * catch leaves the panel unchanged.
     */
    public final void updateUserView(boolean isRxData) {
        try {
            // The detected carrier is saved for the tvOpen click before any view is touched.
            String phoneType = PhoneUtils.checkPhoneType(userInfo.phone);
            carrierType = phoneType;
            // Each carrier row shows its open button only when the school's flag for that carrier
            // is true.
            if (userInfo.school.mobile) {
                tvMobileLabel.setText("移动用户升级高速会员");
                tvMobileOpen.setVisibility(View.VISIBLE);
            } else {
                tvMobileLabel.setText("移动用户暂不支持，请选择办理其他运营商业务开通！");
                tvMobileOpen.setVisibility(View.GONE);
            }
            if (userInfo.school.unicom) {
                tvUnicomLabel.setText("联通用户升级高速会员");
                tvUnicomOpen.setVisibility(View.VISIBLE);
            } else {
                tvUnicomLabel.setText("联通用户暂不支持，请选择办理其他运营商业务开通！");
                tvUnicomOpen.setVisibility(View.GONE);
            }
            if (userInfo.school.telecom) {
                tvTelecmLabel.setText("电信用户升级高速会员");
                tvTelecmOpen.setVisibility(View.VISIBLE);
            } else {
                tvTelecmLabel.setText("电信用户暂不支持，请选择办理其他运营商业务开通！");
                tvTelecmOpen.setVisibility(View.GONE);
            }

            int srcType = -1;
            // Maps the carrier key to the header icon: 0 mobile, 1 telecom, 2 unicom, 3 other. An
            // unrecognised key keeps -1, and the header image is left as it was.
            switch (phoneType) {
                case "telecom":
                    srcType = 1;
                    break;
                case "mobile":
                    srcType = 0;
                    break;
                case "unicom":
                    srcType = 2;
                    break;
                case "other":
                    srcType = 3;
                    break;
            }
            switch (srcType) {
                case 0:
                    if (!userInfo.school.mobile) {
                        tvMobileLabel.setText("移动用户暂不支持，请选择办理其他运营商业务开通！");
                    }
                    ivHeader.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_mobile));
                    break;
                case 1:
                    if (!userInfo.school.telecom) {
                        tvTelecmLabel.setText("电信用户暂不支持，请选择办理其他运营商业务开通！");
                    }
                    ivHeader.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_telecom));
                    break;
                case 2:
                    if (!userInfo.school.unicom) {
                        tvUnicomLabel.setText("联通用户暂不支持，请选择办理其他运营商业务开通！");
                    }
                    ivHeader.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_unicom));
                    break;
                case 3:
                    ivHeader.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_default));
                    break;
            }

            long endTime = SharedPreUtil.getValue("expTime", 0L);
            // Same seconds-based trial test as in onClick, recomputed here so the panel follows
            // the current clock.
            boolean isShowTial = endTime - System.currentTimeMillis() / 1000 > 0 && endTime != 0;
            tvPhone.setText(PhoneUtils.phoneMask(userInfo.phone));
            // Members (viplv value 1) and users on an active trial both get the member styling;
            // trial users then have the support panels switched back below.
            if (userInfo.viplv.value == 1 || isShowTial) {
                llMemberSupport.setVisibility(View.VISIBLE);
                llNotMember.setVisibility(View.GONE);
                if (userInfo.authState == 1) {
                    tvReauth.setVisibility(View.GONE);
                    // Phone verified: the reauth button is hidden and the tip names the day of the
                    // month, e.g. authDate 5 reads as day 5.
                    tvMemberTip.setText(String.format("每月%d号会对您的号码进行验证，请确保该号码正常使用。", userInfo.school.authDate));
                } else {
                    tvMemberTip.setText("请验证您的手机号码，否则高速会员权益失效。");
                    tvReauth.setVisibility(View.VISIBLE);
                }
                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi6_h));
                tvPhone.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setText("高速会员");
                tvLevel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_level_member));
                llUserBg.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_main_user_member));

                tvDownload.setText("100Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.text_color_member));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.text_color_member));

                WifiConnector.getInstance().getConnectionInfo();
                tvSpeed.setText("快");
                tvSpeed.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeedLabel.setText("上网速度");
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                // During a trial the end time is the stored trial expiry, marked as a trial, and
                // the non-member panel stays visible; otherwise it is the member expiry from the
                // profile.
                if (isShowTial) {
                    llMemberSupport.setVisibility(View.GONE);
                    llNotMember.setVisibility(View.VISIBLE);
                    tvEndTime.setText(TimeUtils.getTimeT(endTime) + "(试用)");
                } else {
                    tvEndTime.setText(TimeUtils.getDate(userInfo.viptime));
                }
                tvEndTime.setTextColor(getResources().getColor(R.color.text_color_member));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.text_color_member));
            } else {
                llMemberSupport.setVisibility(View.GONE);
                llNotMember.setVisibility(View.VISIBLE);
                llSupport.setVisibility(View.VISIBLE);
                llOtherSupport.setVisibility(View.GONE);
                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi_g));
                tvPhone.setTextColor(getResources().getColor(R.color.main_user_color));

                tvLevel.setText("普通会员");
                tvLevel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
                tvLevel.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_level_normal));
                llUserBg.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_main_user));

                tvDownload.setText("1Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.main_user_color));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));

                tvSpeedLabel.setText("上网速度");
                tvSpeed.setText("慢");
                tvSpeed.setTextColor(getResources().getColor(R.color.main_user_color));
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));

                tvEndTime.setText("永久");
                tvEndTime.setTextColor(getResources().getColor(R.color.main_user_color));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));
            }

            // Every redraw ends with a reachability check, so profile updates also refresh the
            // connection status asynchronously.
            updateConnectStatus(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Submits a carrier application with a loading indicator and handles the result on the main
     * thread. Both 200 and 400 open the management screen for that carrier, and only 200 shows the
     * success toast.
     */
    public final void applyOperation(String opType) {
        NetServer.getInstance().apply(opType).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    HomeFragment.this.showLoading("提交中...");
                })
                .doFinally(this::dismissLoading)
                .to(RxLife.to(this)).subscribe(resp -> {
            if (resp.getCode() == 200) {
                showToastOnUiThread("提交成功");
                Intent intent = new Intent(getActivity(), AboutOpMgrActivity.class);
                intent.putExtra("opType", opType);
                startActivity(intent);
            } else if (resp.getCode() == 401) {
                showToastOnUiThread("登录过期，请重新登录");
                SharedPreUtil.setValue(getActivity(), "Token", "");
                Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                startActivity(logoutInt);
                Objects.requireNonNull(getActivity()).finish();
            } else if (resp.getCode() == 400) {
                Intent intent = new Intent(getActivity(), AboutOpMgrActivity.class);
                intent.putExtra("opType", opType);
                startActivity(intent);
            } else {
                showDialog(resp.getMsg());
            }
        }, throwable -> {
            if (throwable instanceof ParseException) {
                String code = ((ParseException) throwable).getErrorCode();
                if (code.equals("401")) {
                    showToastOnUiThread("登录过期，请重新登录");
                    SharedPreUtil.setValue(getActivity(), "Token", "");
                    Intent logoutInt = new Intent(getActivity(), LoginActivity.class);
                    startActivity(logoutInt);
                    Objects.requireNonNull(getActivity()).finish();
                } else if (code.equals("400")) {
                    Intent intent = new Intent(getActivity(), AboutOpMgrActivity.class);
                    intent.putExtra("opType", opType);
                    startActivity(intent);
                } else {
                    showDialog(throwable.getMessage());
                }
            } else {
                // Failures that are not parse errors, such as no network, get a generic retry
                // message.
                showDialog("网络异常，请稍后再试。");
            }
        });
    }

    /**
     * An application already in applyList for this carrier opens its management screen without a
     * new request. Otherwise the user confirms in the shared dialog, and only confirm submits.
     */
    public final void showOperationDialog(final String opType, String tip) {
        for (ApplyDataResp dataResp : applyList) {
            if (dataResp.getOptype().equals(opType)) {
                Intent intent = new Intent(getActivity(), AboutOpMgrActivity.class);
                intent.putExtra("opType", opType);
                startActivity(intent);
                return;
            }
        }
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity());
        }
        commonDialog.setMessage(tip);
        // The buttons are replaced on each call, so a dialog already showing from an earlier call
        // now submits this carrier.
        commonDialog.setDoubleButton("确定", () -> applyFor(HomeFragment.this, opType),
                "取消", null);
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    /**
     * Quick reachability check: one echo request with a 1-second deadline on a pool thread,
     * reported as 104 when it succeeds and 103 when it fails. An exception posts nothing, so the
     * screen is not updated.
     */
    public final void pingNetwork() {
        Callable callable = () -> {
            int status;
            try {
                status = Runtime.getRuntime().exec("ping -c 1 -w 1 www.baidu.com").waitFor();
                LogUtils.e("aaaaaa", "status:" + status);
                if (status == 0) {
                    wifiHandler.sendEmptyMessage(104);
                    return "网络已连接";
                } else {
                    wifiHandler.sendEmptyMessage(103);
                    return "网络连接失败";
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("AAAAAAA", e);
                return "";
            }
        };
        MyApplication.getMyApplication().getThreadPoolUtils().submit(callable);
    }

    /**
     * Static forwarders below let the handler, listeners and lambdas reach instance methods
     * through an explicit fragment argument.
     */
    public static void connectWifiFor(HomeFragment fragment, int type) {
        fragment.connectWifi(type);
    }

    public static void updateUserViewFor(HomeFragment fragment, boolean isRxData) {
        fragment.updateUserView(isRxData);
    }

    public static void showTrialDialogFor(HomeFragment fragment) {
        fragment.showTrialDialog();
    }

    public static void applyFor(HomeFragment fragment, String opType) {
        fragment.applyOperation(opType);
    }

    public static void showConnectNotifyFor(HomeFragment fragment, int type) {
        fragment.showConnectNotify(type);
    }

    public static void showOpenSpeedDialogFor(HomeFragment fragment) {
        fragment.showOpenSpeedDialog();
    }

    public static void fetchGwidFor(HomeFragment fragment, boolean isRetry) {
        fragment.fetchGwid(isRetry);
    }

    public static void updateConnectStatusFor(HomeFragment fragment, boolean isCheck) {
        fragment.updateConnectStatus(isCheck);
    }

    /**
     * Returns the connect type recorded by the last connectWifi call, or -1 before any.
     */
    public static int getPendingConnectType(HomeFragment fragment) {
        return fragment.pendingConnectType;
    }

    /**
     * Returns the fragment's current profile, which is null until a load succeeds.
     */
    public static UserInfo getUserInfo(HomeFragment fragment) {
        return fragment.userInfo;
    }
}
