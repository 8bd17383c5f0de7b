/*
 * Runs the home screen that joins the phone to the target Wi-Fi and then signs the user onto that
 * network through a web portal. A tap on the connect button passes the gates in onClick and
 * tryConnectWifi. Then connect joins the network, and MainHandler message 99 probes internet
 * access. If the probe fails, message 100 requests a Wi-Fi network whose callback fetches the
 * gateway id, posts the connect request and sends the portal URL. Integer message codes on one
 * handler drive every step and retry, and they share the index retry budget, the isConntect guard
 * and the feedback log with the activity's network callbacks. Around that flow the screen switches
 * two tab fragments and handles permissions, welfare offers and QR scans.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.eventbus.DataChangeEvent;
import com.ixvedex.wifi.eventbus.ReconnectEvent;
import com.ixvedex.wifi.eventbus.WifiChangeEvent;
import com.ixvedex.wifi.model.UserConnectModel;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.http.ApiCallBackListener;
import com.ixvedex.wifi.net.http.HttpUtils;
import com.ixvedex.wifi.net.resp.ConnectInfo;
import com.ixvedex.wifi.net.resp.ConnectInfoResp;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.GwidInfo;
import com.ixvedex.wifi.net.resp.IkuiAuthResp;
import com.ixvedex.wifi.net.resp.MessageResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.net.resp.Welfareresp;
import com.ixvedex.wifi.service.HostService;
import com.ixvedex.wifi.ui.fragment.MineFragment;
import com.ixvedex.wifi.ui.fragment.WiFiFragment;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.ConnectFailDialog;
import com.ixvedex.wifi.ui.view.NotifyPermissionDialog;
import com.ixvedex.wifi.ui.view.TrialMemberDialog;
import com.ixvedex.wifi.ui.view.WelfareDialog;
import com.ixvedex.wifi.utils.IpUtil;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.NetworkUtils;
import com.ixvedex.wifi.utils.PermisionUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.TimeUtils;
import com.ixvedex.wifi.utils.UpdateVervisonUtil;
import com.umeng.analytics.MobclickAgent;

import com.rxjava.rxlife.RxLife;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.exception.ParseException;

public class HomeActivity extends BaseActivity {
    /**
     * Request code for the HMS scanner. sacnQrcode also uses it for its camera and storage
     * permission requests, and onActivityResult reads scan results only under this code.
     */
    public final int CAMERA_REQ_CODE = 100;
    /**
     * Request code for the permission batch from initPermissions and the settings dialog;
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 1001;
    @BindView(R.id.tvInternet)
    public TextView tvInternet;
    @BindView(R.id.tvHomeWifi)
    public TextView tvHomeWifi;
    @BindView(R.id.tvHomeMineText)
    public TextView tvHomeMineText;
    @BindView(R.id.ivHomeWifiIcon)
    public ImageView ivHomeWifiIcon;
    @BindView(R.id.ivHomeMineIcon)
    public ImageView ivHomeMineIcon;
    @BindView(R.id.ivGif)
    public ImageView ivGif;
    @BindView(R.id.ivWifi)
    public ImageView ivWifi;
    @BindView(R.id.rlConnectBtn)
    public RelativeLayout rlConnectBtn;
    @BindView(R.id.llConnectWifi)
    public LinearLayout llConnectWifi;
    /**
     * True while the Wi-Fi tab is shown; onClick uses it to skip a fragment transaction when the
     * tapped tab is already the current one.
     */
    public boolean isHomeWifi;
    public MineFragment mMineFragment;
    public WiFiFragment mWiFiFragment;
    /**
     * Popup taken from the notifyLast reply in getData. When its wifiState is 0 and its content is
     * not empty, a connect tap shows it and stops there.
     */
    public MessageResp.DataBean schoolMsgResp;
    /**
     * Profile from MyApplication, reloaded in onResume and replaced by getUserInfo; its school
     * flags gate connecting and it feeds the diagnostics snapshot and the connect report.
     */
    public UserInfo userInfo;
    /**
     * Fragment manager, fetched on the first changeFragment call.
     */
    public FragmentManager fm;
    public int mStatus = -1;
    /**
     * Time of the last accepted connect tap, used for the 2 second throttle in onClick.
     */
    public long connectTime = 0;
    /**
     * Trial flag of the last tryConnectWifi call, reused when message 201 retries after a scan.
     */
    public boolean isTrial;
    /**
     * Set when tryConnectWifi switches Wi-Fi on; it lets message 106 rescan once more before
     * giving up.
     */
    public boolean openWifi;
    /**
     * Location permission dialog, created once and reused on every denial.
     */
    public CommonDialog commonDialog;
    /**
     * Dialog reused for every onConnectFail report, so repeated failures update one window instead
     * of stacking new ones.
     */
    public CommonDialog connectFailDialog;

    /**
     * 联网状态变化，当前不做处理
     */
    private void connectStatus(int status) {

    }

    /**
     * Callback for the Wi-Fi network requested in message 100. When that network becomes
     * available, the callback binds the whole process to it, so the gateway id, connect and portal
     * requests leave through Wi-Fi even when mobile data is the default route. It then starts the
     * gateway id lookup with the current connection info.
     */
    public ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
                getGwid(HomeActivity.this, WifiConnector.getInstance().getConnectionInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 连接成功
     */
    public boolean isConnectSuccess = false;
    /**
     * Counts internet probes that succeeded without a Wi-Fi route. A connect tap resets it. When
     * it equals exactly 5 and isConnectSuccess is true, message 99 asks the user to turn off
     * mobile data instead of retrying.
     */
    public int connectCount = 0;
    /**
     * Fetched in initView; message 100 requests the Wi-Fi network through it, and onDestroy
     * unregisters the callback through it.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Guard so that message 100 registers the network request only once per attempt. connect and
     * every gateway, connect-info and portal response set it back to false, which lets the next
     * 100 request again.
     */
    public boolean isConntect = false;
    /**
     * Retry budget shared by every step. Paths that start authentication set it to 2, and each
     * retry spends one, so a failing step runs at most three times. Example: 100 finds no target
     * with index 2, rejoins and leaves 1, then rejoins again and leaves 0, and the third pass
     * shows the failure dialog.
     */
    public int index = 0;
    /**
     * Failed attempts. Above 5, a connect tap offers to report a fault; postFeedback needs more
     * than 1; below 3, tryConnectWifi starts a fresh feedback log.
     */
    public int connectFailCount = 0;

    /**
     * Shows the Wi-Fi tab and routes WifiConnector events to this screen. A successful join
     * fetches the gateway id from the server and, after 500 ms, probes internet access (99) and
     * records the connection (300).
     */
    private void initView() {
        mWiFiFragment = new WiFiFragment();
        mMineFragment = new MineFragment();
        changeFragment(mWiFiFragment, true);
        setHomeWifiStatus(true);
        WifiConnector.getInstance().setListener(new WifiConnector.WifiListener() {
            @Override
            public void onOpen() {
                // Switching Wi-Fi on or off only redraws the not-yet-online state.
                changeConntectStetus(true);
            }

            @Override
            public void onClose() {
                changeConntectStetus(true);
            }

            @Override
            public void onConnectFail() {
                if(connectFailDialog==null){
                    connectFailDialog = new CommonDialog(HomeActivity.this);
                    connectFailDialog.setDismissOnClick(true);
                }
                // The retry button repeats connect with the trial mode of the failed attempt, kept
                // in mIsExp.
                connectFailDialog.setSingleButton("重试", () -> {
                    connect(mIsExp);
                });
                connectFailDialog.setMessage(getString(R.string.connect_fail));
                if(!connectFailDialog.isShowing()){
                    connectFailDialog.show();
                }

            }

            @Override
            public void onConnectOther() {
                // Joined a network other than the target: redraw the idle state and the user card.
                changeConntectStetus(true);
                mWiFiFragment.showUserInfo(userInfo);
            }

            @Override
            public void onConnectSussess(WifiInfo connectionInfo) {
                // This server-side gateway lookup runs alongside the internet probe;
                // authentication starts only if probe 99 fails.
                getGwid();
                sendMessage(99, 500);
                sendMessage(300, 500);
            }
        });
        Glide.with(this).asGif().load(R.drawable.gif_connect_blue).into(ivGif);
        // Must be set before message 100 runs, because that message requests the network through
        // it.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        // The null checks let a transaction run even if a fragment has not been created.
        if (mWiFiFragment != null) {
            transaction.hide(mWiFiFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    public int mIsExp = 0;//是否试用0正常1试用
    /**
     * Starts one connect attempt in trial mode isExp. If the phone is already on the target
     * network, it records the connection and goes straight to authentication (message 100) with a
     * budget of 2 retries. Otherwise it asks WifiConnector to join and leaves the rest to the
     * listener's onConnectSussess or onConnectFail. A join that cannot even start shows a retry
     * message when the target is in the scan results, and the not-found dialog when it is not.
     */
    private void connect(int isExp) {
        try {
            // Cleared so that message 100 may request the network again for this attempt.
            isConntect=false;
            mIsExp = isExp;
            LogUtils.i("rx", "connect:" + isExp);
            LogUtils.e("rx", WifiConnector.getInstance().getConnectionInfo());
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                ConnectWiFiEntityCtr.insertEntity(WifiConnector.getInstance().getConnectionInfo());
                showLoading(getString(R.string.connecting));
                LogUtils.d("rx", "connect:100");
                index = 2;
                sendMessage(100);
            } else {
                showLoading(getString(R.string.connecting));
                boolean isConnect = WifiConnector.getInstance().connect(true);
                LogUtils.i("rx", "正在连接中:" + isConnect);
                if (!isConnect) {
                    if (WifiConnector.getInstance().findTargetScanResult(true) != null) {
                        showDialogMain("连接失败", "连接星联WIFI失败,请稍后再试。");
                        ActionEntityCtr.insertEntity("连接星联WIFI失败");
                    } else {
                        ActionEntityCtr.insertEntity("未检测到星联WIFI");
                        ConnectFailDialog connectFailDialog = new ConnectFailDialog(this);
                        connectFailDialog.show();
                    }
                }
            }


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Diagnostic log of the current attempt. Steps append their results here and postFeedback
     * uploads it. tryConnectWifi replaces it only while connectFailCount is below 3, so later
     * failures accumulate in one log.
     */
    public StringBuilder feedback = new StringBuilder();

    /**
     * Runs every step of the connect flow by message code on the main thread. It holds the
     * activity weakly, so queued delayed messages do not keep a finished screen alive. Each
     * message first checks that the activity still exists and is not destroyed.
     */
    public static class MainHandler extends Handler {
        //将要执行的操作写在重写的handleMessage()方法中
        public final WeakReference<HomeActivity> mActivity;

        public MainHandler(HomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Sends the portal URL with release_type=2. Result 10000 clears the failure count, stores
         * the trial expiry or 0, and queues 99, 101 and 104. Any other result opens the URL with
         * release_type=1 in WebviewActivity. A failed request retries message 100 after 500 ms
         * while index lasts.
         */
        private void connectAikuai(HomeActivity activity, String localsearch) {
            HttpUtils.getInstance().get(localsearch + "&release_type=2", "aikuai", new ApiCallBackListener<String>() {
                @Override
                public void onFailure(DataNullResp msg, int errorCode) {
                    activity.isConntect = false;
                    if (activity.index > 0) {
                        activity.index--;
                        sendMessage(100, 500);
                    } else {
                        sendMessage(103);
                        ActionEntityCtr.insertEntity("提交爱快认证失败：" + localsearch + "&release_type=2");
                        activity.connectFailCount++;
                        activity.feedback.append("提交爱快认证失败：").append(errorCode).append("\n");
                        activity.showToastbg("认证失败，请稍后再试");
                        if (msg != null) {
                            String error = msg.getMsg();
                            ActionEntityCtr.insertEntity(msg.getMsg());
                            if (error.contains("SSL")) {
                                activity.showDialogBg("连接失败", "失败原因：您的手机依然使用流量访问互联网，请关闭移动数据后再尝试连接。");
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        activity.isConntect = false;
                        IkuiAuthResp ikuiAuthResp = new Gson().fromJson(s, IkuiAuthResp.class);
                        if (ikuiAuthResp.result == 10000) {
                            activity.connectFailCount = 0;
                            activity.feedback.append("提交爱快认证成功：").append(s).append("\n");
                            ActionEntityCtr.insertEntity("爱快认证成功：" + s);
                            if (activity.mIsExp == 1 && null != ikuiAuthResp.data) {
                                SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", ikuiAuthResp.data.expires);
                            } else {
                                SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", 0L);
                            }
                            activity.mIsExp = 0;
                            sendMessage(99);
                            sendMessage(101);
                            sendMessage(104);
                            activity.showToastbg("连接WIFI成功");
                        } else {
                            activity.connectFailCount++;
                            activity.feedback.append("提交爱快认证失败：").append(s).append("\n");
                            ActionEntityCtr.insertEntity("爱快认证失败：" + s);
                            SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", 0L);
                            sendMessage(107);
                            LogUtils.e("rx", "url:" + localsearch.replaceAll("token=[^&]*", "token=***"));
                            Intent intent = new Intent(activity, WebviewActivity.class);
                            intent.putExtra("title", "认证结果");
                            intent.putExtra("url", localsearch + "&release_type=1");
                            try {
                                PendingIntent pi = PendingIntent.getActivity(activity, 100, intent, PendingIntent.FLAG_ONE_SHOT);
                                pi.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e(e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Posts gwid, trial mode, MAC and IP to the connect endpoint and turns the reply into a
         * portal URL for connectAikuai. A transport error resends the same request while index
         * lasts.
         */
        private void getConnectInfo(HomeActivity activity, int isExp, String mac, String localIp, String gwid) {
            try {
                JSONObject json = new JSONObject();
                json.put("gwid", gwid);
                json.put("isExp", isExp);
                json.put("platform", "android");
                json.put("mac", mac);
                json.put("userIp", localIp);
                HttpUtils.getInstance().post("/api/v2/h5/user/connect", "connect", json.toString(), new ApiCallBackListener<ConnectInfoResp>() {
                    @Override
                    public void onFailure(DataNullResp msg, int errorCode) {
                        ActionEntityCtr.insertEntity("提交认证数据失败：" + errorCode);
                        activity.isConntect = false;
                        if (errorCode == 1006) {
                            activity.showToastbg(activity.getString(R.string.login_time_out));
                            SharedPreUtil.setValue(activity, "Token", "");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                            return;
                        }
                        if (msg != null) {
                            ActionEntityCtr.insertEntity("提交认证数据失败：" + msg.getMsg());
                            sendMessage(107);
                            activity.showDialogBg("提示", msg.getMsg());
                            return;
                        }
                        int netWorkstatus = NetworkUtils.getNetworkState(activity);
                        ActionEntityCtr.insertEntity("当前网络状态：" + (netWorkstatus == 1 ? "WIFI网络" :
                                (netWorkstatus == 2 ? "数据流量" :
                                        (netWorkstatus == 3 ? "其他网络" : "无网络"))));
                        if (activity.index > 0) {
                            activity.index--;
                            getConnectInfo(activity, isExp, mac, localIp, gwid);
                        } else {
                            activity.connectFailCount++;
                            activity.feedback.append("获取认证信息失败,错误码：").append(errorCode).append("\n");
                            sendMessage(103);
                            activity.showToastbg("获取用户信息失败,请稍后再试。");
                        }
                    }

                    @Override
                    public void onSuccess(ConnectInfoResp response) {
                        try {
                            activity.isConntect = false;
                            ConnectInfo msg = response.getData();
                            if (TextUtils.isEmpty(msg.getUserIp()) && TextUtils.isEmpty(msg.getUserIp())) {
                                activity.showDialog("提示", response.getMsg());
                                return;
                            }
                            String localsearch = "https://portal.ikuai8-wifi.com/Action/webauth-up?";
                            localsearch += "&type=20";
                            localsearch += "&custom_name=" + msg.getUserId();
                            localsearch += "&mac=" + msg.getMac();
                            localsearch += "&token=" + msg.getToken();
                            localsearch += "&user_ip=" + msg.getUserIp();
                            localsearch += "&timestamp=" + msg.getTimestamp();
                            localsearch += "&upload=" + msg.getUpload();
                            localsearch += "&download=" + msg.getDownload();
                            localsearch += "&timeout=" + msg.getTimeout();
                            activity.feedback.append("提交爱快认证：").append(localsearch).append("\n");
                            ActionEntityCtr.insertEntity("提交爱快认证：" + localsearch);
                            connectAikuai(activity, localsearch);
                            UserConnectModel userConnectModel = new UserConnectModel();
                            userConnectModel.gwid = SharedPreUtil.getString("gwid");
                            userConnectModel.user_id = activity.userInfo.userId;
                            userConnectModel.user_phone = activity.userInfo.phone;
                            userConnectModel.user_ip = msg.getUserIp();
                            userConnectModel.rssi = WifiConnector.getInstance().getRssi();
                            userConnectModel.user_mac = msg.getMac();
                            userConnectModel.timeout = msg.getTimeout();
                            userConnectModel.download = msg.getDownload();
                            userConnectModel.upload = msg.getUpload();
                            userConnectModel.ap_mac = WifiConnector.getInstance().getConnectionInfo().getBSSID();
                            ActionEntityCtr.insertEntity("提交到运维数据");
                            ActionEntityCtr.insertEntity(new Gson().toJson(userConnectModel));
                            NetServer.getInstance().saveUserConnect(userConnectModel);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (mActivity.get() == null) {
                    return;
                }
                HomeActivity activity = mActivity.get();
                if (activity.isDestroyed()) {
                    return;
                }
                switch (msg.what) {
                    // 108: shows the connecting spinner again before a retried step.
                    case 108: {
                        activity.showLoading(activity.getString(R.string.connecting));
                        break;
                    }
                    // 98 comes from signal changes and 99 from the flow. They share this check,
                    // but because they are separate codes, one that is pending does not suppress
                    // the other. Off the target network the screen drops to the offline state;
                    // otherwise a public page is fetched to test internet access.
                    case 98:
                    case 99:   //检测联网状态
                    {
                        LogUtils.d("msg.what", "msg.what:" + msg.what);
                        if(!WifiConnector.getInstance().isConnectedToTarget()){
                            activity.connectStatus(0);
                            sendMessage(103);
                            return;
                        }
                        HttpUtils.getInstance().get("https://www.baidu.com", "baidu", new ApiCallBackListener<String>() {
                            @Override
                            public void onFailure(DataNullResp msg, int errorCode) {
                                //未连接互联网
                                activity.connectStatus(0);
                                // No internet through the target network: show the offline state,
                                // then start authentication with a fresh budget of 2.
                                sendMessage(103);
                                LogUtils.d("rx", "网络连接失败:" + 100);
                                activity.index = 2;
                                sendMessage(100);
                                activity.feedback.append("连接百度失败，开始尝试认证。\n");
                            }

                            @Override
                            public void onSuccess(String s) {
                                LogUtils.d("rx", "s:" + s);
                                //已联网
                                if (NetworkUtils.isWifi(activity.getApplicationContext())) {
                                    // Reached the internet over Wi-Fi: online state, and the
                                    // failure count is cleared.
                                    sendMessage(104);
                                    activity.feedback.append("连接百度成功，当前WiFi网络环境，联网成功。\n");
                                    activity.connectStatus(1);
                                    activity.connectFailCount = 0;
                                } else {
                                    // Reached the internet but not over Wi-Fi, so authentication
                                    // is retried. The exception is when connectCount is exactly 5
                                    // after a portal answer: then the user is told to turn off
                                    // mobile data. Example: five such probes raise connectCount
                                    // from 0 to 5, and the sixth shows the dialog.
                                    if (activity.connectCount == 5 && activity.isConnectSuccess) {
                                        activity.showDialogBg("请关闭数据流量后重新连接");
                                    } else {
                                        activity.connectStatus(0);
                                        activity.index = 2;
                                        sendMessage(100);
                                        activity.feedback.append("连接百度成功，但当前非WiFi网络环境。\n");
                                        activity.connectCount++;
                                    }
                                }
                            }
                        });

                        break;
                    }
                    // 100: confirms the target network and a usable IP, then asks the system for a
                    // Wi-Fi network with internet capability; the callback's onAvailable continues
                    // with the gateway id.
                    case 100: //校验IP并开始认证
                    {
                        LogUtils.d("rx", "这里是Handler100");
                        WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
                        // Not on the target network: rejoin and check again after 1 s while index
                        // lasts, then log device info and fail.
                        if (!WifiConnector.getInstance().isConnectedToTarget()) {
                            if (activity.index > 0) {
                                WifiConnector.getInstance().connect(false);
                                activity.index--;
                                sendMessage(100,1000);
                            } else {
                                activity.addEquipmentInfo();
                                activity.feedback.append("执行到认证环节，但检测到非星联WiFi。\n");
                                ActionEntityCtr.insertEntity("检测到非星联WiFi:" + wifiInfo.getSSID() + "\n" + "bssid:" + wifiInfo.getBSSID());
                                ActionEntityCtr.insertEntity("执行到认证环节，但检测到非星联WiFi。");
                                activity.showDialogMain("连接失败", "连接星联WiFi失败，请稍后再试。当前WiFi为：" + wifiInfo.getSSID());
                                sendMessage(103);
                            }
                            return;
                        } else {
                            // Below -90 dBm only a hint is shown and authentication still goes
                            // ahead; the device snapshot is written to the action log.
                            if (wifiInfo.getRssi() < -90) {
                                activity.showToastMain("当前连接设备信号弱，最好移步到信号最强位置");
                            }
                            ActionEntityCtr.insertEntity(activity.addEquipmentInfo());
                        }

                        if (IpUtil.int2Ip(wifiInfo.getIpAddress()).equals("0.0.0.0")) {
                            LogUtils.d("rx", "未获取到Ip");
                            if (activity.index > 0) {
                                activity.index--;
                                sendMessage(100,2000);
                                return;
                            } else {
                                activity.connectFailCount++;
                                ActionEntityCtr.insertEntity("获取IP失败");
                                activity.showDialogMain("连接失败", "失败原因：获取IP失败。");
                                return;
                            }

                        }
                        // A connection without a DHCP lease is only logged as a static IP setting,
                        // and the flow continues.
                        if (WifiConnector.getInstance().isConnectedToTarget() && !WifiConnector.getInstance().hasDhcpLease()) {
                            activity.isConntect = false;
                            ActionEntityCtr.insertEntity("请勿设置静态IP");
                        }

                        LogUtils.d("rx", "这里开始认证");
                        // Only one network request per attempt. connectNetworkTime is zeroed so
                        // that the first onAvailable passes the 60 ms duplicate filter in getGwid.
                        if (activity.isConntect == false) {
                            activity.isConntect = true;
                            LogUtils.d("rx", "connectNetworkTime:" + activity.connectNetworkTime);
                            activity.connectNetworkTime = 0;
                            NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            //设置指定网络传输特征
                            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            NetworkRequest request = builder.build();
                            // Unregistering first keeps a single registration of the shared
                            // callback. When nothing is registered, ConnectivityManager throws,
                            // and the exception is caught here.
                            try {
                                activity.connectivityManager.unregisterNetworkCallback(activity.callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.connectivityManager.requestNetwork(request, activity.callback);
                        }
                        break;
                    }
                    // 107 and 105 only hide the spinner, for steps that have already shown their
                    // own message.
                    case 107:
                        activity.dismissLoading();
                        break;
                    // 103: offline state on this screen and, through a noNet event, in other
                    // subscribers.
                    case 103: //网络连接失败
                    {
                        activity.dismissLoading();
                        EventBus.getDefault().post(new DataChangeEvent("noNet"));
                        activity.changeConntectStetus(true);
                        activity.mWiFiFragment.updateWifiStatus(true);

                    }
                    break;
                    // 104: online state, announced with a haveNet event.
                    case 104:
                        //网络连接成功
                        EventBus.getDefault().post(new DataChangeEvent("haveNet"));
                        activity.changeConntectStetus(false);
                        activity.mWiFiFragment.updateWifiStatus(false);
                        break;
                    // 101: pushes the current userInfo into both fragments.
                    case 101: {
                        activity.mWiFiFragment.showUserInfo(activity.userInfo);
                        activity.mMineFragment.refreshUserInfo();
                        break;
                    }
                    case 105:
                        activity.dismissLoading();
                        break;
                    // 110: background check of the connection, repeated every 10 s while on the
                    // target network. onStop removes it and onResume starts it again. Leaving the
                    // target ends the loop, because this branch returns before queuing the next
                    // 110.
                    case 110:
                        if (!WifiConnector.getInstance().isConnectedToTarget()) {
                            activity.connectStatus(0);
                            return;
                        }
                        try {
                            // The subscription is tied to the activity's lifecycle through RxLife.
                            NetServer.getInstance().getNetStatus()
                                    .to(RxLife.to(mActivity.get()))
                                    .subscribe(s -> {
                                        LogUtils.d("rx", "s:" + s);
                                        if (NetworkUtils.isWifi(activity.getApplicationContext())) {
                                            sendMessage(104);
                                            activity.connectStatus(1);
                                        } else {
                                            activity.connectStatus(0);
                                            sendMessage(103);
                                        }
                                    }, throwable -> {
                                        activity.connectStatus(0);
                                        sendMessage(103);
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Queued even when the check throws, so the loop keeps running.
                        sendMessage(110, 10000);
                        break;
                    // 106: after Wi-Fi is switched on, waits for scan results. Example:
                    // tryConnectWifi queues it at 2 s. With no results and openWifi set, it
                    // rescans and checks again 1 s later. By then openWifi is false, so that
                    // second check either reports success or just hides the spinner.
                    case 106: {
                        if (WifiConnector.getInstance().getFilteredScanResults().size() > 0) {
                            activity.dismissLoading();
                            activity.showToastMain("WiFi开启成功");
                        } else {
                            if (activity.openWifi) {
                                WifiConnector.getInstance().startScan();
                                sendMessage(106, 1000);
                            } else {
                                activity.dismissLoading();
                            }
                        }
                        activity.openWifi = false;
                        break;
                    }
                    // 200 and 201: scan, wait 2 s, then retry tryConnectWifi with the remembered
                    // trial flag, or show the not-found dialog.
                    case 200: {
                        WifiConnector.getInstance().startScan();
                        activity.showLoading("搜索WiFi信号中…");
                        sendMessage(201, 2000);
                        break;
                    }
                    case 201: {
                        activity.dismissLoading();
                        if (WifiConnector.getInstance().getFilteredScanResults().size() > 0) {
                            activity.tryConnectWifi(activity.isTrial);
                        } else {
                            activity.feedback.append("连接失败：未查找到星联WiFi。\n");
                            ConnectFailDialog connectFailDialog = new ConnectFailDialog(activity);
                            connectFailDialog.show();
                        }
                        break;
                    }
                    // 111: explains a gateway id failure by network state, labelled in the action
                    // log as 1 Wi-Fi, 2 mobile data and 3 another network. State 2 tells the user
                    // to turn off mobile data.
                    case 111: {
                        int netWorkstatus = NetworkUtils.getNetworkState(activity);
                        activity.feedback.append("获取gwid失败，当前网络类型：").append(netWorkstatus).append("\n");
                        ActionEntityCtr.insertEntity("获取Gwid失败，当前网络类型：" + NetworkUtils.getNetworkState(activity));
                        if (netWorkstatus == 0) {
                            activity.showDialogMain("连接失败", "当前网络不通，请稍后重试。");
                        } else if (netWorkstatus == 2) {
                            activity.showDialogMain("连接失败", "失败原因：您的手机依然使用流量访问互联网，请关闭移动数据后再尝试连接。");
                        } else if (netWorkstatus == 3) {
                            activity.showDialogMain("连接失败", "连接上网失败，请稍后重试。");
                        } else {
                            activity.showDialogMain("连接失败", "当前网络不通，请稍后重试。");
                        }
                        break;
                    }
                    // 300: stores the current connection details for a later fault report.
                    case 300: {
                        ConnectWiFiEntityCtr.insertEntity(WifiConnector.getInstance().getConnectionInfo());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void sendMessage(int id) {
            sendMessage(id, 0);
        }

        /**
         * Queues a code unless that code is already pending, so at most one of each waits at a
         * time. A message that is being handled is no longer pending, which lets 110 requeue
         * itself.
         */
        private void sendMessage(int id, long time) {
            if (hasMessages(id)) {
                return;
            }

            if (time > 0) {
                sendEmptyMessageDelayed(id, time);
            } else {
                sendEmptyMessage(id);
            }
        }
    }

    /**
     * Constructed on the main thread during activity creation, so messages run on the UI thread;
     * onDestroy sets it to null.
     */
    public Handler mHandler = new MainHandler(this);


    /**
     * Binds views before initView touches them, and loads userInfo before getWelfare reads its
     * userId. A failure anywhere in setup is caught and logged, and the steps after it are
     * skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, false);
            setContentView(R.layout.activity_home);
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            userInfo = MyApplication.getMyApplication().getUserInfo();
            initPermissions();
            WifiConnector.getInstance().registerReceiver();
            initView();
            startService(new Intent(HomeActivity.this, HostService.class));

            new UpdateVervisonUtil(this).getVersion(false);
            ActionEntityCtr.delete();
            ConnectWiFiEntityCtr.delete();
            MyApplication.getMyApplication().addActivity(this);
            getWelfare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests whatever PermisionUtils reports as missing. Only when nothing is missing does it
     * offer the notification settings dialog, and only if notifications are off and the
     * notifyPermission preference is not set.
     */
    private void initPermissions() {

        String[] permission = PermisionUtils.checkPermissions(getApplicationContext());
        LogUtils.i("CCCCCCC", "PERMISSIONS_STORAGE:" + permission.length);
        if (permission.length > 0) {
            //未允许
            ActivityCompat.requestPermissions(this, permission, REQUEST_EXTERNAL_STORAGE);
        } else {
            NotifyPermissionDialog notifyPermissionDialog = new NotifyPermissionDialog(this);
            notifyPermissionDialog.setOnClickListener(() -> {
                setNotificationP();
            });
            if (!PermisionUtils.isNotificationPermissionOpen(this) && !SharedPreUtil.getValue("notifyPermission", false)) {
                notifyPermissionDialog.show();
            }
        }
    }

    private void setTransport() {
        try {
            if (null != connectivityManager) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pending messages, including the 110 poll, nulls the handler so late network
     * callbacks can no longer post, and releases the Wi-Fi network request of message 100.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        try {
            connectivityManager.unregisterNetworkCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long exitTime;

    /**
     * Back needs two presses within 2 s to finish. The first press shows a hint and stores
     * exitTime. Example: presses at 0 and 1.5 s finish the screen; presses at 0 and 2.5 s show the
     * hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.e("CCCCCC", "KEYCODE_BACK");
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.action_finish_app), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides both tabs, adds the target once with its class name as tag, and shows it in one
     * transaction, so switching tabs keeps each fragment's state instead of recreating it.
     */
    private void changeFragment(Fragment fragment, boolean isInit) {
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        if (!fragment.isAdded()) {
            transaction.add(R.id.mFragment, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment).commit();
    }

    /**
     * Sets only the Wi-Fi tab's look and isHomeWifi; the mine tab's look is set by
     * setHomeMineStatus.
     */
    private void setHomeWifiStatus(boolean isHomeWifi) {
        this.isHomeWifi = isHomeWifi;
        if (isHomeWifi) {
            ivHomeWifiIcon.setImageResource(R.drawable.icon_home_select);
            tvHomeWifi.setTextColor(getResources().getColor(R.color.home_btn_color_checked));
        } else {
            ivHomeWifiIcon.setImageResource(R.drawable.icon_home);
            tvHomeWifi.setTextColor(getResources().getColor(R.color.home_btn_color));
        }
    }

    private void setHomeMineStatus(boolean isMine) {
        if (isMine) {
            ivHomeMineIcon.setImageResource(R.drawable.icon_home_mine_select);
            tvHomeMineText.setTextColor(getResources().getColor(R.color.home_btn_color_checked));
        } else {
            ivHomeMineIcon.setImageResource(R.drawable.icon_home_mine);
            tvHomeMineText.setTextColor(getResources().getColor(R.color.home_btn_color));
        }
    }

    @OnClick({R.id.llHomeWifi, R.id.llHomeMine, R.id.llConnectWifi})
    public void onClick(View v) {
        try {
            // Tab taps swap fragments only when the tab actually changes; the connect tap runs the
            // gates below.
            switch (v.getId()) {
                case R.id.llHomeWifi:
                    if (!isHomeWifi) {
                        changeFragment(mWiFiFragment, false);
                    }
                    setHomeWifiStatus(true);
                    setHomeMineStatus(false);
                    break;
                case R.id.llHomeMine:
                    if (isHomeWifi) {
                        changeFragment(mMineFragment, false);
                    }
                    setHomeWifiStatus(false);
                    setHomeMineStatus(true);
                    break;
                case R.id.llConnectWifi:
                    // Taps within 2 s of the last accepted one are refused. If the clock is set
                    // back below connectTime, the difference is negative and the tap is let
                    // through.
                    if (System.currentTimeMillis() - connectTime > 0 && System.currentTimeMillis() - connectTime < 2000) {
                        showToastMain(getString(R.string.operate_often));
                        return;
                    }
                    connectTime = System.currentTimeMillis();
                    try {
                        if (userInfo == null) {
                            userInfo = MyApplication.getMyApplication().getUserInfo();
                        }
                        // The gates run in this order: school connecting disabled, real-name grace
                        // time expired, more than 5 failures, and a blocking school popup. Each
                        // shows a dialog and stops. An exception here is caught and the connect
                        // still goes ahead.
                        if (userInfo.school.disableConnectWifi == 1) {
                            CommonDialog commonDialog = new CommonDialog(this);
                            commonDialog.setTitle("提示");
                            commonDialog.setMessage(userInfo.school.disableConnectTips);
                            commonDialog.setDoubleButton("立即升级", () -> {
                                Intent ukuaiauthIntent = new Intent(this, AccountUpdateActivity.class);
                                startActivity(ukuaiauthIntent);
                            }, "再想想", null);
                            commonDialog.show();
                            return;
                        }
                        if (userInfo.realnameAuthShow == 1) {
                            // freeEnd is in milliseconds and the remainder is converted to
                            // seconds. Example: freeEnd 30 000 ms ago gives -30, and the tap is
                            // blocked.
                            long timeSound = (userInfo.freeEnd - System.currentTimeMillis()) / 1000;
                            if (timeSound <= 0) {
                                showDialogMain("您的账号未完成实名认证，已暂停使用。");
                                return;
                            }
                        }

                        if (connectFailCount > 5) {
                            CommonDialog dialog = new CommonDialog(this);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("多次连接星联WiFi失败，可能存在系统故障，是否上报？");
                            dialog.setDoubleButton("报故障", () -> {
                                postFeedback();
                            }, "重试", () -> {
                                tryConnectWifi(false);
                            });
                            dialog.show();
                            return;
                        }
                        if (schoolMsgResp != null && schoolMsgResp.getWifiState() == 0) {
                            if (!schoolMsgResp.getContent().equals("")) {
                                showDialog(schoolMsgResp.getTitle(), schoolMsgResp.getContent());
                                return;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new tap resets the mobile-data probe count before starting.
                    connectCount = 0;
                    setTransport();
                    tryConnectWifi(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the profile, stores it app-wide and announces it with a userData event. A
     * ParseException with code 401 logs the user out. Other errors also reach 101, so the
     * fragments redraw with the profile already held.
     */
    private void getUserInfo() {
        //获取用户信息
        NetServer.getInstance().loginInfo()
                .to(RxLife.to(HomeActivity.this))
                .subscribe(userInfo -> {
                    LogUtils.e("rx_getData", userInfo);
                    this.userInfo = userInfo;
                    MyApplication.getMyApplication().setUserInfo(userInfo);
                    EventBus.getDefault().post(new DataChangeEvent("userData"));
                    sendMessage(101);
                }, e -> {
                    if (e instanceof ParseException) {
                        ParseException pe = (ParseException) e;
                        if (pe.getErrorCode().equals("401")) {
                            showToastbg(getString(R.string.login_time_out));
                            SharedPreUtil.setValue(getApplicationContext(), "Token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                            return;
                        }
                    } else {
                        showToastbg("获取数据失败，请稍后再试");
                    }

                    sendMessage(101);

                });
    }

    /**
     * 获取gwid
     */
    private void getGwid() {
        // Asks the server for the gateway id of the current network and stores it. The same id as
        // before only refreshes user info through 101; a new or first id reloads everything
        // through getData. A null reply or an empty id changes nothing.
        NetServer.getInstance().getGwid()
                .to(RxLife.to(this))
                .subscribe(gwidInfo -> {
                    try {
                        if (gwidInfo != null && !TextUtils.isEmpty(gwidInfo.gwid)) {
                            String gwid = SharedPreUtil.getString("gwid");
                            SharedPreUtil.setStringValue(getApplicationContext(), "gwid", gwidInfo.gwid);
                            if (!TextUtils.isEmpty(gwid) && gwid.equals(gwidInfo.gwid)) {
                                sendMessage(101);
                            } else {
                                getData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Time of the last onAvailable that reached getGwid; 0 means none yet in this attempt.
     */
    public long connectNetworkTime = 0;

    /**
     * 获取学校信息
     */
    private void getGwid(HomeActivity activity, WifiInfo wifiInfo) {
        // Fetches the gateway id from a fixed URL over the bound Wi-Fi network, then hands it to
        // getConnectInfo with this device's lowercased MAC and Wi-Fi IP. A call within 60 ms of
        // the previous one only moves the timestamp and returns, so a burst of onAvailable
        // callbacks yields a single request. Message 100 zeroes the timestamp, which lets the
        // first call through.
        LogUtils.e("rx", "connectNetworkTime：" + activity.connectNetworkTime);
        ActionEntityCtr.insertEntity("connectNetworkTime：" + activity.connectNetworkTime);
        if ((System.currentTimeMillis() - activity.connectNetworkTime) < 60) {
            activity.connectNetworkTime = System.currentTimeMillis();
            return;
        }
        if (activity.connectNetworkTime == 0) {
            activity.connectNetworkTime = System.currentTimeMillis();
        }
        HttpUtils.getInstance().get("http://gateway.example/gwid.json", "gwid", new ApiCallBackListener<String>() {
            @Override
            public void onFailure(DataNullResp msg, int errorCode) {
                activity.isConntect = false;
                //获取gwid失败，判断当前网络环境
                int netWorkstatus = NetworkUtils.getNetworkState(activity);
                // On failure, retry through 100 while index lasts. Once the budget is spent, fall
                // back to the stored gwid, but only on a Wi-Fi network (state 1); otherwise go
                // offline and explain the failure with 111.
                if (activity.index > 0) {
                    activity.index--;
                    sendMessage(108);
                    sendMessage(100, 500);

                } else {
                    String gwid = SharedPreUtil.getString("gwid");
                    if (TextUtils.isEmpty(gwid) || netWorkstatus != 1) {
                        activity.connectFailCount++;
                        activity.showToastbg("连接失败，请稍后再试");
                        sendMessage(103);
                        sendMessage(111);
                    } else {
                        getConnectInfo(activity, activity.mIsExp, NetworkUtils.getMac().toLowerCase(), IpUtil.int2Ip(wifiInfo.getIpAddress()), gwid);
                    }
                }
                ActionEntityCtr.insertEntity("当前网络状态：" + (netWorkstatus == 1 ? "WIFI网络" : (netWorkstatus == 2 ? "数据流量" : (netWorkstatus == 3 ? "其他网络" : "无网络"))));
                if (msg != null) {
                    ActionEntityCtr.insertEntity("获取Gwid失败：" + msg.getMsg());
                } else {
                    ActionEntityCtr.insertEntity("获取Gwid失败，errorCode：" + errorCode);
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    ActionEntityCtr.insertEntity("获取Gwid成功返回，gwid：" + s);
                    // An empty body, or JSON without a gwid, ends here with a log entry and no
                    // further step.
                    if (!TextUtils.isEmpty(s)) {
                        GwidInfo gwidInfo = new Gson().fromJson(s, GwidInfo.class);
                        if (null != gwidInfo) {
                            if (!TextUtils.isEmpty(gwidInfo.gwid)) {
                                activity.feedback.append("获取gwid成功：").append(gwidInfo.gwid).append("\n");
                                SharedPreUtil.setStringValue(activity, "gwid", gwidInfo.gwid);
                                getConnectInfo(activity, activity.mIsExp, NetworkUtils.getMac().toLowerCase(), IpUtil.int2Ip(wifiInfo.getIpAddress()), gwidInfo.gwid);
                                return;
                            }

                        } else {
                            activity.showToastbg("获取学校信息失败");
                        }
                    }
                    activity.feedback.append("获取gwid失败");
                    ActionEntityCtr.insertEntity("获取Gwid失败，当前网络类型：" + NetworkUtils.getNetworkState(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * Posts gwid, trial mode, MAC and IP to the connect endpoint. Error code 1006 logs the user
     * out, and a server message is shown and ends the attempt. A transport error resends the same
     * request at once while index lasts; for example, index 2 allows three posts.
     */
    private void getConnectInfo(HomeActivity activity, int isExp, String mac, String localIp, String gwid) {
        try {
            JSONObject json = new JSONObject();
            json.put("gwid", gwid);
            json.put("isExp", isExp);
            json.put("platform", "android");
            json.put("mac", mac);
            json.put("userIp", localIp);
            HttpUtils.getInstance().post("/api/v2/h5/user/connect", "connect", json.toString(), new ApiCallBackListener<ConnectInfoResp>() {
                @Override
                public void onFailure(DataNullResp msg, int errorCode) {
                    ActionEntityCtr.insertEntity("提交认证数据失败：" + errorCode);
                    activity.isConntect = false;
                    if (errorCode == 1006) {
                        activity.showToastbg(activity.getString(R.string.login_time_out));
                        SharedPreUtil.setValue(activity, "Token", "");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                        return;
                    }
                    if (msg != null) {
                        ActionEntityCtr.insertEntity("提交认证数据失败：" + msg.getMsg());
                        sendMessage(107);
                        activity.showDialogBg("提示", msg.getMsg());
                        return;
                    }
                    // Network state is only logged here; the retry does not depend on it.
                    int netWorkstatus = NetworkUtils.getNetworkState(activity);
                    ActionEntityCtr.insertEntity("当前网络状态：" + (netWorkstatus == 1 ? "WIFI网络" :
                            (netWorkstatus == 2 ? "数据流量" :
                                    (netWorkstatus == 3 ? "其他网络" : "无网络"))));
                    if (activity.index > 0) {
                        activity.index--;
                        getConnectInfo(activity, isExp, mac, localIp, gwid);
                    } else {
                        activity.connectFailCount++;
                        activity.feedback.append("获取认证信息失败,错误码：").append(errorCode).append("\n");
                        sendMessage(103);
                        activity.showToastbg("获取用户信息失败,请稍后再试。");
                    }
                }

                @Override
                public void onSuccess(ConnectInfoResp response) {
                    try {
                        activity.isConntect = false;
                        ConnectInfo msg = response.getData();
                        if (TextUtils.isEmpty(msg.getUserIp()) && TextUtils.isEmpty(msg.getUserIp())) {
                            activity.showDialog("提示", response.getMsg());
                            return;
                        }
                        // The reply's user id, MAC, token, IP, timestamp, speed limits and timeout
                        // become the query of the portal URL; connectAikuai adds release_type.
                        String localsearch = "https://portal.ikuai8-wifi.com/Action/webauth-up?";
                        localsearch += "&type=20";
                        localsearch += "&custom_name=" + msg.getUserId();
                        localsearch += "&mac=" + msg.getMac();
                        localsearch += "&token=" + msg.getToken();
                        localsearch += "&user_ip=" + msg.getUserIp();
                        localsearch += "&timestamp=" + msg.getTimestamp();
                        localsearch += "&upload=" + msg.getUpload();
                        localsearch += "&download=" + msg.getDownload();
                        localsearch += "&timeout=" + msg.getTimeout();
                        activity.feedback.append("提交爱快认证：").append(localsearch).append("\n");
                        ActionEntityCtr.insertEntity("提交爱快认证：" + localsearch);
                        connectAikuai(activity, localsearch);
                        // The connect report is built and sent without waiting for the portal
                        // result, and carries gwid, signal and access point MAC next to the
                        // reply's values.
                        UserConnectModel userConnectModel = new UserConnectModel();
                        userConnectModel.gwid = SharedPreUtil.getString("gwid");
                        userConnectModel.user_id = activity.userInfo.userId;
                        userConnectModel.user_phone = activity.userInfo.phone;
                        userConnectModel.user_ip = msg.getUserIp();
                        userConnectModel.rssi = WifiConnector.getInstance().getRssi();
                        userConnectModel.user_mac = msg.getMac();
                        userConnectModel.timeout = msg.getTimeout();
                        userConnectModel.download = msg.getDownload();
                        userConnectModel.upload = msg.getUpload();
                        userConnectModel.ap_mac = WifiConnector.getInstance().getConnectionInfo().getBSSID();
                        ActionEntityCtr.insertEntity("提交到运维数据");
                        ActionEntityCtr.insertEntity(new Gson().toJson(userConnectModel));
                        NetServer.getInstance().saveUserConnect(userConnectModel);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the portal request with release_type=2 and reads result 10000 as signed in. Success
     * clears the failure count and stores the trial expiry in expTime only for a trial with data,
     * otherwise 0. It then clears mIsExp and queues 99, 101 and 104, so the probe confirms
     * internet access and the UI updates. Any other result counts a failure and opens the same URL
     * with release_type=1 in WebviewActivity through a one-shot PendingIntent.
     */
    private void connectAikuai(HomeActivity activity, String localsearch) {
        HttpUtils.getInstance().get(localsearch + "&release_type=2", "aikuai", new ApiCallBackListener<String>() {
            @Override
            public void onFailure(DataNullResp msg, int errorCode) {
                // When the school's ikuaiOpenAuth is 0, a failed request is dropped with no retry,
                // count or message.
                if (userInfo.school.ikuaiOpenAuth == 0) {
                    return;
                }
                activity.isConnectSuccess = false;
                activity.isConntect = false;
                // While index lasts, retry from message 100 after 500 ms, which re-requests the
                // network and rebuilds the whole chain. Once it is spent, go offline, and for an
                // SSL error tell the user that traffic still goes over mobile data.
                if (activity.index > 0) {
                    activity.index--;
                    sendMessage(100, 500);
                } else {
                    sendMessage(103);
                    ActionEntityCtr.insertEntity("提交爱快认证失败：" + localsearch + "&release_type=2");
                    activity.connectFailCount++;
                    activity.feedback.append("提交爱快认证失败：").append(errorCode).append("\n");
                    activity.showToastbg("认证失败，请稍后再试");
                    if (msg != null) {
                        String error = msg.getMsg();
                        ActionEntityCtr.insertEntity(msg.getMsg());
                        if (error.contains("SSL")) {
                            activity.showDialogBg("连接失败", "失败原因：您的手机依然使用流量访问互联网，请关闭移动数据后再尝试连接。");
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // isConnectSuccess marks that the portal answered at all, whatever the result;
                    // message 99 reads it.
                    activity.isConnectSuccess = true;
                    activity.isConntect = false;
                    IkuiAuthResp ikuiAuthResp = new Gson().fromJson(s, IkuiAuthResp.class);
                    if (ikuiAuthResp.result == 10000) {
                        activity.connectFailCount = 0;
                        activity.feedback.append("提交爱快认证成功：").append(s).append("\n");
                        ActionEntityCtr.insertEntity("爱快认证成功：" + s);
                        if (activity.mIsExp == 1 && null != ikuiAuthResp.data) {
                            SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", ikuiAuthResp.data.expires);
                        } else {
                            SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", 0L);
                        }
                        activity.mIsExp = 0;
                        sendMessage(99);
                        sendMessage(101);
                        sendMessage(104);
                        activity.showToastbg("连接WIFI成功");
                    } else {
                        // With ikuaiOpenAuth 0 a rejection is ignored as well, leaving expTime and
                        // mIsExp unchanged.
                        if (userInfo.school.ikuaiOpenAuth == 0) {
                            return;
                        }
                        activity.connectFailCount++;
                        activity.feedback.append("提交爱快认证失败：").append(s).append("\n");
                        ActionEntityCtr.insertEntity("爱快认证失败：" + s);
                        SharedPreUtil.setValue(MyApplication.getInstance(), "expTime", 0L);
                        sendMessage(107);
                        // The token is masked in this log line.
                        LogUtils.e("rx", "url:" + localsearch.replaceAll("token=[^&]*", "token=***"));
                        Intent intent = new Intent(activity, WebviewActivity.class);
                        intent.putExtra("title", "认证结果");
                        intent.putExtra("url", localsearch + "&release_type=1");
                        try {
                            PendingIntent pi = PendingIntent.getActivity(activity, 100, intent, PendingIntent.FLAG_ONE_SHOT);
                            pi.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replays a tap on the connect button, so the throttle and all the gates apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reconnect(ReconnectEvent reconnectEvent) {
        llConnectWifi.callOnClick();
    }

    /**
     * WiFi信号变化时重新检测联网状态
     *
     * @param changeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiRSSIChange(WifiChangeEvent changeEvent) {
        // Code 98 keeps this check from being merged with a pending 99.
        sendMessage(98);
    }

    /**
     * Reloads the connection probe, the profile, the latest notice and the welfare list. The
     * notice's popup becomes schoolMsgResp for the connect gate and is passed to both fragments;
     * errors from the notice request are ignored.
     */
    public void getData() {
        try {
            sendMessage(99);
            getUserInfo();
            NetServer.getInstance().notifyLast()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(HomeActivity.this))
                    .subscribe(notifyResp -> {
                        runOnUiThread(() -> {
                            try {
                                schoolMsgResp = notifyResp.getPopup();
                                mMineFragment.setNotifyResp(notifyResp);
                                mWiFiFragment.updateNotify(notifyResp);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        });
                    }, e -> {

                    });

            getWelfare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's welfare list and shows it in one reused WelfareDialog unless the dialog
     * is already showing. It runs from onCreate and from each getData, so also on every onResume.
     * The item listener is set again each time so that taps reach usedWelfare.
     */
    private void getWelfare() {
        NetServer.getInstance().getWelfare(userInfo.userId).subscribe(new Consumer<Welfareresp>() {
                    public void accept(Welfareresp welfareresp) {
                        LogUtils.e("XXXXX", welfareresp);
                        runOnUiThread(() -> {
                            try {
                                if (mWelfareDialog == null) {
                                    mWelfareDialog = new WelfareDialog(HomeActivity.this);
                                }
                                mWelfareDialog.setOnItemClick(new WelfareItemClickListener(HomeActivity.this));
                                mWelfareDialog.setData(welfareresp);
                                if (!mWelfareDialog.isShowing()) {
                                    mWelfareDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });

                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        runOnUiThread(() -> {
                        });

                    }
                }
        );
    }

    public WelfareDialog mWelfareDialog;

    /**
     * Claims the welfare at position while the spinner is shown. Code 200 shows a toast, refreshes
     * the profile for type 1, logs an analytics event, and marks the item used in a new list
     * handed to the dialog. The new list holds the same item objects, so the item in dataList is
     * marked too. Other codes show the server message; request errors are only printed.
     */
    final void usedWelfare(List<Welfareresp.DataBean> dataList, int position) {
        List<Long> welfareIds = new ArrayList<>();
        welfareIds.add(dataList.get(position).getWelfareId());
        NetServer.getInstance().usedWelfare(userInfo.userId, welfareIds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading("加载中...");
                    }
                })
                .doFinally(this::dismissLoading)
                .subscribe(new Consumer<DataNullResp>() {
                               public void accept(DataNullResp resp) {
                                   LogUtils.e("XXXXX", resp);
                                   runOnUiThread(() -> {
                                       if (resp.getCode() == 200) {
                                           showToastMain("领取成功");
                                           if (dataList.get(position).getWelfareType() == 1) {
                                               getUserInfo();
                                           }
                                           Map<String, Object> map = new HashMap<>();
                                           map.put("Um_Key_WelfareType", dataList.get(position).getWelfareType());
                                           map.put("Um_Key_WelfareId", dataList.get(position).getWelfareId());
                                           map.put("Um_Key_UserId", userInfo.userId);
                                           //统计
                                           MobclickAgent.onEventObject(HomeActivity.this, "Um_Key_Welfare", map);
                                           List<Welfareresp.DataBean> mData = new ArrayList<>();
                                           mData.addAll(dataList);
                                           mData.get(position).setUsed(true);
                                           mWelfareDialog.setDataList(mData);
                                       } else {
                                           showToastMain(resp.getMsg());
                                       }
                                   });

                               }
                           }, new Consumer<Throwable>() {
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                                   runOnUiThread(() -> {
                                   });
                               }
                           }
                );
    }

    /**
     * Opens this app's notification settings. Before Android O, the app_package and app_uid extras
     * identify the app.
     */
    private void setNotificationP() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Redraws the big status icon, animation and label, and hides any spinner. isOpen true draws
     * the blue connect state; false is the online state, orange when getSignalLevel is 3 and green
     * otherwise. On the target without an IP or a Wi-Fi route it stays blue. Off the target it is
     * gray when Wi-Fi is off and blue otherwise, and the fragment is told it is offline.
     */
    private void changeConntectStetus(boolean isOpen) {
        try {
            dismissLoading();
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
                LogUtils.e("rx", isOpen);
                LogUtils.e("rx", wifiInfo);
                if (IpUtil.int2Ip(wifiInfo.getIpAddress()).equals("0.0.0.0") || !NetworkUtils.isWifi(getApplicationContext())) {
                    ivWifi.setImageResource(R.mipmap.icon_wifi_big_blue);
                    Glide.with(this).asGif().load(R.drawable.gif_connect_blue).into(ivGif);
                    tvInternet.setText(getString(R.string.home_connect));
                    mWiFiFragment.updateWifiStatus(true);
                } else {
                    if (isOpen) {
                        ivWifi.setImageResource(R.mipmap.icon_wifi_big_blue);
                        tvInternet.setText(getString(R.string.home_connect));
                        Glide.with(this).asGif().load(R.drawable.gif_connect_blue).into(ivGif);
                    } else {
                        if (WifiConnector.getInstance().getSignalLevel() != 3) {
                            ivWifi.setImageResource(R.mipmap.icon_wifi_big_green);
                            Glide.with(this).asGif().load(R.drawable.gif_connect_green).into(ivGif);
                        } else {
                            ivWifi.setImageResource(R.mipmap.icon_wifi_big_og);
                            Glide.with(this).asGif().load(R.drawable.gif_connect_org).into(ivGif);
                        }
                        tvInternet.setText(getString(R.string.home_connect_again));
                    }
                }
            } else {
                if (!WifiConnector.getInstance().isWifiEnabled()) {
                    tvInternet.setText(getString(R.string.home_open_wifi));
                    ivWifi.setImageResource(R.mipmap.icon_wifi_big_gray);
                    Glide.with(this).asGif().load(R.drawable.gif_connect_gray).into(ivGif);
                } else {
                    ivWifi.setImageResource(R.mipmap.icon_wifi_big_blue);
                    tvInternet.setText(getString(R.string.home_connect));
                    Glide.with(this).asGif().load(R.drawable.gif_connect_blue).into(ivGif);
                }
                mWiFiFragment.updateWifiStatus(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendMessage(int msg) {
        sendMessage(msg, 0);
    }

    /**
     * Same queueing rule as the handler's, plus a null check, because network callbacks can still
     * arrive after onDestroy has cleared mHandler.
     */
    private void sendMessage(int msg, long delay) {
        if (mHandler == null) {
            return;
        }
        if (mHandler.hasMessages(msg)) {
            return;
        }

        if (delay > 0) {
            mHandler.sendEmptyMessageDelayed(msg, delay);
        } else {
            mHandler.sendEmptyMessage(msg);
        }
    }

    private void showTrialMember() {
        TrialMemberDialog trialMemberDialog = new TrialMemberDialog(this);
        trialMemberDialog.setOnClickListener(() -> {
            if (userInfo.userExpVo.times > 0) {
                connectWifi(1);
            }
        });
        trialMemberDialog.showDialog();
    }

    /**
     * Stops the 10 s background check while the screen is hidden; onResume restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeMessages(110);
    }

    /**
     * Refreshes user data every time the screen returns. On the target network it also restarts
     * the 10 s check, refreshes the gateway id and probes internet access; otherwise it draws the
     * idle state.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            userInfo = MyApplication.getMyApplication().getUserInfo();
            getData();
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                sendMessage(110, 10 * 1000);
                getGwid();
                sendMessage(99);
            } else {
                changeConntectStetus(true);
                mWiFiFragment.updateWifiStatus(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            try {
                boolean isOK = true;
                // Only a denied coarse location permission counts as a failure; other denials in
                // the batch pass.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            isOK = false;
                            break;
                        }
                    }
                }
                if (!isOK) {
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog(this);
                    }
                    // The button requests the still-missing permissions again and also opens this
                    // app's settings page.
                    commonDialog.setDoubleButton("去开启", () -> {
                        String[] permission = PermisionUtils.checkPermissions(this);
                        if (permission.length > 0) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= Build.VERSION_CODES.M) {
                                //未允许
                                requestPermissions(permission, REQUEST_EXTERNAL_STORAGE);
                                Intent localIntent = new Intent();
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
                                startActivityForResult(localIntent,200);
                            }
                        }
                    }, "", null);
                    commonDialog.setTitle("授权定位");
                    commonDialog.setMessage(getString(R.string.gps_permission));
                    commonDialog.show();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

        }
    }

    /**
     * Starts the normal connect path with isExp 0 and logs an analytics event with the user id and
     * school name.
     */
    public void connectWifi(boolean isTrial) {
        try {
            connectWifi(0);
            Map<String, Object> map = new HashMap<>();
            map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
            map.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
            MobclickAgent.onEventObject(this, "Um_Key_Connect", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the preconditions before connecting, and each failed check is handled and ends the
     * call. The checks are location permission, location services, Wi-Fi switched on, and the
     * target visible in scan results. If Wi-Fi is off it is switched on and followed by message
     * 106; an empty scan starts the 200/201 scan and retry. When every check passes, the button
     * label is logged and the connection starts.
     */
    public void tryConnectWifi(boolean isTrial) {
        try {
            if (connectFailCount < 3) {
                feedback = new StringBuilder();
            }
            feedback.append("开始点击尝试连接上网")
                    .append("\n").append("操作时间：").append(TimeUtils.getTime(System.currentTimeMillis()))
                    .append("\n");
            this.isTrial = isTrial;
            String[] permission = PermisionUtils.checkPermissions(getApplicationContext());
            if (permission.length > 0) {
                // Only missing location permissions stop here; other missing permissions are let
                // through.
                for (String p : permission) {
                    switch (p) {
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                        case Manifest.permission.ACCESS_FINE_LOCATION: {
                            initPermissions();
                            feedback.append(getString(R.string.connect_error_gps_per)).append("\n");
                            return;
                        }

                    }
                }
            }
            if (!PermisionUtils.isLocationEnable(this)) {
                feedback.append(getString(R.string.connect_error_gps));
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("开启定位");
                dialog.setMessage(getString(R.string.connect_error_gps));
                dialog.setSingleButton("去开启", () -> {
                    try {
                        ActionEntityCtr.insertEntity(getString(R.string.connect_error_gps));
                        // 转到手机设置界面，用户设置GPS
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
            if (!(WifiConnector.getInstance().isWifiEnabled())) {
                feedback.append(getString(R.string.connect_error_wifi_not_open));
                if (WifiConnector.getInstance().enableWifi()) {
                    openWifi = true;
                    showLoading("开启WiFi中...");
                    sendMessage(106, 2000);
                } else {
                    showToastMain("WiFi开启失败");
                }
                return;
            }
            if (WifiConnector.getInstance().getFilteredScanResults().size() == 0) {
                showToastMain("未查找到星联WiFi");
                sendMessage(200);
                return;
            }
            ActionEntityCtr.insertEntity(tvInternet.getText().toString());
            connectWifi(isTrial);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectWifi(int isExp) {
        connect(isExp);
    }

    /**
     * 添加设备信息
     *
     * @return
     */
    private String addEquipmentInfo() {
        // Builds a device, network and account snapshot, appends it to the feedback log and
        // returns it for the action log. If userInfo or one of its parts is null, the exception is
        // caught and the lines gathered so far are still kept.
        StringBuilder result = new StringBuilder();
        try {
            WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
            if (wifiInfo != null) {
                result.append("WiFi名称:").append(wifiInfo.getSSID()).append("\n");
                result.append("WiFi地址:").append(wifiInfo.getBSSID()).append("\n");
                result.append("WiFi信号:").append(wifiInfo.getRssi()).append("\n");
                result.append("WiFi频段:").append(wifiInfo.getFrequency()).append("\n");
                result.append("WiFiIp:").append(IpUtil.int2Ip(wifiInfo.getIpAddress())).append("\n");
                result.append("设备Mac地址:").append(NetworkUtils.getMac()).append("\n");
            }
            result.append("gwid:").append(SharedPreUtil.getString("gwid")).append("\n");
            result.append("帐号:").append(userInfo.phone).append("\n");
            result.append("名字:").append(userInfo.realname).append("\n");
            // A viplv value of 1 prints the expiry from viptime; any other value prints a
            // permanent label.
            result.append("会员状态:").append(userInfo.viplv.value == 1 ? "高速会员" : "普通会员").append("\n");
            result.append("到期时间:").append(userInfo.viplv.value == 1 ? TimeUtils.getTime(userInfo.viptime) : "永久").append("\n");
            result.append("学校:").append(userInfo.school.cname).append("\n");
            result.append("手机型号：").append((Build.BRAND + "|" + Build.MODEL).toUpperCase()).append("\n");
            result.append("app版本：").append("229\t2.2.9").append("\n");
            result.append("系统版本：").append(Build.VERSION.INCREMENTAL).append("\n");
            result.append("安卓版本：").append(Build.VERSION.RELEASE).append("\n");
            result.append("手机厂商：").append(android.os.Build.MANUFACTURER).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedback.append(result);
        return result.toString();
    }

    /**
     * Uploads the feedback log with the stored action and connection records, and only after at
     * least two failures. Code 200 clears both tables, the failure count and the log, so the next
     * report starts empty; on other codes everything is kept for a later report.
     */
    private void postFeedback() {
        if (connectFailCount <= 1) return;
        List<ActionEntity> entities = ActionEntityCtr.queryEntites();

        NetServer.getInstance().feedBack(MyApplication.getMyApplication().getUserInfo().userId, 4
                , feedback.toString()
                , entities
                , ConnectWiFiEntityCtr.queryEntites()
                , "", "{}", userInfo.school.cname)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading("正在提交中…");
                })
                .doFinally(() -> dismissLoading())
                .to(RxLife.to(HomeActivity.this))
                .subscribe((Consumer<DataNullResp>) resp -> {
                    if (resp.getCode() == 200) {
                        ActionEntityCtr.deleteAll();
                        ConnectWiFiEntityCtr.deleteAll();
                        connectFailCount = 0;
                        feedback = new StringBuilder();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled. A missing result or empty text shows the error dialog,
        // and only text starting with nwifi goes on to checkQrcode.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQ_CODE) {
            try {
                HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
                if (obj == null) {
                    showDialogMain(getString(R.string.qrcode_error));
                    return;
                }
                String resultData = obj.getOriginalValue();
                LogUtils.e("AAAAAA", "resultData:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    if (resultData.startsWith("nwifi")) {
                        checkQrcode(resultData);
                    } else {
                        showDialogMain(getString(R.string.qrcode_invalid));
                    }
                } else {
                    showDialogMain(getString(R.string.qrcode_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Sends the scanned code to the server and opens PCConnectActivity with the reply as JSON plus
     * the raw code. A ParseException shows its own message; other errors show a generic network
     * message.
     */
    private void checkQrcode(String qrcode) {
        NetServer.getInstance().qrcode(qrcode)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading("加载中...");
                })
                .doFinally(() -> dismissLoading())
                .to(RxLife.to(this))
                .subscribe(resp -> {
                    Intent intent = new Intent(this, PCConnectActivity.class);
                    intent.putExtra("jsondata", new Gson().toJson(resp));
                    intent.putExtra("qrcode", qrcode);
                    startActivity(intent);
                }, throwable -> {
                    if (throwable instanceof ParseException) {
                        showDialogBg(throwable.getMessage());
                    } else {
                        showDialogBg("网络连接失败，请稍后再试。");
                    }
                });
    }

    /**
     * Needs camera permission and then storage permission; a missing one is requested and the call
     * ends. onRequestPermissionsResult acts only on REQUEST_EXTERNAL_STORAGE, so the scan starts
     * only on a later call. The scanner looks for QR and DataMatrix codes and returns its answer
     * to onActivityResult.
     */
    public void sacnQrcode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQ_CODE);
                showToastMain(getString(R.string.camara_permission));
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions = Manifest.permission.READ_EXTERNAL_STORAGE;
            int storagePermissionCheck = checkSelfPermission(permissions);
            if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                // 申请权限。
                requestPermissions(new String[]{permissions}, CAMERA_REQ_CODE);
                showToastMain(getString(R.string.sd_permission));
                return;
            }
        }

        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).create();
        ScanUtil.startScan(this, CAMERA_REQ_CODE, options);
    }

}
