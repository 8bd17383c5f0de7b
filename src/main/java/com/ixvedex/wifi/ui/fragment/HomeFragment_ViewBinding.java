package com.ixvedex.wifi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.youth.banner.Banner;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds HomeFragment's layout views to its fields and sends clicks on tvTrial, tvOther, tvReauth,
 * tvMobileOpen, tvUnicomOpen, tvTelecmOpen and llToInternet to the single target.onClick(View).
 * That method must tell the sources apart by the view's id.
 */
public class HomeFragment_ViewBinding implements Unbinder {

    /**
     * Must run on the UI thread. source must be the inflated root that contains every id below.
     * Each quoted description names the field and, where one applies, the method, so an error
     * about a missing view says which binding it belongs to.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        target.mRefreshLayout = Utils.b(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.banner = Utils.b(source, R.id.banner, "field 'banner'", Banner.class);
        target.ivHeader = Utils.b(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
        target.tvPhone = Utils.b(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvLevel = Utils.b(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        // tvWIFI6 is bound as an ImageView despite its prefix, and the requested class has to
        // match the widget in the layout.
        target.tvWIFI6 = Utils.b(source, R.id.tvWIFI6, "field 'tvWIFI6'", ImageView.class);
        target.llUserBg = Utils.b(source, R.id.llUserBg, "field 'llUserBg'", LinearLayout.class);
        target.tvDownload = Utils.b(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.tvDownloadLabel = Utils.b(source, R.id.tvDownloadLabel, "field 'tvDownloadLabel'", TextView.class);
        target.tvSpeed = Utils.b(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
        target.tvSpeedLabel = Utils.b(source, R.id.tvSpeedLabel, "field 'tvSpeedLabel'", TextView.class);
        target.tvEndTime = Utils.b(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndTimeLabel = Utils.b(source, R.id.tvEndTimeLabel, "field 'tvEndTimeLabel'", TextView.class);
        // The view is looked up once and used both for the field and for the listener, so the
        // field and the click handler always refer to the same widget.
        View view = Utils.findRequiredView(source, R.id.tvTrial, "field 'tvTrial' and method 'onClick'");
        target.tvTrial = Utils.a(view, R.id.tvTrial, "field 'tvTrial'", TextView.class);
        // ButterKnife's debouncing listener drops further clicks, on any debounced view, until the
        // current one has been handled. A quick double tap on two of these buttons reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View view1 = Utils.findRequiredView(source, R.id.tvOther, "field 'tvOther' and method 'onClick'");
        target.tvOther = Utils.a(view1, R.id.tvOther, "field 'tvOther'", TextView.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.llMemberSupport = Utils.b(source, R.id.llMemberSupport, "field 'llMemberSupport'", LinearLayout.class);
        target.tvMemberTip = Utils.b(source, R.id.tvMemberTip, "field 'tvMemberTip'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tvReauth, "field 'tvReauth' and method 'onClick'");
        target.tvReauth = Utils.a(view2, R.id.tvReauth, "field 'tvReauth'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.llNotMember = Utils.b(source, R.id.llNotMember, "field 'llNotMember'", LinearLayout.class);
        target.llSupport = Utils.b(source, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
        target.llOtherSupport = Utils.b(source, R.id.llOtherSupport, "field 'llOtherSupport'", LinearLayout.class);

        target.tvMobileLabel = Utils.b(source, R.id.tvMobileLabel, "field 'tvMobileLabel'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.tvMobileOpen, "field 'tvMobileOpen' and method 'onClick'");
        target.tvMobileOpen = Utils.a(view3, R.id.tvMobileOpen, "field 'tvMobileOpen'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.tvUnicomLabel = Utils.b(source, R.id.tvUnicomLabel, "field 'tvUnicomLabel'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.tvUnicomOpen, "field 'tvUnicomOpen' and method 'onClick'");
        target.tvUnicomOpen = Utils.a(view4, R.id.tvUnicomOpen, "field 'tvUnicomOpen'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.tvTelecmLabel = Utils.b(source, R.id.tvTelecmLabel, "field 'tvTelecmLabel'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.tvTelecmOpen, "field 'tvTelecmOpen' and method 'onClick'");
        target.tvTelecmOpen = Utils.a(view5, R.id.tvTelecmOpen, "field 'tvTelecmOpen'", TextView.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });


        target.ivWifiStatus = Utils.b(source, R.id.ivWifiStatus, "field 'ivWifiStatus'", ImageView.class);

        target.tvWifiName = Utils.b(source, R.id.tvWifiName, "field 'tvWifiName'", TextView.class);
        target.ivWifiBig = Utils.b(source, R.id.ivWifiBig, "field 'ivWifiBig'", ImageView.class);
        target.tvInternet = Utils.b(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
        target.llConnectMsg = Utils.b(source, R.id.llConnectMsg, "field 'llConnectMsg'",
                LinearLayout.class);
        target.tvConnectStatus = Utils.b(source, R.id.tvConnectStatus, "field 'tvConnectStatus'", TextView.class);
        target.tvLowSSI = Utils.b(source, R.id.tvLowSSI, "field 'tvLowSSI'", TextView.class);

        // The layout id is gif_second while the field is gifSecond. Renaming either side needs the
        // matching change here.
        target.gifSecond = Utils.b(source, R.id.gif_second, "field 'gifSecond'", GifImageView.class);

        // llToInternet has no field. Only its click is bound, so this local is the only reference
        // to it.
        View llToInternet = Utils.findRequiredView(source, R.id.llToInternet, "method 'onClick'");
        llToInternet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }
}
