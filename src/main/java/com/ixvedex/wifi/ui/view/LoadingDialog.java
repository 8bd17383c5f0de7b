/*
 * Blocking progress dialog that shows a text tip. It cannot be cancelled by the back key or by an
 * outside touch, so code must dismiss it.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvedex.wifi.R;

public class LoadingDialog extends Dialog {

    public TextView tipTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        tipTextView = view.findViewById(R.id.tipTextView);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMsg(String msg){
        tipTextView.setText(msg);
    }

    /**
     * Sets the tip before showing, so the new text is visible as soon as the dialog appears.
     */
    public void show(String msg){
        tipTextView.setText(msg);
        show();
    }
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }
}
