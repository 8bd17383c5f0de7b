/*
 * Looks up five views of a ModifyPwdActivity from a root view and stores them in the activity's
 * fields. It also attaches debounced click listeners to two views. unbind() reverses every one of
 * these assignments, so the activity keeps no view references afterwards. The binding keeps the
 * target and both clicked views so unbind() can reach them, and it can be unbound only once.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvedex.wifi.R;

/**
 * Binds ModifyPwdActivity's views, sends clicks on tvCode and tvResetPwd to onClick, and clears
 * them again on unbind().
 */
public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to reject a second call.
   */
  public ModifyPwdActivity target;
  private View viewTvCode;
  private View viewTvResetPwd;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.cbCheckBox = Utils.findRequiredViewAsType(source, R.id.cbCheckBox, "field 'cbCheckBox'", CheckBox.class);
    // tvCode is looked up a second time as a plain View so its listener can still be removed in
    // unbind() after the typed field has been cleared.
    viewTvCode = Utils.findRequiredView(source, R.id.tvCode, "method 'onClick'");
    viewTvCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTvResetPwd = Utils.findRequiredView(source, R.id.tvResetPwd, "method 'onClick'");
    viewTvResetPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second unbind() throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etAuthCode = null;
    target.etPwd = null;
    target.tvCode = null;
    target.cbCheckBox = null;

    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvResetPwd.setOnClickListener(null);
    viewTvResetPwd = null;
  }
}
