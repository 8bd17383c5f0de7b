/*
 * Shows the customer manager of one mobile carrier for the user's school. onCreate inflates the
 * layout and binds the views, then initData reads the "opType" extra. That value picks the
 * carrier's title, header icon, logo and background. The manager's name and phone come from the
 * matching carrier entry on the school in the cached user info.
 */
package com.ixvedex.wifi.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.resp.UserInfo;

/**
 * 运营商客户经理
 */
public class AboutOpMgrActivity extends BaseActivity {

    @BindView(R.id.ivHeader)
    public ImageView ivHeader;
    @BindView(R.id.ivOpLogo)
    public ImageView ivOpLogo;
    @BindView(R.id.tvOpTitle)
    public TextView tvOpTitle;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.llUserBg)
    public LinearLayout llUserBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup, including one from initData, is only printed. The
        // activity then stays open with whatever had been set up to that point.
        try {

            initMainBar(0, true);
            setContentView(R.layout.activity_about_op_mgr);
            // Binding must follow setContentView because the views are looked up in the inflated
            // layout, and initData writes to these bound fields.
            ButterKnife.bind(this);
            setToolbarTitle("申请开通");
            setBackButton();

            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        String opType = getIntent().getStringExtra("opType");
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // A switch on a String calls hashCode on it, so a missing "opType" extra throws
        // NullPointerException here, which lands in onCreate's catch.
        switch (opType) {
            case "mobile":
                tvOpTitle.setText("中国移动");
                ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_mobile));
                ivOpLogo.setImageDrawable(getDrawable(R.mipmap.icon_about_mobile));
                tvName.setText(userInfo.school.mobileOpMgr.mgrname);
                tvPhone.setText(userInfo.school.mobileOpMgr.mgrphone);
                llUserBg.setBackground(getDrawable(R.drawable.shape_about_mobile));
                break;
            case "telecom":
                tvOpTitle.setText("中国电信");
                ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_telecom));
                ivOpLogo.setImageDrawable(getDrawable(R.mipmap.icon_about_telecm));
                tvName.setText(userInfo.school.telecomOpMgr.mgrname);
                tvPhone.setText(userInfo.school.telecomOpMgr.mgrphone);
                llUserBg.setBackground(getDrawable(R.drawable.shape_about_telecom));
                break;
            case "unicom":
                tvOpTitle.setText("中国联通");
                ivHeader.setImageDrawable(getDrawable(R.mipmap.icon_unicom));
                ivOpLogo.setImageDrawable(getDrawable(R.mipmap.icon_about_unicom));
                tvName.setText(userInfo.school.unicomOpMgr.mgrname);
                tvPhone.setText(userInfo.school.unicomOpMgr.mgrphone);
                llUserBg.setBackground(getDrawable(R.drawable.shape_about_unicom));
                break;
            // "other" and any value not listed leave every view with its layout default.
            case "other":
                break;
        }
    }
}
