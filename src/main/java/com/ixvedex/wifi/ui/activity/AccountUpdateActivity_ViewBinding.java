/*
 * Fills and clears the eight view fields of AccountUpdateActivity. The constructor finds each view
 * by id under a root view and casts it to the field's type: the toolbar action text, the package
 * grid, the account input, the price and saving texts, the pay button, the welfare text and the
 * apply entry. unbind releases the target once and nulls every field.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvedex.wifi.R;

public class AccountUpdateActivity_ViewBinding implements Unbinder {
  public AccountUpdateActivity target;

  @UiThread
  public AccountUpdateActivity_ViewBinding(AccountUpdateActivity target) {
    // The decor view is used as the root, so lookups cover the toolbar as well as the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountUpdateActivity_ViewBinding(AccountUpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all eight ids.
    target.action_right_tv = Utils.findRequiredViewAsType(source, R.id.action_right_tv, "field 'action_right_tv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPreferential = Utils.findRequiredViewAsType(source, R.id.tvPreferential, "field 'tvPreferential'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", TextView.class);
    target.tvChooseWelfare = Utils.findRequiredViewAsType(source, R.id.tvChooseWelfare, "field 'tvChooseWelfare'", TextView.class);
    target.tvToApply = Utils.findRequiredViewAsType(source, R.id.tvToApply, "field 'tvToApply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountUpdateActivity target = this.target;
    // target is nulled before the fields, so calling unbind twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_right_tv = null;
    target.mRecyclerView = null;
    target.etAccount = null;
    target.tvPrice = null;
    target.tvPreferential = null;
    target.btnPay = null;
    target.tvChooseWelfare = null;
    target.tvToApply = null;
  }
}
