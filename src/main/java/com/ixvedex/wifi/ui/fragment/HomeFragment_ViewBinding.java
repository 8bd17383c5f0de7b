/*
 * Binds the home screen's layout views onto a HomeFragment's fields and later releases them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id inside the
 * given source view and stores it in the fragment. For the seven clickable views it also keeps its
 * own reference and attaches a debouncing click listener that forwards to the fragment's onClick.
 * unbind may run only once after construction; it clears every fragment field and detaches the
 * seven listeners through the references held here.
 */
package com.ixvedex.wifi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.youth.banner.Banner;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private HomeFragment target;
    /**
     * Clickable views kept so unbind can detach their listeners: view through view5 are tvTrial,
     * tvOther, tvReauth, tvMobileOpen, tvUnicomOpen and tvTelecmOpen in that order, while
     * llToInternet is bound only for its click and has no fragment field.
     */
    private View view, view1, view2, view3, view4, view5, llToInternet;

    /**
     * Must run on the UI thread with source being the root that contains every id below. Each
     * findRequired call throws if an id is missing or the view has another type, and the quoted
     * description names the field in that message, so a layout change that drops or retypes a view
     * fails here instead of surfacing later as a null.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        // Bound as an ImageView, so both the fragment field and the layout element must be image
        // views for the cast to succeed.
        target.tvWIFI6 = Utils.findRequiredViewAsType(source, R.id.tvWIFI6, "field 'tvWIFI6'", ImageView.class);
        target.llUserBg = Utils.findRequiredViewAsType(source, R.id.llUserBg, "field 'llUserBg'", LinearLayout.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.tvDownloadLabel = Utils.findRequiredViewAsType(source, R.id.tvDownloadLabel, "field 'tvDownloadLabel'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
        target.tvSpeedLabel = Utils.findRequiredViewAsType(source, R.id.tvSpeedLabel, "field 'tvSpeedLabel'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndTimeLabel = Utils.findRequiredViewAsType(source, R.id.tvEndTimeLabel, "field 'tvEndTimeLabel'", TextView.class);
        // Fetched untyped first so the same object can be cast into the field and also kept for
        // listener removal; the description names both uses so a missing id reports both.
        View view = Utils.findRequiredView(source, R.id.tvTrial, "field 'tvTrial' and method 'onClick'");
        target.tvTrial = Utils.castView(view, R.id.tvTrial, "field 'tvTrial'", TextView.class);
        this.view = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables
        // clicking, and that flag is shared by all such listeners, so a fast double tap reaches
        // onClick once. Every listener here forwards to the same target.onClick, which must tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View view1 = Utils.findRequiredView(source, R.id.tvOther, "field 'tvOther' and method 'onClick'");
        target.tvOther = Utils.castView(view1, R.id.tvOther, "field 'tvOther'", TextView.class);
        this.view1 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.llMemberSupport = Utils.findRequiredViewAsType(source, R.id.llMemberSupport, "field 'llMemberSupport'", LinearLayout.class);
        target.tvMemberTip = Utils.findRequiredViewAsType(source, R.id.tvMemberTip, "field 'tvMemberTip'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tvReauth, "field 'tvReauth' and method 'onClick'");
        target.tvReauth = Utils.castView(view2, R.id.tvReauth, "field 'tvReauth'", TextView.class);
        this.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.llNotMember = Utils.findRequiredViewAsType(source, R.id.llNotMember, "field 'llNotMember'", LinearLayout.class);
        target.llSupport = Utils.findRequiredViewAsType(source, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
        target.llOtherSupport = Utils.findRequiredViewAsType(source, R.id.llOtherSupport, "field 'llOtherSupport'", LinearLayout.class);

        target.tvMobileLabel = Utils.findRequiredViewAsType(source, R.id.tvMobileLabel, "field 'tvMobileLabel'", TextView.class);
        // Each carrier row pairs a label bound only as a field with an open button that is also a
        // click target.
        View view3 = Utils.findRequiredView(source, R.id.tvMobileOpen, "field 'tvMobileOpen' and method 'onClick'");
        target.tvMobileOpen = Utils.castView(view3, R.id.tvMobileOpen, "field 'tvMobileOpen'", TextView.class);
        this.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.tvUnicomLabel = Utils.findRequiredViewAsType(source, R.id.tvUnicomLabel, "field 'tvUnicomLabel'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.tvUnicomOpen, "field 'tvUnicomOpen' and method 'onClick'");
        target.tvUnicomOpen = Utils.castView(view4, R.id.tvUnicomOpen, "field 'tvUnicomOpen'", TextView.class);
        this.view4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.tvTelecmLabel = Utils.findRequiredViewAsType(source, R.id.tvTelecmLabel, "field 'tvTelecmLabel'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.tvTelecmOpen, "field 'tvTelecmOpen' and method 'onClick'");
        target.tvTelecmOpen = Utils.castView(view5, R.id.tvTelecmOpen, "field 'tvTelecmOpen'", TextView.class);
        this.view5 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });


        // Connection status views are fields only and get no listener.
        target.ivWifiStatus = Utils.findRequiredViewAsType(source, R.id.ivWifiStatus, "field 'ivWifiStatus'", ImageView.class);

        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'tvWifiName'", TextView.class);
        target.ivWifiBig = Utils.findRequiredViewAsType(source, R.id.ivWifiBig, "field 'ivWifiBig'", ImageView.class);
        target.tvInternet = Utils.findRequiredViewAsType(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
        target.llConnectMsg = Utils.findRequiredViewAsType(source, R.id.llConnectMsg, "field 'llConnectMsg'",
                LinearLayout.class);
        target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tvConnectStatus, "field 'tvConnectStatus'", TextView.class);
        target.tvLowSSI = Utils.findRequiredViewAsType(source, R.id.tvLowSSI, "field 'tvLowSSI'", TextView.class);

        // The field name gifSecond differs from the layout id gif_second, so renaming either side
        // needs this line changed.
        target.gifSecond = Utils.findRequiredViewAsType(source, R.id.gif_second, "field 'gifSecond'", GifImageView.class);

        // Bound for its click alone, so the description names only the method and this binding
        // holds the only reference used to detach it.
        View llToInternet = Utils.findRequiredView(source, R.id.llToInternet, "method 'onClick'");
        this.llToInternet = llToInternet;
        llToInternet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and the field nulled before anything else, so a second unbind throws
        // IllegalStateException instead of clearing again.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view hierarchy be collected while the fragment instance
        // lives on; fragment code that touches these fields after unbind sees null.
        target.mRefreshLayout = null;
        target.banner = null;
        target.ivHeader = null;
        target.tvPhone = null;
        target.tvLevel = null;
        target.tvWIFI6 = null;
        target.llUserBg = null;
        target.tvDownload = null;
        target.tvDownloadLabel = null;
        target.tvSpeed = null;
        target.tvSpeedLabel = null;
        target.tvEndTime = null;
        target.tvEndTimeLabel = null;
        target.tvTrial = null;
        target.tvOther = null;
        target.llMemberSupport = null;
        target.tvMemberTip = null;
        target.tvReauth = null;
        target.llNotMember = null;
        target.llSupport = null;
        target.llOtherSupport = null;
        target.tvMobileLabel = null;
        target.tvMobileOpen = null;
        target.tvUnicomLabel = null;
        target.tvUnicomOpen = null;
        target.tvTelecmLabel = null;
        target.tvTelecmOpen = null;
        target.ivWifiStatus = null;
        target.tvWifiName = null;
        target.ivWifiBig = null;
        target.tvInternet = null;
        target.llConnectMsg = null;
        target.tvConnectStatus = null;
        target.tvLowSSI = null;
        target.gifSecond = null;

        // Each anonymous listener captures the target fragment, so leaving the listeners attached
        // would keep the fragment reachable through the views.
        view.setOnClickListener(null);
        view = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        llToInternet.setOnClickListener(null);
        llToInternet = null;
    }
}
