/*
 * Binds the fragment's layout to its view fields and click handlers in one pass over the root
 * view. Each view is found by resource id; plain views go straight into fields through
 * findRequiredViewAsType, while clickable ones are first found as a raw View so the same object
 * can be cast into a field and also given a listener. Nine views get a listener and every listener
 * calls the same target.onClick(v), so the fragment must tell them apart by v.getId(). A missing
 * id or wrong widget type throws during construction, so the layout and the fragment's fields must
 * stay in step.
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
import com.ixvedex.wifi.ui.view.marqueeview.MarqueeView;

public class WiFiFragment_ViewBinding implements Unbinder {
  @UiThread
  public WiFiFragment_ViewBinding(final WiFiFragment target, View source) {
    // Reused holder for each clickable view: it is reassigned before every listener is attached,
    // and each anonymous listener captures target, not view, so reuse is harmless.
    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvWIFI6 = Utils.findRequiredViewAsType(source, R.id.tvWIFI6, "field 'tvWIFI6'", ImageView.class);
    target.llUserBg = Utils.findRequiredViewAsType(source, R.id.llUserBg, "field 'llUserBg'", LinearLayout.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.tvDownloadLabel = Utils.findRequiredViewAsType(source, R.id.tvDownloadLabel, "field 'tvDownloadLabel'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    target.tvSpeedLabel = Utils.findRequiredViewAsType(source, R.id.tvSpeedLabel, "field 'tvSpeedLabel'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvEndTimeLabel = Utils.findRequiredViewAsType(source, R.id.tvEndTimeLabel, "field 'tvEndTimeLabel'", TextView.class);
    target.tvMemberTip = Utils.findRequiredViewAsType(source, R.id.tvMemberTip, "field 'tvMemberTip'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.llFree = Utils.findRequiredViewAsType(source, R.id.llFree, "field 'llFree'", LinearLayout.class);
    target.tvFreeTime = Utils.findRequiredViewAsType(source, R.id.tvFreeTime, "field 'tvFreeTime'", TextView.class);
    target.llRealName = Utils.findRequiredViewAsType(source, R.id.llRealName, "field 'llRealName'", LinearLayout.class);
    // The description string names both the field and the method, so a missing tvReal is reported
    // against both in the exception message.
    view = Utils.findRequiredView(source, R.id.tvReal, "field 'tvReal' and method 'onClick'");
    target.tvReal = Utils.castView(view, R.id.tvReal, "field 'tvReal'", TextView.class);
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable step,
    // posted to the main thread, has run, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Control passes to the fragment's single handler with the clicked view; the handler
        // switches on its id.
        target.onClick(v);
      }
    });
    target.tvRealNote = Utils.findRequiredViewAsType(source, R.id.tvRealNote, "field 'tvRealNote'", TextView.class);
    target.llNotMember = Utils.findRequiredViewAsType(source, R.id.llNotMember, "field 'llNotMember'", LinearLayout.class);
    target.llSupport = Utils.findRequiredViewAsType(source, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
    target.llSchoolMsg = Utils.findRequiredViewAsType(source, R.id.llSchoolMsg, "field 'llSchoolMsg'", LinearLayout.class);
    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tvMsgTitle, "field 'tvMsgTitle'", TextView.class);
    target.tvSchoolMsg = Utils.findRequiredViewAsType(source, R.id.tvSchoolMsg, "field 'tvSchoolMsg'", TextView.class);
    target.ivWifiStatus = Utils.findRequiredViewAsType(source, R.id.ivWifiStatus, "field 'ivWifiStatus'", ImageView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'tvWifiName'", TextView.class);
    target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tvConnectStatus, "field 'tvConnectStatus'", TextView.class);
    // llMsg is both stored in a field and made clickable, following the same find, cast, then
    // listen order as tvReal.
    view = Utils.findRequiredView(source, R.id.llMsg, "field 'llMsg' and method 'onClick'");
    target.llMsg = Utils.castView(view, R.id.llMsg, "field 'llMsg'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    // Unlike the other fragment's binding, llUpdateAccount here also forwards clicks to
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.llUpdateAccount, "field 'llUpdateAccount' and method 'onClick'");
    target.llUpdateAccount = Utils.castView(view, R.id.llUpdateAccount, "field 'llUpdateAccount'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAccountStatus = Utils.findRequiredViewAsType(source, R.id.llAccountStatus, "field 'llAccountStatus'", LinearLayout.class);
    target.tvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tvAccountStatus, "field 'tvAccountStatus'", TextView.class);
    // tvAction is the last view that gets both a field and a listener; the five lookups after
    // tvWifiMsg attach a listener only.
    view = Utils.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'onClick'");
    target.tvAction = Utils.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWifiMsg = Utils.findRequiredViewAsType(source, R.id.tvWifiMsg, "field 'tvWifiMsg'", TextView.class);
    // tvTrial has no field in the fragment; it is looked up only to attach the listener, so its
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.tvTrial, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvOther is handled like tvTrial: it gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.tvOther, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llPcConnect gets a listener only, and its clicks go to the same onClick.
    view = Utils.findRequiredView(source, R.id.llPcConnect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvPcConnectHelp gets a listener only.
    view = Utils.findRequiredView(source, R.id.tvPcConnectHelp, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvNetworkDetection is the last of the five listener-only views; a missing id throws before
    // the constructor returns.
    view = Utils.findRequiredView(source, R.id.tvNetworkDetection, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The empty body neither clears the fields nor removes the nine listeners, so the views keep
   * references to the fragment after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
