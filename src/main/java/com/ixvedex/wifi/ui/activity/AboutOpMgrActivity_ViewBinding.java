/*
 * Fills and clears the six view fields of AboutOpMgrActivity. The constructor looks up each view
 * by id under a root view and casts it to its field type. unbind hands back the target once and
 * nulls every field.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvedex.wifi.R;

public class AboutOpMgrActivity_ViewBinding implements Unbinder {
  public AboutOpMgrActivity target;

  @UiThread
  public AboutOpMgrActivity_ViewBinding(AboutOpMgrActivity target) {
    // The window's decor view is used as the root, so the lookups search the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutOpMgrActivity_ViewBinding(AboutOpMgrActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception if the id is absent or the view has another
    // type, so a layout without one of these ids cannot be bound.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.ivOpLogo = Utils.findRequiredViewAsType(source, R.id.ivOpLogo, "field 'ivOpLogo'", ImageView.class);
    target.tvOpTitle = Utils.findRequiredViewAsType(source, R.id.tvOpTitle, "field 'tvOpTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.llUserBg = Utils.findRequiredViewAsType(source, R.id.llUserBg, "field 'llUserBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutOpMgrActivity target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.ivOpLogo = null;
    target.tvOpTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.llUserBg = null;
  }
}
