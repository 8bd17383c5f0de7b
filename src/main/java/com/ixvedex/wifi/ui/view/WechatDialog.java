/*
 * Shows the dialog_wechat layout in a dialog that uses the toolDialog style by default. It stores
 * an OnClickListener with onContinue and onOpen callbacks, but this class wires no view clicks to
 * it.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

public class WechatDialog extends Dialog {
    public OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public WechatDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public WechatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public WechatDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        // This constructor skips initView, so no layout is inflated.
        super(context, cancelable, listener);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_wechat, null);
            setContentView(view);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    public interface OnClickListener{
        void onContinue();
        void onOpen();
    }
}
