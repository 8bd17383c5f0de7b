/*
 * Drives the home screen's Wi-Fi and account panel. The host activity pushes data in through
 * showUserInfo, updateNotify and updateWifiStatus, and each of these restyles views that
 * ButterKnife binds in onViewCreated. onResume starts a Wi-Fi scan and redraws the school message
 * and the notifications from the cached fields schoolMsgResp and notifyResp. onClick handles taps
 * with a one-second throttle and opens other screens. Real-name auth data is cached in authInfo,
 * which both loadAuthInfo and the tvReal tap fill. Views must be bound before any show or update
 * method runs, and each of those methods catches and logs its own failures.
 */
package com.ixvedex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.DataChangeEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.AuthInfo;
import com.ixvedex.wifi.net.resp.NotifyResp;
import com.ixvedex.wifi.net.resp.SchoolMsgResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.activity.AccountUpdateActivity;
import com.ixvedex.wifi.ui.activity.AccountVerificationActivity;
import com.ixvedex.wifi.ui.activity.HomeActivity;
import com.ixvedex.wifi.ui.activity.MessageListActivity;
import com.ixvedex.wifi.ui.activity.NetworkDetectionActivity;
import com.ixvedex.wifi.ui.activity.RealGuideActivity;
import com.ixvedex.wifi.ui.activity.WebviewActivity;
import com.ixvedex.wifi.ui.view.AccountStatusDialog;
import com.ixvedex.wifi.ui.view.marqueeview.MarqueeView;
import com.ixvedex.wifi.utils.IpUtil;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.NetworkUtils;
import com.ixvedex.wifi.utils.PhoneUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import com.rxjava.rxlife.RxLife;
import ui.dialog.DialogHostFragment;
import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.exception.ParseException;

/**
 * The lint check is suppressed because onClick switches on R.id values, which lint does not treat
 * as compile-time constants.
 */
@SuppressLint("NonConstantResourceId")
public class WiFiFragment extends DialogHostFragment {

    /**
     * Holds the view inflated in onCreateView.
     */
    public View rootView;


    /**
     * These view references are read by the show and update methods. If one is null, the exception
     * is caught inside that method and the rest of its rendering is skipped.
     */
    public LinearLayout llSupport, llNotMember, llRealName, llUserBg, llAccountStatus, llMsg, llFree, llUpdateAccount, llSchoolMsg;
    /**
     * tvWIFI6 is an ImageView. showUserInfo swaps its drawable between the member and the normal
     * Wi-Fi icon.
     */
    public ImageView ivHeader, tvWIFI6;
    public TextView tvPhone, tvDownload, tvSpeed, tvLevel, tvEndTime, tvStatus, tvSpeedLabel, tvDownloadLabel, tvEndTimeLabel, tvWifiName, tvConnectStatus, tvNumber, tvFreeTime, tvRealNote;
    public ImageView ivWifiStatus;
    public TextView tvWifiMsg;

    public TextView tvMemberTip, tvReal, tvMsgTitle, tvSchoolMsg;
    public TextView tvAccountStatus, tvAction;

    /**
     * Holds the user last rendered by showUserInfo. onClick reads userId, phone and the exemption
     * dates from it, so it is null until showUserInfo has run once.
     */
    public UserInfo userInfo;
    /**
     * Cached so that onResume can redraw the marquee and badge without a new response.
     */
    public NotifyResp notifyResp;
    public MarqueeView marqueeView;
    /**
     * Created lazily and reused by both tvAction prompts. Each use resets its text and click
     * listener before showing it.
     */
    public AccountStatusDialog accountStatusDialog;

    /**
     * Read by showSchoolMsg. While it is null, the school message panel stays hidden.
     */
    public SchoolMsgResp schoolMsgResp;

    public SmartRefreshLayout mRefreshLayout;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes the
     * throttle.
     */
    public long lastClickTime = 0L;
    /**
     * Cached real-name auth response. It is filled by loadAuthInfo or by the tvReal tap, and
     * tvReal fetches only while it is null.
     */
    public AuthInfo authInfo;

    /**
     * The field is stored before rendering because showNotify returns early while this.notifyResp
     * is null.
     */
    public void updateNotify(NotifyResp notifyResp) {
        this.notifyResp = notifyResp;
        showNotify(notifyResp);
    }

    /**
     * Requests auth info and observes it on the main thread. RxLife ties the subscription to this
     * fragment, so it is dropped when the fragment's lifecycle ends. On success the response is
     * cached and its btnText becomes the tvReal label.
     */
    public final void loadAuthInfo(){
        NetServer.getInstance().authInfo().observeOn(AndroidSchedulers.mainThread()).to(RxLife.to(WiFiFragment.this)).subscribe(datasBean -> {
            authInfo = datasBean;

            getActivity().runOnUiThread(() -> {
                tvReal.setText(authInfo.btnText);

            });
        }, e -> {
            // A ParseException carries a message meant for display and is shown as is. Any other
            // error gets the generic network-failure text.
            if (e instanceof ParseException) {
                showDialog(e.getMessage());
            } else {
                showDialog("网络连接失败，请稍后再试。");
            }
        });
    }


    /**
     * The refresh layout only supports pull-to-refresh, so load-more is turned off. A pull calls
     * HomeActivity.getData, which means the host must be a HomeActivity or the cast throws. The
     * spinner is stopped by finishRefresh in showUserInfo.
     */
    public final void setupRefreshAndMarquee() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ((HomeActivity) getActivity()).getData();
        });


        // A tap on any marquee item opens the full message list, whatever its position.
        marqueeView.setOnItemClickListener((position, textView) -> {
            startActivity(new Intent(getContext(), MessageListActivity.class));
        });
    }


    /**
     * Throttle example: clicks at 5000 ms and 5600 ms differ by 600, so the second one only shows
     * a toast and does not update lastClickTime. A third click at 6100 ms differs by 1100 and goes
     * through.
     */
    public void onClick(View view) {
        try {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                showToast("请勿频繁操作");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Analytics parameters, filled only by the cases that log an event.
            Map<String, Object> param = new HashMap<>();
            switch (view.getId()) {

                // Both ids start the host's QR scan. The analytics event then takes the school
                // name and userId from the application-wide user, not from this.userInfo.
                case R.id.tvTrial:
                case R.id.llPcConnect:
                    ((HomeActivity) Objects.requireNonNull(getActivity())).sacnQrcode();

                    param.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
                    param.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
                    //统计Pc扫普通码上网
                    MobclickAgent.onEventObject(getContext(), "Um_Key_ConnectPc", param);


                    break;
                // WebviewActivity receives the page title and address through the "title" and
                // "url" extras.
                case R.id.tvPcConnectHelp:
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("title", "电脑上网认证说明");
                    intent.putExtra("url", "http://doc.portal.example/h5-auth-explain.html?platform=android");
                    startActivity(intent);
                    break;
                // If showUserInfo has not run yet, userInfo is null. The exception then lands in
                // the outer catch, and the upgrade screen does not open.
                case R.id.llUpdateAccount:
                    param.put("Um_Key_UserId", userInfo.userId);
                    param.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
                    MobclickAgent.onEventObject(getContext(), "Um_Key_Upgrade", param);
                    startActivity(new Intent(getContext(), AccountUpdateActivity.class));
                    break;
                case R.id.llMsg:
                    startActivity(new Intent(getContext(), MessageListActivity.class));
                    break;
                // The branch is chosen by the label text that showUserInfo gave tvAction. If those
                // literals change there, they must change here too, or the tap does nothing.
                case R.id.tvAction:
                    if (tvAction.getText().equals("立即验证")) {
                        if (accountStatusDialog == null) {
                            accountStatusDialog = new AccountStatusDialog(getContext());
                        }
                        accountStatusDialog.setData("验证到期提醒", "您的帐号上网验证已经到期", "为了不影响您的上网体验，每月进行一次短信上网验证。", "立即验证");
                        accountStatusDialog.setOnClickListener(() -> {
                            startActivity(new Intent(getContext(), AccountVerificationActivity.class));
                            accountStatusDialog.dismiss();
                        });
                        accountStatusDialog.show();

                    } else if (tvAction.getText().equals("了解豁免")) {
                        // freeBeg and freeEnd are epoch milliseconds, formatted as dates in the
                        // device's default time zone.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String freeBegString = timeFormat.format(new Date(userInfo.freeBeg));
                        String freeEndString = timeFormat.format(new Date(userInfo.freeEnd));
                        if (accountStatusDialog == null) {
                            accountStatusDialog = new AccountStatusDialog(getContext());
                        }
                        accountStatusDialog.setData("豁免状态说明", "由于网络数据同步原因，现对您的帐号进行豁免，" +
                                        "豁免时间:" + freeBegString + "至" + freeEndString + "，豁免期间享受高级会员上网速率。"
                                , "", "关闭");
                        accountStatusDialog.setOnClickListener(() -> {
                            accountStatusDialog.dismiss();
                        });
                        // The tip line is hidden because the third text passed to setData is empty
                        // here.
                        accountStatusDialog.isHideTip(true);
                        accountStatusDialog.show();
                    }
                    break;

                // Detection only makes sense on the target network. The early return inside the
                // try has the same effect as break.
                case R.id.tvNetworkDetection:
                    if (!WifiConnector.getInstance().isConnectedToTarget()) {
                        showDialog("请先连接【CampusLink】WIFI");
                        return;
                    }
                    startActivity(new Intent(getContext(), NetworkDetectionActivity.class));
                    break;
                // If auth info is cached, the guide opens at once. Otherwise it is fetched with a
                // loading indicator, which doFinally dismisses on both success and error. The
                // guide receives the data as a Gson JSON string in the "datajson" extra.
                case R.id.tvReal:
                    if (authInfo==null){
                        NetServer.getInstance().authInfo().observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> showLoading("加载中..."))
                                .doFinally(() -> dismissLoading()).to(RxLife.to(WiFiFragment.this)).subscribe(datasBean -> {
                                    authInfo = datasBean;
                                    Intent intentAuth = new Intent(getContext(), RealGuideActivity.class);
                                    intentAuth.putExtra("datajson", new Gson().toJson(authInfo));
                                    startActivity(intentAuth);
                                }, e -> {
                                    if (e instanceof ParseException) {
                                        showDialog(e.getMessage());
                                    } else {
                                        showDialog("网络连接失败，请稍后再试。");
                                    }
                                });
                    }else{
                        Intent intentAuth = new Intent(getContext(), RealGuideActivity.class);
                        intentAuth.putExtra("datajson", new Gson().toJson(authInfo));
                        startActivity(intentAuth);
                    }



                    break;
                // Needs the stored "gwid" preference, which is present only once the app has
                // recorded a gateway for this Wi-Fi. The web page is then given userId, phone,
                // gwid and the stored token as query parameters.
                case R.id.tvOther:
                    if (TextUtils.isEmpty(SharedPreUtil.getString("gwid"))) {
                        showDialog("请先连接CampusLinkWiFi");
                        return;
                    }

                    String url = "https://h5.portal.example/pages/wifi/apply?platform=andriod&userId=" + userInfo.userId;

                    url += "&phone=" + userInfo.phone;

                    url += "&gwid=" + SharedPreUtil.getString("gwid");
                    url += "&token=" + SharedPreUtil.getString("Token");

                    Intent intentOther = new Intent(getContext(), WebviewActivity.class);
                    intentOther.putExtra("title", "申请说明");
                    intentOther.putExtra("url", url);
                    startActivity(intentOther);
                    break;
            }
        } catch (Exception e) {
            // Any failure in click handling is printed, and that click has no further effect.
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not resolved against the
        // container. The fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_wifi, null);
        return rootView;
    }


    @Override
    public void onResume() {
        // Redraws from cached fields, so a null notifyResp or schoolMsgResp just leaves those
        // panels as they are or hides them.
        super.onResume();
        try {
            WifiConnector.getInstance().startScan();
            showSchoolMsg();
            showNotify(notifyResp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {

            //获取控件
            ButterKnife.bind(this, view);
            // Binding comes first so that mRefreshLayout and marqueeView are set before
            // setupRefreshAndMarquee uses them.
            adjustStatusBarPadding(view);
            setupRefreshAndMarquee();
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }


    /**
     * The refresh spinner stops first, so it ends even if later steps throw. A null argument falls
     * back to the application-wide user.
     */
    @SuppressLint("SetTextI18n")
    public void showUserInfo(UserInfo userInfo) {
        try {
            mRefreshLayout.finishRefresh();
            this.userInfo = userInfo;
            if (this.userInfo == null) {
                this.userInfo = MyApplication.getMyApplication().getUserInfo();
            }
            PhoneUtils.checkPhoneType(this.userInfo.phone);

            UserInfo.School school = this.userInfo.school;
            llFree.setVisibility(View.GONE);
            // Seconds of exemption left. For example, a freeEnd 90 000 ms ahead gives 90, which is
            // above 0, so the exemption banner shows. The member branch below can overwrite this
            // banner with the verification-expired prompt.
            long freeTime = (this.userInfo.freeEnd - System.currentTimeMillis()) / 1000;
            if (freeTime > 0) {
                llAccountStatus.setVisibility(View.VISIBLE);
                tvAccountStatus.setText("您的帐号当前处于豁免状态");
                tvAction.setText("了解豁免");

            } else {
                llAccountStatus.setVisibility(View.GONE);
            }


            // A flag of 1 loads the auth button text and shows the real-name panel. With time
            // left, the deadline is shown in red and the text is left aligned. Otherwise a
            // centered suspension notice is shown. Html.fromHtml renders the font tag.
            if (this.userInfo.realnameAuthShow == 1) {
                loadAuthInfo();
                llRealName.setVisibility(View.VISIBLE);
                //计算剩余的时间

                long allTime = (this.userInfo.freeEnd - System.currentTimeMillis()) / 1000;

                String str = "您的账号未完成实名认证，已暂停使用。";
                tvRealNote.setGravity(Gravity.CENTER);
                if (allTime > 0) {
                    str = String.format("　　您当前的帐号需要实名认证，请在<font color='#ff0000'>%s</font>内完成实名认证，否则帐号将暂停使用。", TimeUtils.getTimeEnd(allTime));
                    tvRealNote.setGravity(Gravity.LEFT);
                }
                tvRealNote.setText(Html.fromHtml(str));


            } else {
                llRealName.setVisibility(View.GONE);
            }

            // expTime is compared with seconds, so it is stored in seconds, and the default 0
            // means no trial. For example, expTime equal to now in seconds plus 600 gives isTrial
            // true.
            long experieTime = SharedPreUtil.getValue("expTime", 0L);
            boolean isTrial;

            if (experieTime - System.currentTimeMillis() / 1000 > 0 && experieTime != 0) {
                isTrial = true;
            } else {
                isTrial = false;
            }
            tvPhone.setText(PhoneUtils.phoneMask(this.userInfo.phone));
            // Paid members (viplv value 1) and active trials both get the member styling.
            if (this.userInfo.viplv.value == 1 || isTrial) {
                llNotMember.setVisibility(View.GONE);
                //判断帐号是否是验证状态
                if (this.userInfo.authState == 1) {
                    // school.authDate is printed as the day of the month on which verification
                    // happens.
                    tvMemberTip.setText(String.format("每月%d号会对您的号码进行验证，请确保该号码正常使用。", school.authDate));
                } else {
                    llAccountStatus.setVisibility(View.VISIBLE);
                    tvAccountStatus.setText("您的账号上网验证已经到期");
                    tvAction.setText("立即验证");
                }


                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi6_h));
                tvPhone.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setText("高速会员");
                Drawable icMember = getResources().getDrawable(R.mipmap.icon_home_vip, null);
                icMember.setBounds(0, 0, icMember.getMinimumWidth(), icMember.getMinimumHeight());
                tvLevel.setCompoundDrawables(icMember, null, null, null);
                tvLevel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_level_member));
                llUserBg.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_main_user_member));

                tvDownload.setText("100Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.text_color_member));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.text_color_member));

                tvSpeed.setText("快");
                tvSpeed.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeedLabel.setText("上网速度");
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.text_color_member));

                // A trial shows its own remaining time. Otherwise the remaining time comes from
                // viptime in milliseconds.
                if (isTrial) {
                    llNotMember.setVisibility(View.GONE);
                    tvEndTime.setText("剩余" + TimeUtils.getTimeT(experieTime) + "(试用)");
                } else {
                    // More than 20×365 = 7300 days left counts as no expiry, and the label is
                    // blanked. For example, viptime 30 years ahead gives about 10950 days. The int
                    // product 86 400 000 ms per day does not overflow.
                    if ((this.userInfo.viptime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24) > 365 * 20) {
                        tvEndTime.setText("");
                    } else {
                        long tempSec = (this.userInfo.viptime - System.currentTimeMillis()) / 1000;

                        // If the VIP period has ended but an exemption is active, the label is
                        // blanked instead of showing a negative remaining time.
                        if (tempSec <= 0 && freeTime > 0) {
                            tvEndTime.setText("");
                        } else {
                            tvEndTime.setText("剩余" + TimeUtils.getTimeEnd(tempSec));
                        }
                    }
                }

                tvEndTime.setTextColor(getResources().getColor(R.color.text_color_member));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.text_color_member));


                tvStatus.setText(this.userInfo.accState.label);
                tvStatus.setTextColor(getResources().getColor(R.color.text_color_member));
            } else {
                // Non-members get the low-speed styling and the upgrade support panel, with no end
                // time.
                llNotMember.setVisibility(View.VISIBLE);
                llSupport.setVisibility(View.VISIBLE);
                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi_g));
                tvPhone.setTextColor(getResources().getColor(R.color.main_user_color));
                tvLevel.setText("普通会员");
                Drawable icNormal = getResources().getDrawable(R.mipmap.icon_home_normal, null);
                icNormal.setBounds(0, 0, icNormal.getMinimumWidth(), icNormal.getMinimumHeight());
                tvLevel.setCompoundDrawables(icNormal, null, null, null);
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

                tvEndTime.setText("");
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));

                tvStatus.setText(this.userInfo.accState.label);
                tvStatus.setTextColor(getResources().getColor(R.color.main_user_color));
            }

            // Only accountType 2 shows the upgrade entry and the end time. INVISIBLE keeps the
            // end-time space in the layout. The teacher check runs afterwards, so for teachers it
            // overrides this and hides the upgrade entry.
            if (this.userInfo.accountType == 2) {
                llUpdateAccount.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            } else {
                llUpdateAccount.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.INVISIBLE);
            }
            if (this.userInfo.teacher == 1) {
                llUpdateAccount.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Title and content are filled even when the panel ends up hidden. The panel shows only when
     * sendState is 1 and notifyExpire, in epoch ms, is still in the future.
     */
    public final void showSchoolMsg() {

        if (schoolMsgResp == null) {
            llSchoolMsg.setVisibility(View.GONE);
        } else {
            tvMsgTitle.setText(schoolMsgResp.getTitle());

            // The leading wide spaces indent the first line of the message.
            tvSchoolMsg.setText("　　" + schoolMsgResp.getContent());
            if (schoolMsgResp.getSendState() == 1 && schoolMsgResp.getNotifyExpire() - System.currentTimeMillis() > 0) {
                llSchoolMsg.setVisibility(View.VISIBLE);
            } else {
                llSchoolMsg.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Passing true forces the disconnected rendering even while connected to the target network.
     * The connected checks run in order: an IP address is assigned, the active network is Wi-Fi,
     * then the signal is shown. Each earlier failure returns with a gray icon.
     */
    public void updateWifiStatus(boolean showDisconnected) {
        try {
            tvWifiMsg.setVisibility(View.GONE);
            WifiInfo wifiInfo;
            if (WifiConnector.getInstance().isConnectedToTarget() && !showDisconnected) {
                wifiInfo = WifiConnector.getInstance().getConnectionInfo();
                if (IpUtil.int2Ip(wifiInfo.getIpAddress()).equals("0.0.0.0")) {
                    tvWifiName.setTextColor(getContext().getResources().getColor(R.color.text_color_light_g));
                    tvConnectStatus.setTextColor(getContext().getResources().getColor(R.color.text_color_light_g));
                    tvConnectStatus.setText("正在获取IP中");

                    ivWifiStatus.setImageResource(R.mipmap.icon_wifi_gray);//灰色WiFi图标

                    return;
                }

                if (!NetworkUtils.isWifi(getContext())) {
                    tvWifiName.setTextColor(getContext().getResources().getColor(R.color.text_color_light_g));
                    tvConnectStatus.setTextColor(getContext().getResources().getColor(R.color.red));
                    tvConnectStatus.setText("正在使用数据流量");

                    ivWifiStatus.setImageResource(R.mipmap.icon_wifi_gray);//灰色WiFi图标

                    return;
                }

                tvWifiName.setTextColor(getContext().getResources().getColor(R.color.text_color_light_b));

                ivWifiStatus.setImageResource(R.mipmap.icon_wifi_s_blue);

                // Every level shows the same connected text. Only level 3 uses the button color,
                // and all other levels use green.
                int signalLevel = WifiConnector.getInstance().getSignalLevel();
                switch (signalLevel) {
                    case 3:
                        tvConnectStatus.setText("已连接");
                        tvConnectStatus.setTextColor(getResources().getColor(R.color.main_bt_color));
                        break;
                    case 2:
                        tvConnectStatus.setText("已连接");
                        tvConnectStatus.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        tvConnectStatus.setText("已连接");
                        tvConnectStatus.setTextColor(getResources().getColor(R.color.green));
                        break;
                }


                tvWifiMsg.setVisibility(View.VISIBLE);
                // Frequencies below 4000 MHz are 2.4G and anything else is 5G. For example, 5180
                // MHz gives "5G". A suffix then marks whether the device supports 5 GHz.
                String band = "2.4G";
                //判断频率是否为5G频道
                if (wifiInfo.getFrequency() < 4000) {
                    //2.4G频道
                    band = "2.4G";
                } else {
                    //5G频道
                    band = "5G";
                }
                if (WifiConnector.getInstance().is5GHzSupported()) {
                    band += "双";
                } else {
                    band += "单";
                }
                tvWifiMsg.setText(band);

            } else {
                // Subscribers to DataChangeEvent are told "noNet". The icon then shows whether the
                // Wi-Fi radio itself is off or just unconnected.
                EventBus.getDefault().post(new DataChangeEvent("noNet"));
                tvWifiName.setTextColor(getContext().getResources().getColor(R.color.text_color_light_g));
                tvConnectStatus.setTextColor(getContext().getResources().getColor(R.color.text_color_light_g));
                //判断是否已打开wifi
                tvConnectStatus.setText("未连接");
                if (!WifiConnector.getInstance().isWifiEnabled()) {
                    ivWifiStatus.setImageResource(R.mipmap.icon_wifi_not_connect);
                } else {
                    ivWifiStatus.setImageResource(R.mipmap.icon_wifi_gray);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the popup is shown at most once per fragment instance, even though showNotify
     * runs on every resume.
     */
    public boolean isShow = false;

    /**
     * The early-return check reads the cached field, while the rendering reads the argument. The
     * marquee is restarted with the full content list on every call.
     */
    public final void showNotify(NotifyResp notifyResp) {
        try {
            if (this.notifyResp == null) {
                return;
            }
            try {


                if (notifyResp.getMsgList().size() == 0) {
                    llMsg.setVisibility(View.GONE);
                } else {
                    llMsg.setVisibility(View.VISIBLE);
                }
                List<String> messageList = new ArrayList<>();
                int unReadNum = 0;
                for (int i = 0; i < notifyResp.getMsgList().size(); i++) {
                    messageList.add(notifyResp.getMsgList().get(i).getContent());
                    // A userId of 0 counts as unread. For example, three messages with two zero
                    // userIds make the badge read 2, and a count of 0 hides the badge.
                    if (notifyResp.getMsgList().get(i).getUserId() == 0) {
                        unReadNum++;
                    }
                }
                if (unReadNum == 0) {
                    tvNumber.setVisibility(View.GONE);
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(String.valueOf(unReadNum));
                }

                marqueeView.startWithList(messageList, R.anim.anim_bottom_in, R.anim.anim_top_out);
                // The popup needs non-empty content. A missing popup or empty text leaves isShow
                // false, so a later call can still show one.
                if (notifyResp.getPopup() != null && !isShow) {
                    if (!notifyResp.getPopup().getContent().equals("")) {
                        showDialogWithTitle(notifyResp.getPopup().getTitle(), notifyResp.getPopup().getContent());
                        isShow = true;
                    }

                }
            } catch (Exception e) {
                // Errors while rendering messages are logged, and the views keep whatever state
                // they had reached.
                LogUtils.e(e);
            }


        } catch (Exception e) {
            LogUtils.e(e);
        }
    }



}
