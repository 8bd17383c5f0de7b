package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

/**
 * Offers the high-speed trial before connecting: tvOpen runs onOpen, tvContinue onContinue, each
 * after dismissing. showOtherMsg reuses the two buttons for another question.
 */
public class OpenSpeedDialog extends Dialog {
    public OnClickListener mOnClickListener;
    public TextView tvMsg;
    public TextView tvOpen;
    public TextView tvContinue;

    public OpenSpeedDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_speed, null);
            tvMsg = view.findViewById(R.id.tvMsg);
            tvOpen = view.findViewById(R.id.tvOpen);
            tvContinue = view.findViewById(R.id.tvContinue);
            view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
            tvOpen.setOnClickListener(v -> {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onOpen();
                }
            });
            tvContinue.setOnClickListener(v -> {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onContinue();
                }
            });
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Replaces the message and both button texts, then shows the dialog. ok stands for onOpen and
     * cancel for onContinue.
     */
    public void showOtherMsg(String msg, String ok, String cancel) {
        tvMsg.setText(msg);
        tvOpen.setText(ok);
        tvContinue.setText(cancel);
        show();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onOpen();

        void onContinue();
    }
}
