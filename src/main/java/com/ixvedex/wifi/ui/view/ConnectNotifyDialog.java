/*
 * Notice dialog with a checkbox whose state is saved only when the user confirms. Confirming
 * stores the checkbox value under the "connectNotify" preference key through SharedPreUtil,
 * dismisses, then calls the registered listener. The close icon dismisses without saving, so the
 * stored value keeps its earlier state.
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

public class ConnectNotifyDialog extends Dialog {
    /**
     * Public so callers can preset or read the box; its value reaches preferences only through the
     * confirm button.
     */
    public CheckBox checkbox;

    public ConnectNotifyDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    /**
     * Optional; the confirm handler checks it for null, so leaving it unset just skips the
     * callback.
     */
    public OnClickListener mOnClickListener;

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_connect_notify, null);
            checkbox = view.findViewById(R.id.checkbox);
            view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before dismissing and before the callback, so a listener that reads
                    // "connectNotify" already sees the new value.
                    SharedPreUtil.setValue(ConnectNotifyDialog.this.getContext(), "connectNotify", checkbox.isChecked());
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onConfirm();
                    }
                }
            });
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm();
    }

    public ConnectNotifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public ConnectNotifyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
