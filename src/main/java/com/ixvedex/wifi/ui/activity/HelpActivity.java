/*
 * ButterKnife.bind assigns imageView, and only then is the fixed url loaded into it with Glide,
 * after the toolbar title and back button are set.
 */
package com.ixvedex.wifi.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

/**
 * Help screen: shows the help picture from url. Setup errors are logged, not thrown.
 */
public class HelpActivity extends BaseActivity {
    public ImageView imageView;

    /**
     * url is read once, in onCreate, so changing it later does not reload the picture.
     */
    public String url = "https://cdn.example/resources/parent/info_image/wifi-helper-2.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initMainBar(0, true);
            setContentView(R.layout.activity_help);
            // Must come after setContentView; it fills imageView, which the Glide call below uses
            // as its target.
            ButterKnife.bind(this);
            setToolbarTitle("使用说明");
            setBackButton();
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this).load(url).into(imageView);
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

}
