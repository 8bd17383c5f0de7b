package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.SharedPreUtil;

/**
 * Explains why locating the school needs the location and Wi-Fi permissions, before they are
 * requested. Continuing (btSumbit) stores "permission_tip_status" as true, so later taps skip this
 * dialog. Like AgreenmentDialog it never dismisses itself: the listener gets the button id and
 * closes it.
 */
public class PermissionTipDialog extends Dialog implements View.OnClickListener {

    public PermissionTipDialog(Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_tip, null);
        view.findViewById(R.id.btSumbit).setOnClickListener(this);
        view.findViewById(R.id.btCancel).setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSumbit) {
            SharedPreUtil.setValue(getContext(), "permission_tip_status", true);
        }
        if (mOnClickListener != null) {
            mOnClickListener.onCLick(v.getId());
        }
    }

    public OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCLick(int id);
    }

}
