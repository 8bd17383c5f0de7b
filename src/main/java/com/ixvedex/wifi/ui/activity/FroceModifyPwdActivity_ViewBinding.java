/*
 * Assigns FroceModifyPwdActivity's four view fields by id and nulls them on unbind; no click
 * listeners are attached here.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import butterknife.internal.Utils;

public class FroceModifyPwdActivity_ViewBinding implements Unbinder {
  public FroceModifyPwdActivity target;

  @UiThread
  public FroceModifyPwdActivity_ViewBinding(FroceModifyPwdActivity target) {
    // Looks the views up in the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FroceModifyPwdActivity_ViewBinding(FroceModifyPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // missing or the view has another type.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.etPwdAgain, "field 'etPwdAgain'", EditText.class);
    target.cbCheckBox1 = Utils.findRequiredViewAsType(source, R.id.cbCheckBox1, "field 'cbCheckBox1'", CheckBox.class);
    target.cbCheckBox2 = Utils.findRequiredViewAsType(source, R.id.cbCheckBox2, "field 'cbCheckBox2'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FroceModifyPwdActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etPwdAgain = null;
    target.cbCheckBox1 = null;
    target.cbCheckBox2 = null;
  }
}
