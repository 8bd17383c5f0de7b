/*
 * Binds PCCActivity's ivGif to the R.id.ivGif view, found in the activity's decor view when no
 * source view is given, and clears that field on unbind. The lookup is required, so a layout
 * without that id fails at bind time.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import butterknife.internal.Utils;

public class PCCActivity_ViewBinding implements Unbinder {
  public PCCActivity target;

  @UiThread
  public PCCActivity_ViewBinding(PCCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PCCActivity_ViewBinding(PCCActivity target, View source) {
    this.target = target;

    target.ivGif = Utils.findRequiredViewAsType(source, R.id.ivGif, "field 'ivGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCCActivity target = this.target;
    // unbind may run only once. The second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGif = null;
  }
}
