/*
 * Finds each of seven views by id under a root view and assigns it to the matching public field of
 * RegisterActivity. The one-argument constructor uses the window's decor view as the root.
 * unbind() reverses this by clearing every field and the stored target.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has another type.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.cbCheckBox = Utils.findRequiredViewAsType(source, R.id.cbCheckBox, "field 'cbCheckBox'", CheckBox.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind() throws, because the first one clears target before it nulls the view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPhone = null;
    target.etAuthCode = null;
    target.etPwd = null;
    target.tvCode = null;
    target.cbCheckBox = null;
    target.checkbox = null;
  }
}
