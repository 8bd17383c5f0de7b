/*
 * Shows two notification switches and keeps them in step with shared preferences under the keys
 * notifyPermission and connectNotify, both off by default. onCreate sets the layout and binds the
 * checkboxes, then calls initData, which restores the stored values and then attaches listeners
 * that write every later toggle back.
 */
package com.ixvedex.wifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.SharedPreUtil;

public class SettingsActivity extends BaseActivity {
    public CheckBox cbNotifyPermission;
    public CheckBox cbWebNotify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(Color.TRANSPARENT, true);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("系统设置");
        setBackButton();
        initData();
    }

    private void initData() {
        cbNotifyPermission.setChecked(SharedPreUtil.getValue("notifyPermission", false));
        cbWebNotify.setChecked(SharedPreUtil.getValue("connectNotify", false));
        // The listeners are attached only after setChecked, so restoring the stored state does not
        // trigger a write back.
        cbNotifyPermission.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreUtil.setValue(SettingsActivity.this, "notifyPermission", isChecked));
        cbWebNotify.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreUtil.setValue(SettingsActivity.this, "connectNotify", isChecked));
    }

}
