/*
 * Looks up each view of the main screen's layout by id and stores it in the matching public field
 * of the activity, then sets those same fields back to null on unbind. The one-argument
 * constructor passes the window's decor view to the two-argument one as the search root, so it
 * must run after the activity's content view is set. Lookups run in field order. The first missing
 * or wrongly typed view throws and leaves the later fields unset. Each binding can be unbound
 * once, and the target reference it clears is how a second call is detected.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.youth.banner.Banner;

import butterknife.internal.Utils;

/**
 * Implements Unbinder so that a caller holding only the interface can release the view references;
 * until then the binding keeps the activity in target.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind treats null here as the
   * already-cleared marker.
   */
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so a view anywhere under the decor view, including the content
    // layout, is found; if this runs before setContentView, the ids are not present and the first
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Set before the lookups so the binding refers to the activity even when a later lookup
    // throws.
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. The quoted
    // field text appears only in the exception message when the view is absent or of another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    // Bound as ImageView, so the layout's view with this id must be an ImageView; changing the
    // type on only one side makes this lookup throw.
    target.tvWIFI6 = Utils.findRequiredViewAsType(source, R.id.tvWIFI6, "field 'tvWIFI6'", ImageView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.tvDownloadLabel = Utils.findRequiredViewAsType(source, R.id.tvDownloadLabel, "field 'tvDownloadLabel'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    target.tvSpeedLabel = Utils.findRequiredViewAsType(source, R.id.tvSpeedLabel, "field 'tvSpeedLabel'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvEndTimeLabel = Utils.findRequiredViewAsType(source, R.id.tvEndTimeLabel, "field 'tvEndTimeLabel'", TextView.class);
    // The radio group and its two buttons are bound as separate fields, so the activity can reach
    // each button directly as well as through the group.
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rgGroup, "field 'rgGroup'", RadioGroup.class);
    target.rbModel = Utils.findRequiredViewAsType(source, R.id.rbModel, "field 'rbModel'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.llSupport = Utils.findRequiredViewAsType(source, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
    target.llNotSupport = Utils.findRequiredViewAsType(source, R.id.llNotSupport, "field 'llNotSupport'", LinearLayout.class);
    target.tvNotSupportMsg = Utils.findRequiredViewAsType(source, R.id.tvNotSupportMsg, "field 'tvNotSupportMsg'", TextView.class);
    target.tvSupportOp = Utils.findRequiredViewAsType(source, R.id.tvSupportOp, "field 'tvSupportOp'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    target.llUserBg = Utils.findRequiredViewAsType(source, R.id.llUserBg, "field 'llUserBg'", LinearLayout.class);
    target.llMemberSupport = Utils.findRequiredViewAsType(source, R.id.llMemberSupport, "field 'llMemberSupport'", LinearLayout.class);
    target.llNotMember = Utils.findRequiredViewAsType(source, R.id.llNotMember, "field 'llNotMember'", LinearLayout.class);
    target.llAuthState1 = Utils.findRequiredViewAsType(source, R.id.llAuthState1, "field 'llAuthState1'", LinearLayout.class);
    target.llAuthState0 = Utils.findRequiredViewAsType(source, R.id.llAuthState0, "field 'llAuthState0'", LinearLayout.class);
    target.tvAutoDate = Utils.findRequiredViewAsType(source, R.id.tvAutoDate, "field 'tvAutoDate'", TextView.class);
    target.llOtherSupport = Utils.findRequiredViewAsType(source, R.id.llOtherSupport, "field 'llOtherSupport'", LinearLayout.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.llMobile, "field 'llMobile'", LinearLayout.class);
    target.tvMobileLabel = Utils.findRequiredViewAsType(source, R.id.tvMobileLabel, "field 'tvMobileLabel'", TextView.class);
    target.tvMobileOpen = Utils.findRequiredViewAsType(source, R.id.tvMobileOpen, "field 'tvMobileOpen'", TextView.class);
    target.llUnicom = Utils.findRequiredViewAsType(source, R.id.llUnicom, "field 'llUnicom'", LinearLayout.class);
    target.tvUnicomLabel = Utils.findRequiredViewAsType(source, R.id.tvUnicomLabel, "field 'tvUnicomLabel'", TextView.class);
    target.tvUnicomOpen = Utils.findRequiredViewAsType(source, R.id.tvUnicomOpen, "field 'tvUnicomOpen'", TextView.class);
    target.llTelecm = Utils.findRequiredViewAsType(source, R.id.llTelecm, "field 'llTelecm'", LinearLayout.class);
    target.tvTelecmLabel = Utils.findRequiredViewAsType(source, R.id.tvTelecmLabel, "field 'tvTelecmLabel'", TextView.class);
    target.tvTelecmOpen = Utils.findRequiredViewAsType(source, R.id.tvTelecmOpen, "field 'tvTelecmOpen'", TextView.class);
    target.tvInternet = Utils.findRequiredViewAsType(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops holding the activity; the local copy
    // above is used for the resets below.
    this.target = null;

    // Resets every field the constructor set, in the same order. Any activity code that reads
    // these fields after unbind sees null.
    target.mRefreshLayout = null;
    target.banner = null;
    target.ivHeader = null;
    target.tvPhone = null;
    target.tvLogout = null;
    target.tvLevel = null;
    target.tvWIFI6 = null;
    target.tvDownload = null;
    target.tvDownloadLabel = null;
    target.tvSpeed = null;
    target.tvSpeedLabel = null;
    target.tvEndTime = null;
    target.tvEndTimeLabel = null;
    target.rgGroup = null;
    target.rbModel = null;
    target.rbOther = null;
    target.llSupport = null;
    target.llNotSupport = null;
    target.tvNotSupportMsg = null;
    target.tvSupportOp = null;
    target.tvOpen = null;
    target.llUserBg = null;
    target.llMemberSupport = null;
    target.llNotMember = null;
    target.llAuthState1 = null;
    target.llAuthState0 = null;
    target.tvAutoDate = null;
    target.llOtherSupport = null;
    target.llMobile = null;
    target.tvMobileLabel = null;
    target.tvMobileOpen = null;
    target.llUnicom = null;
    target.tvUnicomLabel = null;
    target.tvUnicomOpen = null;
    target.llTelecm = null;
    target.tvTelecmLabel = null;
    target.tvTelecmOpen = null;
    target.tvInternet = null;
  }
}
