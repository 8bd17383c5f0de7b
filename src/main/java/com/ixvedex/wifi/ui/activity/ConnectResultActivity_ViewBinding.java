/*
 * Binds the result screen's tvOpTitle view and clears it again on unbind.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvedex.wifi.R;

public class ConnectResultActivity_ViewBinding implements Unbinder {
  public ConnectResultActivity target;

  @UiThread
  public ConnectResultActivity_ViewBinding(ConnectResultActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectResultActivity_ViewBinding(ConnectResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type.
    target.tvOpTitle = Utils.findRequiredViewAsType(source, R.id.tvOpTitle, "field 'tvOpTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectResultActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpTitle = null;
  }
}
