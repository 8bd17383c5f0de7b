/*
 * Shows a connection failure message in a dialog styled with toolDialog; the caller fills in the
 * text with setMsg and may register a listener for the confirm button. The close icon only
 * dismisses. Confirming dismisses, notifies the listener, then starts a new scan through the
 * shared WifiConnector instance.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

import wifi.WifiConnector;

public class ConnectFailDialog extends Dialog {
    public ConnectFailDialog(@NonNull Context context) {
        super(context,R.style.toolDialog);
        initView(context);
    }

    public TextView tvMsg;
    public OnClickListener mOnClickListener;

    /**
     * Inflates the layout, wires both buttons and installs the view as content. Any exception here
     * is logged instead of thrown, and in that case no content view is set.
     */
    private void initView(Context context){
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_connect_fail,null);
            tvMsg = view.findViewById(R.id.tvMsg);
            view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnClickListener != null){
                        mOnClickListener.onConfirm();
                    }
                    // The scan runs on every confirm, whether or not a listener is registered, and
                    // it runs after the listener returns.
                    WifiConnector.getInstance().startScan();
                }
            });
            setContentView(view);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    /**
     * Writes into the view looked up in initView, so it only works once construction has finished.
     */
    public void setMsg(String msg){
        tvMsg.setText(msg);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onConfirm();
    }
    public ConnectFailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public ConnectFailDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
}
