/*
 * Shows the signed-in user's profile card and a grid of menu tiles, and routes tile taps to other
 * screens or dialogs. onViewCreated binds the views and sets up pull-to-refresh and the grid.
 * onResume redraws the card from the application's cached UserInfo and recounts unread messages
 * from the last NotifyResp passed to setNotifyResp. A pull-to-refresh asks the hosting
 * HomeActivity to reload and recounts the badge, so the fragment must sit in that activity. The
 * card takes a standard or a member look depending on the account's viplv value or a trial expiry
 * stored in shared preferences.
 */
package com.ixvedex.wifi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.huawei.hms.ml.scan.HmsScan;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.resp.NotifyResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.activity.AccountUpdateActivity;
import com.ixvedex.wifi.ui.activity.DebugActivity;
import com.ixvedex.wifi.ui.activity.FeedBackActivity;
import com.ixvedex.wifi.ui.activity.HomeActivity;
import com.ixvedex.wifi.ui.activity.KefuActivity;
import com.ixvedex.wifi.ui.activity.LoginAndRegActivity;
import com.ixvedex.wifi.ui.activity.MessageListActivity;
import com.ixvedex.wifi.ui.activity.ModifyPwdActivity;
import com.ixvedex.wifi.ui.activity.VersionActivity;
import com.ixvedex.wifi.ui.activity.WebviewActivity;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.LogoutDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PhoneUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import app.ui.list.MineCardAdapter;
import ui.dialog.DialogHostFragment;
import app.mine.model.TabData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MineFragment extends DialogHostFragment {

    //扫码
    private static final int REQUEST_CODE_SCAN = 100;//扫码请求码

    /**
     * The inflated layout, kept after onCreateView returns it.
     */
    public View rootView;

    public ImageView ivHeader;

    /**
     * Set during onViewCreated; refreshUserInfo writes to them without null checks and swallows
     * any exception that results.
     */
    public TextView tvPhone, tvLevel, tvStatus, tvDownload, tvDownloadLabel, tvSpeed, tvSpeedLabel, tvEndTime, tvEndTimeLabel, tvSchoolName;

    public ImageView tvWIFI6;

    public LinearLayout llUserBg;

    public SmartRefreshLayout mRefreshLayout;

    /**
     * menuTitles and menuIcons are parallel arrays, so index i gives both the title and the icon
     * of tile i, and they must keep the same length and order. The click handler switches on the
     * title text, so renaming an entry here also requires changing its case below.
     */
    public String[] menuTitles = new String[]{"消息通知", "使用说明", "联系客服", "关于我们", "反馈意见", "修改密码", "退出登录"};
    public int[] menuIcons = new int[]{R.mipmap.icon_mine_msg, R.mipmap.icon_mine_use, R.mipmap.icon_mine_customer, R.mipmap.icon_mine_about, R.mipmap.icon_mine_feedback, R.mipmap.icon_mine_reset, R.mipmap.icon_mine_logout};
    public RecyclerView mRecyclerView;
    public NotifyResp notifyResp;
    public LinearLayout llUpdateAccount;

    public MineCardAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan == null) {
                    showDialog("二维码识别失败");
                    return;
                }
                LogUtils.e("CaptureActivity",
                        "resultData:" + hmsScan.getOriginalValue());
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the XML root are not applied to the
        // inflated view.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        updateMessageBadge(notifyResp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A failure during binding or setup is logged instead of crashing; later code then meets
        // null fields, and refreshUserInfo guards only against a null mRefreshLayout.
        try {
            ButterKnife.bind(this, view);
            adjustStatusBarPadding(view);
            setupRefreshAndList(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public final void setupRefreshAndList(View view) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more is off, so pull-down refresh is the only gesture.
        mRefreshLayout.setEnableLoadMore(false);
        // The handler casts the host to HomeActivity, so any other host throws ClassCastException
        // on pull. It does not stop the spinner itself; refreshUserInfo calls finishRefresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ((HomeActivity) getActivity()).getData();
            updateMessageBadge(notifyResp);
        });

        // One TabData per title; for example, index 0 yields the message tile with icon_mine_msg.
        List<TabData> list = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            TabData tab = new TabData();
            tab.title = menuTitles[i];
            tab.icon = menuIcons[i];
            list.add(tab);
        }

        mRecyclerView.setNestedScrollingEnabled(false);
        // Four columns, so the seven tiles lay out as a row of four and a row of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MineCardAdapter(list, new MineCardAdapter.OnMineCardClickListener() {
            @Override
            public void onMineCardClick(TabData tab) {
                // Taps within 1000 ms of the last accepted tap are rejected with a toast. The
                // timestamp moves only on accepted taps, so taps at 0, 600 and 1100 ms open
                // screens at 0 and 1100. lastClickTime starts at 0, so the first tap always
                // passes.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    showToast("请勿频繁操作！");
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // Dispatch uses the displayed title, compared by String equality, so a tile's
                // behaviour depends on its exact text in menuTitles.
                switch (tab.title) {
                    case "消息通知":
                        startActivity(new Intent(getContext(), MessageListActivity.class));
                        break;
                    case "使用说明":
                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                        intent.putExtra("title", "使用说明");
                        intent.putExtra("url", "https://www.campus-net.example/syb_resources/wifi/h5-wifi-h5-explain.html?platform=andriod");
                        startActivity(intent);
                        break;
                    case "联系客服":
                        //联系客服
                        Map<String, Object> map = new HashMap<>();
                        // Records an analytics event carrying the current user id before the
                        // customer-service screen opens; a null cached UserInfo makes this tap
                        // throw.
                        map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
                        MobclickAgent.onEventObject(getContext(), "Um_Key_Kefu", map);
                        startActivity(new Intent(getContext(), KefuActivity.class));
                        break;
                    case "关于我们":
                        startActivity(new Intent(getContext(), VersionActivity.class));
                        break;
                    case "反馈意见":
                        startActivity(new Intent(getContext(), FeedBackActivity.class));
                        break;
                    case "退出登录":
                        // requireNonNull throws if the fragment is already detached when the tile
                        // is tapped.
                        LogoutDialog logoutDialog = new LogoutDialog(Objects.requireNonNull(getActivity()));
                        logoutDialog.setOnClickListener(new LogoutDialog.OnClickListener() {
                            @Override
                            public void onComfirm() {
                                showToast("退出登录成功");
                                // Confirming logout overwrites the stored Token value, opens the
                                // login screen and finishes the host activity so Back does not
                                // return to this screen.
                                SharedPreUtil.setValue(getContext(), "Token", "");
                                //回到登录页
                                startActivity(new Intent(getContext(), LoginAndRegActivity.class));
                                Objects.requireNonNull(getActivity()).finish();
                            }

                            @Override
                            public void oncCancel() {
                            }
                        });
                        if (!logoutDialog.isShowing()) {
                            logoutDialog.show();
                        }
                        break;
                    case "修改密码":
                        startActivity(new Intent(getContext(), ModifyPwdActivity.class));
                        break;
                    case "测试WIFI":
                        startActivity(new Intent(getContext(), DebugActivity.class));
                        break;
                    case "网络测速":
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setMessage("测速系统由第三方提供，结果仅供参考。该系统与我们无任何关联，请谨慎操作！");
                        dialog.setMsgGravity(Gravity.LEFT);
                        dialog.setSingleButton("确定", new CommonDialog.SingleBtnOnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(getContext(), WebviewActivity.class);
                                intent.putExtra("title", "网络测速");
                                intent.putExtra("url", "https://m.speedtest.cn/");
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                        break;
                    case "话费充值":
                        showToast("该功能暂未开放");
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Stores the latest notification response so onResume and the refresh gesture can recount from
     * it, and updates the badge at once.
     */
    public void setNotifyResp(NotifyResp notifyResp) {
        this.notifyResp = notifyResp;
        updateMessageBadge(notifyResp);
    }

    /**
     * Counts the messages whose getUserId() is 0 and pushes that count into the adapter, redrawing
     * the whole grid; for example, userIds 0, 5, 0 give a badge of 2. It returns early while the
     * notifyResp field is null. Errors during counting, such as a null message list, are logged
     * and the badge keeps its previous value.
     */
    public final void updateMessageBadge(NotifyResp notifyResp) {
        if (this.notifyResp == null) {
            return;
        }
        try {
            int count = 0;
            for (int i = 0; i < notifyResp.getMsgList().size(); i++) {
                if (notifyResp.getMsgList().get(i).getUserId() == 0) {
                    count++;
                }
            }
            // The adapter is null until setupRefreshAndList has run, so a response that arrives
            // earlier is only stored and gets counted on the next onResume.
            if (adapter != null) {
                adapter.setMsgCount(count);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Time in epoch milliseconds of the last accepted menu tap, shared by all tiles.
     */
    public long lastClickTime = 0;

    /**
     * Redraws the profile card from MyApplication's cached UserInfo. It returns early while the
     * views are not bound, and any exception, for example from a null user info or a missing view,
     * is printed and leaves the card partly updated.
     */
    public void refreshUserInfo() {


        try {
            if (mRefreshLayout == null) {
                return;
            }
            // Ends any running pull-to-refresh animation whenever the card is redrawn.
            mRefreshLayout.finishRefresh();

            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();

            PhoneUtils.checkPhoneType(userInfo.phone);

            if (userInfo.school != null)
                tvSchoolName.setText(userInfo.school.cname);
            tvPhone.setText(PhoneUtils.phoneMask(userInfo.phone));

            // expTime is treated as seconds because it is compared with the current milliseconds
            // divided by 1000, and a stored 0 counts as no trial. For example, expTime 1,000,100
            // against a current time of 1,000,000 s leaves 100 > 0, so the trial is active.
            long endTime = SharedPreUtil.getValue("expTime", 0L);
            //可享受vip权限
            boolean vip = (((endTime - System.currentTimeMillis() / 1000)) > 0 && endTime != 0);
            boolean user = userInfo.viplv.value == 1;

            //是否为vip
            if (!user && !vip) {
                // The standard look applies only when viplv is not 1 and no trial is running. It
                // shows the fixed 1Mbps and slow labels and leaves the tvEndTime text unchanged.
                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi_g));
                tvPhone.setTextColor(getResources().getColor(R.color.main_user_color));
                tvLevel.setText("普通会员");
                Drawable icon_normal = getResources().getDrawable(R.mipmap.icon_home_normal, null);
                // Bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
                icon_normal.setBounds(0, 0, icon_normal.getMinimumWidth(), icon_normal.getMinimumHeight());
                tvLevel.setCompoundDrawables(icon_normal, null, null, null);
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

                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.main_user_color_logout));


                tvStatus.setText(userInfo.accState.label);
                tvStatus.setTextColor(getResources().getColor(R.color.main_user_color));

            } else {
                //会员
                tvWIFI6.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.mipmap.icon_wifi6_h));
                tvPhone.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setText("高速会员");
                Drawable icon_vip = getResources().getDrawable(R.mipmap.icon_home_vip, null);
                icon_vip.setBounds(0, 0, icon_vip.getMinimumWidth(), icon_vip.getMinimumHeight());
                tvLevel.setCompoundDrawables(icon_vip, null, null, null);
                tvLevel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvLevel.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_level_member));
                llUserBg.setBackground(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.shape_main_user_member));

                tvDownload.setText("100Mbps");
                tvDownload.setTextColor(getResources().getColor(R.color.text_color_member));
                tvDownloadLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeed.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeedLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvSpeedLabel.setText("上网速度");
                tvSpeed.setText("快");


                // A running trial takes priority over paid membership for the end-time text, which
                // is formatted from the seconds expiry and marked as a trial.
                if (vip) {
                    tvEndTime.setText("剩余" + TimeUtils.getTimeT(endTime) + "(试用)");
                } else {
                    // viptime is in milliseconds, so s is whole days left. Beyond 20 × 365 = 7300
                    // days the end-time text is blanked; for example, 3 days ahead gives
                    // 259,200,000 / 86,400,000 = 3, so the remaining time is shown.
                    long s = (userInfo.viptime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
                    if (s > 20 * 365) {
                        tvEndTime.setText("");
                    } else {
                        // Both differences are converted to seconds. When membership has lapsed
                        // (vipTime ≤ 0) while freeEnd is still ahead, the text is blank; otherwise
                        // the remaining vipTime is formatted, and it can be zero or negative.
                        long vipTime = (userInfo.viptime - System.currentTimeMillis()) / 1000;
                        long freeTime = (userInfo.freeEnd - System.currentTimeMillis()) / 1000;
                        //vip已到期 但还在承诺期内
                        if (vipTime <= 0 && freeTime > 0) {
                            tvEndTime.setText("");
                        } else {
                            tvEndTime.setText("剩余" + TimeUtils.getTimeEnd(vipTime));
                        }
                    }

                }
                tvEndTime.setTextColor(getResources().getColor(R.color.text_color_member));
                tvEndTimeLabel.setTextColor(getResources().getColor(R.color.text_color_member));
                tvStatus.setText(userInfo.accState.label);
                tvStatus.setTextColor(getResources().getColor(R.color.text_color_member));


            }


            // Net effect: accountType 2 shows both the end time and the account-update row. Any
            // other type removes the row from the layout (GONE) and hides the end time while
            // keeping its space (INVISIBLE).
            if (userInfo.accountType == 2) {
                tvEndTime.setVisibility(View.VISIBLE);
            } else {
                tvEndTime.setVisibility(View.INVISIBLE);
            }
            if (userInfo.accountType == 2) {
                llUpdateAccount.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            } else {
                llUpdateAccount.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.INVISIBLE);
            }

            // Applied after the account-type check, so a teacher never sees the account-update
            // row, even with accountType 2.
            if (userInfo.teacher == 1){
                //教师隐藏账号变更
                llUpdateAccount.setVisibility(View.GONE);
            }

            // Set on every refresh; each call replaces the previous listener, so one tap opens a
            // single account-update screen.
            llUpdateAccount.setOnClickListener(v -> startActivity(new Intent(getContext(), AccountUpdateActivity.class)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
