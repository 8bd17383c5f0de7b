/*
 * Shows an agreement dialog with four clickable views and forwards the id of whichever is tapped
 * to one registered listener. Back and outside taps cannot cancel it, and no click dismisses it
 * here, so the listener code must dismiss it.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvedex.wifi.R;

public class AgreenmentDialog extends Dialog implements View.OnClickListener {

    public AgreenmentDialog(Context context) {
        super(context, R.style.toolDialog);
        // Both constructors inflate the same layout; this one fixes the toolDialog style.
        initView(context);
    }

    public AgreenmentDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreenment, null);
        view.findViewById(R.id.tvAgreen).setOnClickListener(this);
        view.findViewById(R.id.tvPrivate).setOnClickListener(this);
        view.findViewById(R.id.btSumbit).setOnClickListener(this);
        view.findViewById(R.id.btCancel).setOnClickListener(this);

        setContentView(view);
        // With both cancel options off, the dialog can only be closed by code, normally from the
        // listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            // The raw view id is passed on, so the listener must compare it with tvAgreen,
            // tvPrivate, btSumbit or btCancel. If no listener is set, every click is ignored.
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
