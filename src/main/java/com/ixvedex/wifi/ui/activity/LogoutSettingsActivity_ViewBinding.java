/*
 * Binds six views of LogoutSettingsActivity by id into its public fields. Each lookup fails if a
 * view is missing or has the wrong type. unbind() nulls the fields again and may run only once per
 * binding.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import butterknife.internal.Utils;

public class LogoutSettingsActivity_ViewBinding implements Unbinder {
    public LogoutSettingsActivity target;

    @UiThread
    public LogoutSettingsActivity_ViewBinding(LogoutSettingsActivity target) {
        // Uses the window's decor view as the search root, so the content view has to be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoutSettingsActivity_ViewBinding(LogoutSettingsActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the error raised when the view is missing or has the
        // wrong type.
        target.llAlert = Utils.findRequiredViewAsType(source, R.id.llAlert, "field 'llAlert'", LinearLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.llLogout = Utils.findRequiredViewAsType(source, R.id.llLogout, "field 'llLogout'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", EditText.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoutSettingsActivity target = this.target;
        // target is cleared right after this check, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAlert = null;
        target.tvTip = null;
        target.llLogout = null;
        target.tvPhone = null;
        target.etAuthCode = null;
        target.tvCode = null;
    }
}
