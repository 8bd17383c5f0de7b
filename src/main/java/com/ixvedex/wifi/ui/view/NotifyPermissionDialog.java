/*
 * Permission prompt with a checkbox whose state is written to the "notifyPermission" preference
 * the moment it changes, not when a button is tapped. Close and cancel only dismiss, and confirm
 * dismisses and then calls the listener. None of the buttons touch the stored value, so a tick
 * followed by cancel stays saved.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

public class NotifyPermissionDialog extends Dialog {
    public NotifyPermissionDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public CheckBox checkbox;
    /**
     * Optional; the confirm handler checks it for null before calling it.
     */
    public OnClickListener mOnClickListener;

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_notify_permission, null);
            checkbox = view.findViewById(R.id.checkbox);
            view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
            view.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
            });
            // Fires on each toggle, so ticking and then unticking writes twice. It does not fire
            // for the initial state, because it is attached after inflation.
            checkbox.setOnCheckedChangeListener((compoundButton, b) -> SharedPreUtil.setValue(NotifyPermissionDialog.this.getContext(), "notifyPermission", b));
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm();
    }

    public NotifyPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public NotifyPermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
