/*
 * Binds SettingsActivity's two checkbox fields by id under a root view and clears them on unbind.
 * The single-argument form takes the activity's decor view, so the layout must already be set.
 */
package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvedex.wifi.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw with the quoted field
        // name in its message.
        target.cbNotifyPermission = Utils.findRequiredViewAsType(source, R.id.cbNotifyPermission, "field 'cbNotifyPermission'", CheckBox.class);
        target.cbWebNotify = Utils.findRequiredViewAsType(source, R.id.cbWebNotify, "field 'cbWebNotify'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what lets a repeated unbind be detected and rejected.
        this.target = null;

        target.cbNotifyPermission = null;
        target.cbWebNotify = null;
    }
}
