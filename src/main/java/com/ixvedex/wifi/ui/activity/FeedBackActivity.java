/*
 * Collects a typed feedback report and sends it to the server along with stored action records and
 * Wi-Fi connection records. onCreate binds the views and then calls initData. initData wires the
 * type radio buttons to the type field, the hint and the address row, and writes a text summary of
 * the current Wi-Fi connection into wifidata. An intent whose type extra is "1" preselects the
 * fault type and keeps its msg extra as a prefix. onClick validates the input, adds a device
 * snapshot, logs an analytics event and posts the report; after a 200 response it deletes the
 * local records and shows a confirmation dialog.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.ui.view.FeedbackDialog;
import com.ixvedex.wifi.utils.IpUtil;
import com.ixvedex.wifi.utils.NetworkUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import com.rxjava.rxlife.RxLife;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.rgGroup)
    public RadioGroup rgGroup;
    @BindView(R.id.rbOpinion)
    public RadioButton rbOpinion;
    @BindView(R.id.etFeedback)
    public EditText etFeedback;
    @BindView(R.id.action_right_tv)
    public TextView action_right_tv;
    @BindView(R.id.llAddress)
    public LinearLayout llAddress;
    @BindView(R.id.etAddress)
    public EditText etAddress;

    /**
     * initData fills this once, with one "label:value" line per connection property; it stays
     * empty when no connection info is returned.
     */
    public StringBuilder wifidata = new StringBuilder();
    //提交类型（1:意见建议，2：故障反馈，3：其他）
    public int type = 1;
    /**
     * Set from the launching intent's msg extra only when that intent's type extra is "1"; onClick
     * sends it before the typed text, with three spaces between them.
     */
    public String msg = "";
    /**
     * Created on the first successful submission and reused after that.
     */
    public FeedbackDialog feedbackDialog;


    /**
     * Must run after ButterKnife.bind, because that call assigns every view field used here.
     */
    private void initData() {
        action_right_tv.setText("我的反馈");
        action_right_tv.setOnClickListener(view -> startActivity(new Intent(FeedBackActivity.this, FeedBackListActivity.class)));
        // The default is checked before the listener is attached, so the listener doesn't fire and
        // type keeps its starting value 1.
        rbOpinion.setChecked(true);
        etFeedback.setHint("请留下您宝贵的意见，可以是技术、服务一系列问题。");
        llAddress.setVisibility(View.GONE);
        // Each choice sets the type sent to the server (1, 2 or 3), and shows the address row only
        // for type 2, which is the only type for which onClick requires an address.
        rgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                //意见建议
                case R.id.rbOpinion:
                    etFeedback.setHint("请留下您宝贵的意见，可以是技术、服务一系列问题。");
                    llAddress.setVisibility(View.GONE);
                    type = 1;
                    break;
                //故障反馈
                case R.id.rbFault:
                    etFeedback.setHint("请留下您出现网络故障所在楼栋、楼层、房号，以便及时修复。");
                    llAddress.setVisibility(View.VISIBLE);
                    type = 2;
                    break;
                //其它
                case R.id.rbOther:
                    etFeedback.setHint("请留下您宝贵的意见。");
                    llAddress.setVisibility(View.GONE);
                    type = 3;
                    break;
                default:
                    break;
            }
        });
        // When no connection info is returned, this whole block is skipped and wifidata stays
        // empty.
        WifiInfo connectionInfo = WifiConnector.getInstance().getConnectionInfo();
        if (connectionInfo != null) {
            wifidata.append("WiFi名称:").append(connectionInfo.getSSID()).append("\n");
            wifidata.append("WiFi地址:").append(connectionInfo.getBSSID()).append("\n");
            wifidata.append("WiFi信号:").append(connectionInfo.getRssi()).append("\n");
            wifidata.append("WiFi频段:").append(connectionInfo.getFrequency()).append("\n");
            // getIpAddress returns the IPv4 address packed into an int, and IpUtil.int2Ip turns it
            // into text.
            wifidata.append("WiFiIp:").append(IpUtil.int2Ip(connectionInfo.getIpAddress())).append("\n");
            wifidata.append("设备Mac地址:").append(NetworkUtils.getMac()).append("\n");
        }
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // This local variable hides the type field; it holds the extra as a string, so a
            // missing extra (null) simply fails the "1" check.
            String type = extra.getString("type");
            if ("1".equals(type)) {
                msg = extra.getString("msg");
                // Checking rbFault here, after the listener is attached, runs the listener, so
                // type becomes 2 and the address row is shown.
                rgGroup.check(R.id.rbFault);
            }
        }
    }

    /**
     * A validation failure shows the empty field's own hint as the message, so the hint set by the
     * type choice also serves as the prompt.
     */
    public void onClick(View view) {
        final String feedback = etFeedback.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            showDialogMain(etFeedback.getHint().toString());
            return;
        }
        // The address is checked only for fault reports; for types 1 and 3 the hidden field is
        // still sent, with whatever it holds.
        if (type == 2 && etAddress.getText().toString().equals("")) {
            showDialogMain(etAddress.getHint().toString());
            return;
        }
        //上传app行为和用户行为数据
        List<ActionEntity> actionEntities = ActionEntityCtr.queryEntites();
        // An exception anywhere in this block is printed and the method goes on; the snapshot
        // entry is appended only if building it succeeded, and the analytics event is sent only if
        // nothing before it threw.
        try {
            //崩溃时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date curDate = new Date(System.currentTimeMillis());
            String time = formatter.format(curDate);
            //机型
            String model = (android.os.Build.BRAND + "|" + Build.MODEL).toUpperCase();
            //获取mac
            String getAddressMac = NetworkUtils.getMac();
            //登录认证token
            String token = SharedPreUtil.getString("Token");
            //android_id
            String android_id = SharedPreUtil.getString("android_id");
            //手机操作系统版本号
            String os_version = android.os.Build.VERSION.RELEASE;
            //手机操作系统版本
            int android_version = Build.VERSION.SDK_INT;
            //供应商
            String vendor = android.os.Build.MANUFACTURER;
            ActionEntity actionEntity = new ActionEntity();
            // Packs the snapshot into one newline-separated "key：value" string with full-width
            // colons, sent as one more action record alongside the stored ones.
            actionEntity.setAction("crash_time：" + time + "\nmodel：" + model + "\nmac：" + getAddressMac + "\ntoken：" + token + "\nandroid_id：" + android_id + "\napp_version：229\t2.2.9\nos_version：" + os_version + "\nandroid_version：" + android_version + "\nverdor：" + vendor + "\n");
            actionEntities.add(actionEntity);
            Map<String, Object> map = new HashMap<>();
            map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
            map.put("Um_Key_FeedbackType", type);
            map.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
            // The analytics event carries the user id, the selected type and the school name.
            MobclickAgent.onEventObject(this, "Um_Key_Feedback", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The school name is the default label; a non-empty apDevice extra replaces it.
        String cname= MyApplication.getMyApplication().getUserInfo().school.cname;
        // Sent as an empty JSON object unless the intent carries a non-empty networkStatus extra.
        String networkStatus="{}";
        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            if (!TextUtils.isEmpty(extra.getString("networkStatus",""))){
               networkStatus= extra.getString("networkStatus","");
            }
            if(TextUtils.isEmpty(extra.getString("apDevice",""))){
                cname= MyApplication.getMyApplication().getUserInfo().school.cname;
            }else {
                cname= extra.getString("apDevice","");
            }
        }
        // Sends msg and the typed text joined by three spaces, the action records, the stored
        // Wi-Fi records, the address, the network status and the label. The loading indicator
        // opens on subscribe and closes when the call finishes either way, and RxLife ties the
        // subscription to this activity.
        NetServer.getInstance().feedBack(MyApplication.getMyApplication().getUserInfo().userId,
                type, msg + "   " + feedback, actionEntities, ConnectWiFiEntityCtr.queryEntites(),etAddress.getText().toString(),networkStatus,cname)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("提交中..."))
                .doFinally(this::dismissLoading)
                .to(RxLife.to(this))
                .subscribe(network -> {
                    // Any other code shows the server's message, and a thrown error shows a
                    // generic network-failure message.
                    if (network.getCode() == 200) {
                        //删除
                        ActionEntityCtr.deleteAll();
                        // Both stores are cleared only after a 200 response, so records from a
                        // failed attempt go out again on the next submission.
                        ConnectWiFiEntityCtr.deleteAll();
                        runOnUiThread(() -> {
                            etFeedback.setText("");
                            etAddress.setText("");
                            if (feedbackDialog == null) {
                                feedbackDialog = new FeedbackDialog(FeedBackActivity.this);
                            }
                            // Only fault reports show the id returned by the server, as a
                            // reference number.
                            if (type == 2) {
                                feedbackDialog.setMessage("您的反馈编号为：" + network.getData().getId());
                                feedbackDialog.setTip("客服人员将会尽快处理你的反馈\n稍后请留意处理结果");
                            } else {
                                feedbackDialog.setMessage("已收到您的反馈\n感谢您宝贵的意见");
                                feedbackDialog.setTip("");
                            }
                            feedbackDialog.show();
                        });
                    } else {
                        showDialogBg(network.getMsg());
                    }
                }, throwable ->
                        showDialogBg("网络异常，请稍后再试"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("问题反馈");
        setBackButton();
        initData();
    }
}
