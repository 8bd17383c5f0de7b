/*
 * Shows a short text tip in a window typed to appear above other apps, and dismisses it three
 * seconds after it first appears. show(String) always updates the text, but it starts the timer
 * only when the dialog was not already showing.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

public class TipDialog extends Dialog {
    public TextView tipTextView;

    /**
     * Any message dismisses the dialog. show(String) queues what 100 after 3000 ms.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public TipDialog(Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void show(String tip){
        tipTextView.setText(tip);
        // If the dialog is already visible, the new text appears but the earlier dismiss deadline
        // is kept rather than extended.
        if(isShowing()){
            return;
        }
        show();
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100,3000);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            tipTextView = view.findViewById(R.id.tipTextView);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            if(getWindow() == null){
                return;
            }
            // The window type depends on API level: TYPE_APPLICATION_OVERLAY on 8.0 and later,
            // TYPE_PHONE on 7.x, and TYPE_SYSTEM_ALERT before that. Showing such a window needs
            // the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

}
