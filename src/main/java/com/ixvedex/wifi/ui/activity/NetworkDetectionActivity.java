/*
 * Runs a three-part check of the current Wi-Fi link and rates the link from the results together
 * with the signal strength. The three parts are download speed, ping delay and a server lookup of
 * where the access point is. The test button resets shared result fields, starts the three checks,
 * which finish later on their own threads or callbacks, and reads the RSSI at once. When a check
 * finishes, it writes its string result, updates its row on the UI thread, and replaces any
 * pending message 100 with a new one a second later. The main-thread handler then summarises after
 * the last check to finish. The summary and the feedback screen both read these same fields.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.ReconnectEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

import com.rxjava.rxlife.RxLife;
import wifi.WifiConnector;

import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NetworkDetectionActivity extends BaseActivity {
    public TextView tvFeedback;
    public TextView tvAddress;
    public TextView tvRssi;
    public TextView tvDelayTime;
    public TextView tvSpeed;
    public TextView tvMsg;
    public TextView tvReconnect;
    public TextView tvTest;
    /**
     * Empty means not yet measured; the handler shows the summary only once this, downLoad and
     * deviceAddress are all non-empty.
     */
    public String delayTime = "";//网络延迟时间
    /**
     * Holds a two-line download/upload text, the fixed placeholder for accounts without the real
     * test, or the timeout text set by onError, which the handler checks for.
     */
    public String downLoad = "";//网络下载速度
    public String deviceAddress = "";//设备地址
    /**
     * Delay rating set by delayTimeTest: 1 for over 1 up to 30 ms, 2 for over 30 up to 100 ms, 3
     * otherwise; 0 until the first test finishes.
     */
    public int status = 0;//网络延迟
    /**
     * Signal rating set by the test button from the RSSI bands, 1 best to 3 worst, 0 before any
     * test.
     */
    public int rssiStatus = 0;//信号强度
    public ProgressBar progressBar1;
    public ProgressBar progressBar2;
    public ProgressBar progressBar3;
    public ProgressBar progressBar4;
    public LinearLayout llReconnect;
    public LinearLayout llUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        // The layout must be inflated before ButterKnife and initView look up views, and initView
        // must run before initListener because the listeners are attached to the views it finds.
        setContentView(R.layout.activity_network_detection);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("网络状态");
        setBackButton();
        initView();
        initListener();
    }

    private void initListener() {
        //吐槽
        tvFeedback.setOnClickListener(view -> {
            // The feedback text uses the labels as currently displayed, so it reflects whatever
            // the last test left on screen, including the initial placeholder text.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("连接设备：").append(tvAddress.getText()).append("\n");
            stringBuilder.append("信号强度：").append(tvRssi.getText()).append("\n");
            stringBuilder.append("网络延迟：").append(tvDelayTime.getText()).append("\n");
            stringBuilder.append("测试网速：").append(downLoad).append("\n");
            Intent intent = new Intent(NetworkDetectionActivity.this, FeedBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg", stringBuilder.toString());
            bundle.putString("type", "1");
            // If reading the connection info fails, the feedback screen still opens, but without
            // networkStatus and apDevice.
            try {
                // The JSON carries the raw BSSID and RSSI plus the delay and speed strings;
                // delayTime and downLoad are still empty if no test has completed.
                WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("wifiMac", wifiInfo.getBSSID());
                jsonObject.put("rssi", wifiInfo.getRssi());
                jsonObject.put("delayTime", delayTime);
                jsonObject.put("download", downLoad);
                bundle.putString("networkStatus", jsonObject.toString());
                bundle.putString("apDevice", deviceAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
        });

        tvReconnect.setOnClickListener(view -> {
            // Posted as sticky, so a subscriber that registers after this activity has finished
            // still receives the reconnect request.
            EventBus.getDefault().postSticky(new ReconnectEvent(""));
            finish();
        });

        llUpdate.setOnClickListener(view -> {
            // Only accountType 2 opens the account upgrade screen; every other type gets the
            // arrears notice instead.
            if (MyApplication.getMyApplication().getUserInfo().accountType == 2) {
                startActivity(new Intent(this, AccountUpdateActivity.class));
            } else {
                showDialogBg("您的校园上网卡已欠费，充值话费后可继续享用100M高速会员权益");
            }
        });

        tvTest.setOnClickListener(view -> {
            // The test runs only while connected to the target network; otherwise a dialog asks
            // the user to connect first.
            if (WifiConnector.getInstance().isConnectedToTarget()) {
                //重置UI
                llReconnect.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);
                tvAddress.setText("");
                tvSpeed.setText("");
                tvRssi.setText("");
                tvDelayTime.setText("");
                //重置所有参数
                delayTime = "";
                deviceAddress = "";
                downLoad = "";
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.VISIBLE);
                progressBar4.setVisibility(View.VISIBLE);
                tvTest.setText("检测中");
                // Re-enabled only by the handler once all three results are present, which keeps a
                // second run from starting while this one is in progress.
                tvTest.setEnabled(false);
                //测网速
                speedTest();
                //测延迟
                delayTimeTest();
                //测后台地址
                getWifiAddress();
                //测wifi信号
                WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
                // The RSSI is read synchronously, so its spinner is hidden straight away.
                progressBar2.setVisibility(View.GONE);
                // Bands: RSSI >= -40 is excellent, -85 to -41 is good, below -85 is poor. For
                // example, -60 gives rssiStatus = 2.
                if (wifiInfo.getRssi() >= -40) {
                    tvRssi.setText("极好");
                    rssiStatus = 1;
                } else if (wifiInfo.getRssi() < -40 && wifiInfo.getRssi() >= -85) {
                    tvRssi.setText("好");
                    rssiStatus = 2;
                } else if (wifiInfo.getRssi() < -85) {
                    tvRssi.setText("差");
                    rssiStatus = 3;
                }
            } else {
                showDialogMain("请先连接【CampusWiFi】WIFI");
            }
        });
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages with what 100 are handled; it is the shared signal that a check has
            // finished. An exception while summarising is printed and swallowed.
            super.handleMessage(msg);
            try {
                if (msg.what == 100) {
                    LogUtils.e("NetWorkTest", delayTime + "," + downLoad + "," + deviceAddress);
                    if (!TextUtils.isEmpty(delayTime) && !TextUtils.isEmpty(downLoad) && !TextUtils.isEmpty(deviceAddress)) {
                        llReconnect.setVisibility(View.VISIBLE);
                        tvTest.setEnabled(true);
                        tvTest.setText("重新检测");
                        // A failed speed test still ends the run and re-enables the button, but
                        // the rating text stays hidden.
                        if (downLoad.contains("连接超时")) {
                            tvMsg.setVisibility(View.GONE);
                            return;
                        }
                        tvMsg.setVisibility(View.VISIBLE);
                        // Either rating at 1 gives the best text. A combination matching no
                        // branch, such as status 0 with rssiStatus 2, leaves tvMsg unchanged.
                        if (status == 1 || rssiStatus == 1) {
                            tvMsg.setText("经检测您当前的WIFI上网体验非常好，如网络还卡顿请点击反馈故障给我们客服人员跟进处理。");
                        } else if (status == 2 && rssiStatus == 2) {
                            tvMsg.setText("经检测您当前的WIFI上网体验比较好，如网络还卡顿请点击反馈故障给我们客服人员跟进处理。");
                        } else if ((status == 2 && rssiStatus == 3) || (status == 3 && rssiStatus == 2)) {
                            tvMsg.setText("经检测您当前的WIFI上网体验一般，请点击反馈故障给我们客服人员跟进处理。");
                        } else if (status == 3 && rssiStatus == 3) {
                            tvMsg.setText("经检测您当前的WIFI上网体验比较糟糕，请点击反馈故障给我们客服人员跟进处理。");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initView() {
        tvFeedback = findViewById(R.id.tvFeedback);
        tvAddress = findViewById(R.id.tvAddress);
        tvRssi = findViewById(R.id.tvRssi);
        tvDelayTime = findViewById(R.id.tvDelayTime);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvMsg = findViewById(R.id.tvMsg);
        tvReconnect = findViewById(R.id.tvReconnect);
        tvTest = findViewById(R.id.tvTest);
        progressBar1 = findViewById(R.id.progressBar1);
        progressBar2 = findViewById(R.id.progressBar2);
        progressBar3 = findViewById(R.id.progressBar3);
        progressBar4 = findViewById(R.id.progressBar4);
        llReconnect = findViewById(R.id.llReconnect);
        llUpdate = findViewById(R.id.llUpdate);
        tvAddress.setText("未开始");
        tvRssi.setText("未开始");
        tvDelayTime.setText("未开始");
        tvSpeed.setText("未开始");
    }

    /**
     * 获取后台地址
     */
    private void getWifiAddress() {
        // The lookup is keyed by the access point's BSSID in upper case together with the stored
        // gwid value.
        WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
        // The loading dialog appears when the subscription starts and is dismissed on success or
        // error, and the subscription is bound to this activity through RxLife.
        NetServer.getInstance()
                .getWifiAddress(wifiInfo.getBSSID().toUpperCase(), SharedPreUtil.getString("gwid"))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(__ -> showLoading("加载中..."))
                .doFinally(this::dismissLoading)
                .to(RxLife.to(this))
                .subscribe(data -> runOnUiThread(() -> {
                            // An empty reply is replaced by a not-found text, which is non-empty,
                            // so the summary can still proceed.
                            if (TextUtils.isEmpty(data)) {
                                deviceAddress = "未查询到相关设备信息";
                            } else {
                                deviceAddress = data;
                            }
                            tvAddress.setText(deviceAddress);
                            progressBar1.setVisibility(View.GONE);
                            // Removing a pending 100 before re-posting keeps a single message
                            // queued, so the summary runs one second after the latest check to
                            // finish instead of once per check.
                            if (handler.hasMessages(100)) {
                                handler.removeMessages(100);
                            }
                            handler.sendEmptyMessageDelayed(100, 1000);
                        })
                        , e -> runOnUiThread(() -> {
                    // On error the fallback text is stored but tvAddress is left as it is; the
                    // non-empty value still lets the summary run.
                    deviceAddress = "未查询到相关设备信息";
                    progressBar1.setVisibility(View.GONE);
                    if (handler.hasMessages(100)) {
                        handler.removeMessages(100);
                    }
                    handler.sendEmptyMessageDelayed(100, 1000);
                }));
    }

    /**
     * 测网速
     */
    private void speedTest() {
        try {
            // Accounts whose viplv value is 0 skip the real test and get a fixed placeholder speed
            // plus the upgrade row.
            if (MyApplication.getMyApplication().getUserInfo().viplv.value != 0) {
                SpeedTestSocket downloader = new SpeedTestSocket();
                downloader.addSpeedTestListener(new ISpeedTestListener() {
                    @Override
                    public void onCompletion(fr.bmartel.speedtest.SpeedTestReport result) {
                        LogUtils.e("XXXXXXXXX", "******onCompletion******");
                        LogUtils.e("XXXXXXXXX", result);
                        LogUtils.e("XXXXXXXXX", String.format("下行：%.2fMbps", Double.valueOf(result.getTransferRateBit().doubleValue() / 1E06)));
                        LogUtils.e("XXXXXXXXX", String.format("上行：%.2fMbps", Double.valueOf(result.getTransferRateBit().doubleValue() / 5E06)));
                        // Both lines come from the same measured bit rate, divided by 1e6 for
                        // download and by 5e6 for upload. For example, 25,000,000 bit/s shows
                        // 25.00 Mbps down and 5.00 Mbps up.
                        downLoad = String.format("下载速度：%.2fMbps", Double.valueOf(result.getTransferRateBit().doubleValue() / 1E06)) + "\n" + String.format("上传速度：%.2fMbps", Double.valueOf(result.getTransferRateBit().doubleValue() / 5E06));
                        // View changes go through runOnUiThread, and the message goes to the
                        // main-looper handler, so neither depends on which thread delivers the
                        // callback.
                        runOnUiThread(() -> {
                            tvSpeed.setText(downLoad);
                            progressBar4.setVisibility(View.GONE);
                        });
                        if (handler.hasMessages(100)) {
                            handler.removeMessages(100);
                        }
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }

                    @Override
                    public void onError(fr.bmartel.speedtest.model.SpeedTestError result, String errorMessage) {
                        LogUtils.e("XXXXXXXXX", "******onError******");
                        LogUtils.e("XXXXXXXXX", "errorMessage=" + errorMessage);
                        LogUtils.e("XXXXXXXXX", result);
                        // The timeout text makes downLoad non-empty so the run can finish, and the
                        // handler recognises it to suppress the rating.
                        downLoad = "连接超时";
                        runOnUiThread(() -> {
                            tvSpeed.setText("连接超时");
                            progressBar4.setVisibility(View.GONE);
                        });
                        if (handler.hasMessages(100)) {
                            handler.removeMessages(100);
                        }
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }

                    @Override
                    public void onProgress(float v, fr.bmartel.speedtest.SpeedTestReport result) {
                    }
                });
                // The download starts on the app's thread pool and runs for a fixed 10,000 ms. An
                // empty speedTestUrl in the user info falls back to a built-in address.
                MyApplication.getMyApplication().getThreadPoolUtils().execute(() -> {
                    try {
                        if (TextUtils.isEmpty(MyApplication.getMyApplication().getUserInfo().speedTestUrl)) {
                            downloader.startFixedDownload("http://speedtest.example/download.apk", 10 * 1000);
                        } else {
                            downloader.startFixedDownload(MyApplication.getMyApplication().getUserInfo().speedTestUrl, 10 * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // The placeholder is written before the message is posted, so the handler already
                // sees a non-empty downLoad.
                downLoad = "下载速度：1Mbps\n上传速度：0.2Mbps";
                runOnUiThread(() -> {
                    tvSpeed.setText(downLoad);
                    progressBar4.setVisibility(View.GONE);
                    llUpdate.setVisibility(View.VISIBLE);
                });
                if (handler.hasMessages(100)) {
                    handler.removeMessages(100);
                }
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 测网络延迟
     */
    private void delayTimeTest() {
        // Runs on the thread pool because waitFor blocks until the ping process exits.
        MyApplication.getMyApplication().getThreadPoolUtils().execute(() -> {
            try {
                // -c 3 sends three echo requests and -w 100 caps the whole run at 100 seconds; the
                // output is read only after the process has exited.
                Process process = Runtime.getRuntime().exec("ping -c 3 -w 100 www.baidu.com");// ping3次
                int exitStatus = process.waitFor();
                LogUtils.e("xxxxxxx", "status:" + exitStatus);
                InputStream input = process.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(input));
                StringBuffer stringBuffer = new StringBuffer();
                String content = "";
                String result = "";
                String delayStr = "";//延迟前
                int delayEnd = 0;//延迟结尾
                String subDelayTime = "";//获取延迟
                double delay = 0;
                int replies = 0;
                int filterIndex;//过滤字符
                while ((content = in.readLine()) != null) {
                    result = stringBuffer.append(content).toString();
                    delayEnd = content.indexOf(" ms");
                    delayStr = "time=";
                    // For a reply line ending in "time=23.4 ms", the text between "time=" and "
                    // ms" is parsed, here 23.4, and added to the running sum.
                    if (content.contains(delayStr)) {
                        filterIndex = content.indexOf(delayStr) + delayStr.length();
                        subDelayTime = content.substring(filterIndex, delayEnd);
                        delay += Double.parseDouble(subDelayTime.trim());//将得到的字符串转为double类型的数据
                        replies++;
                        LogUtils.e("xxxxxxx", "time-" + subDelayTime);
                    }
                    LogUtils.e("xxxxxxx", "line-" + content);
                    // On the summary line, the text after the first slash found from index 20 up
                    // to the next dot is taken but only logged; for "rtt min/avg/max/mdev =
                    // 10.1/20.2/30.3/5.0 ms" that is 20. The stored delay comes from the reply
                    // lines instead.
                    if (content.contains("avg")) {
                        delayStr = "/";
                        filterIndex = content.indexOf(delayStr, 20);
                        delayEnd = content.indexOf(".", filterIndex);
                        subDelayTime = content.substring(filterIndex + 1, delayEnd); //截取具体的延时时间（ms）
                        LogUtils.e("xxxxxxx", "延迟-" + subDelayTime);
                    }
                }
                in.close();
                process.destroy();
                // Divides by the replies received. For example, 10 + 20 + 30 = 60 gives 20.0,
                // 10 + 30 with one reply lost gives 20.0, while no replies leave 0.0.
                delay = replies > 0 ? delay / replies : 0;
                LogUtils.e("xxxxxxx", "延迟-" + delay);
                LogUtils.e("xxxxxxx", "ping-data-" + result);
                // Stored as a string so the handler's emptiness check treats it like the other
                // results; even 0.0 counts as present.
                this.delayTime = String.valueOf(delay);
                runOnUiThread(() -> {
                    double realTime = Double.parseDouble(this.delayTime);
                    // Values of 1 ms or less, including the 0.0 left when no reply arrived, are
                    // rated poor, the same as anything over 100 ms.
                    if (realTime <= 30 && realTime > 1) {
                        status = 1;
                        tvDelayTime.setText("极好");
                    } else if (realTime > 30 && realTime <= 100) {
                        status = 2;
                        tvDelayTime.setText("好");
                    } else if (realTime > 100) {
                        status = 3;
                        tvDelayTime.setText("差");
                    } else {
                        status = 3;
                        tvDelayTime.setText("差");
                    }
                    progressBar3.setVisibility(View.GONE);
                });
                if (handler.hasMessages(100)) {
                    handler.removeMessages(100);
                }
                handler.sendEmptyMessageDelayed(100, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                // A ping that cannot run or be read counts as no reply, so the summary still
                // completes.
                this.delayTime = "0.0";
                runOnUiThread(() -> {
                    status = 3;
                    tvDelayTime.setText("差");
                    progressBar3.setVisibility(View.GONE);
                });
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        });
    }
}
