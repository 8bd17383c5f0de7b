/*
 * Binds PCConnectActivity's three TextViews (tvPcMsg, tvSchoolName, tvPcConnect) to the views with
 * the same ids. When no source view is given, it searches the activity's decor view. Each lookup
 * is required, so a missing id fails at bind time. unbind nulls all three fields.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import butterknife.internal.Utils;

public class PCConnectActivity_ViewBinding implements Unbinder {
  public PCConnectActivity target;

  @UiThread
  public PCConnectActivity_ViewBinding(PCConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PCConnectActivity_ViewBinding(PCConnectActivity target, View source) {
    this.target = target;

    target.tvPcMsg = Utils.findRequiredViewAsType(source, R.id.tvPcMsg, "field 'tvPcMsg'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvPcConnect = Utils.findRequiredViewAsType(source, R.id.tvPcConnect, "field 'tvPcConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCConnectActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPcMsg = null;
    target.tvSchoolName = null;
    target.tvPcConnect = null;
  }
}
