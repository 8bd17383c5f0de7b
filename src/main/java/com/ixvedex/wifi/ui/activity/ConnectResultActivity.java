/*
 * Screen that shows a connection result: it sets a transparent status bar with dark icons, loads
 * its layout, binds tvOpTitle, then sets the toolbar title and back button.
 */
package com.ixvedex.wifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;

public class ConnectResultActivity extends BaseActivity {
    public TextView tvOpTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initMainBar(Color.TRANSPARENT, true);
            // Content has to be set before ButterKnife.bind and the toolbar helpers, since they
            // all look up views in this layout; any failure is printed and leaves the screen part
            // built.
            setContentView(R.layout.activity_conntect_result);
            ButterKnife.bind(this);
            setToolbarTitle("认证结果");
            setBackButton();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData() {
        getIntent().getStringExtra("opType");
        MyApplication.getMyApplication().getUserInfo();
    }
}
