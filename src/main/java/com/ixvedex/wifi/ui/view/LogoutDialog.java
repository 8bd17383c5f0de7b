/*
 * A sign-out confirmation built once in the constructor from dialog_sign_out with the toolDialog
 * style. The caller sets a listener to learn which button was pressed. The listener field is only
 * read when a button is tapped, so it can be set after construction, even after show.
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
 * Asks before signing out. Each button dismisses first and then runs its listener method; the
 * close icon only dismisses.
 */
public class LogoutDialog extends Dialog {
    public OnClickListener mOnClickListener;

    public LogoutDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context context) {
        // Any failure while inflating or wiring the views is only logged, which leaves the dialog
        // without content instead of throwing from the constructor.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_out, null);
            view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dismiss();
                // Without a listener, the button still closes the dialog.
                if (mOnClickListener != null) {
                    mOnClickListener.oncCancel();
                }
            });
            view.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onComfirm();
                }
            });
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onComfirm();

        void oncCancel();
    }
}
