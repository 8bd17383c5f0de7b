package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

/**
 * Offers the online account of the school found nearby. Showing it stores "pulldownMemberNote" as
 * true, which LoginActivity checks first, so the offer appears once per install.
 */
public class PulldownMemberDialog extends Dialog {
    public OnClickListener mOnClickListener;

    public PulldownMemberDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pulldown_member, null);
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
            view.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
                // Dismissed first, so the listener runs with the dialog already closed.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
            });
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void show() {
        super.show();
        SharedPreUtil.setValue(getContext(), "pulldownMemberNote", true);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
