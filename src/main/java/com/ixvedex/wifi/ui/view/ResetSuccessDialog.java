/*
 * Built once in the constructor from dialog_reset_success with the toolDialog style; the caller
 * registers a listener to act once the user acknowledges. Back and outside taps are blocked, so
 * the button is the only way to close the dialog from the screen, and the listener runs on every
 * such close.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

/**
 * Tells the user the password was reset. Back and outside touches do not close it; its button
 * dismisses it and then runs the listener.
 */
public class ResetSuccessDialog extends Dialog {
    public OnClickListener mOnClickListener;

    public ResetSuccessDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_reset_success, null);
            view.findViewById(R.id.btSumbit).setOnClickListener(v -> {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
            });
            setContentView(view);
            // Both settings come after setContentView inside the try, so if inflation fails the
            // dialog keeps its default and can still be cancelled.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
