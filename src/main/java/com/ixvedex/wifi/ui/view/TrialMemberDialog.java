/*
 * Presents today's trial-membership terms, read from the application's stored user info, with a
 * confirm button whose label and background show whether trials remain. Clicking close or confirm
 * dismisses the dialog, and confirm then calls the registered listener's onConfirm. showDialog
 * fills in the text and then shows the dialog, so it is the call that puts current data on screen.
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
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.utils.LogUtils;

public class TrialMemberDialog extends Dialog {
    public OnClickListener mOnClickListener;
    public TextView tvMsg;
    public TextView tvConfirm;

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public TrialMemberDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public TrialMemberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * This constructor does not call initView, so no layout is inflated and tvMsg and tvConfirm
     * stay null.
     */
    public TrialMemberDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
    }

    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_trial, null);
            tvMsg = view.findViewById(R.id.tvMsg);
            tvConfirm = view.findViewById(R.id.tvConfirm);
            view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Dismissal happens first, so the listener runs after the dialog has closed.
                    // With no listener set, the click only closes the dialog.
                    if(mOnClickListener != null){
                        mOnClickListener.onConfirm();
                    }
                }
            });
            setContentView(view);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    public void showDialog(){
        try {
            // The message shows times as today's remaining uses and everyTime as minutes per
            // trial, e.g. times 3 and everyTime 30 gives 3 uses of 30 minutes.
            UserInfo.UserExpVo userExpVo = MyApplication.getMyApplication().getUserInfo().userExpVo;
            String msg = "您的账号今日可试用"+ userExpVo.times +"次\n试用网速：100Mbps\n试用时长：" + userExpVo.everyTime + "分钟\n试用结束：断线重新认证";
            tvMsg.setText(msg);
            // A count of zero or below changes only the label and the gray background. The confirm
            // click handler from initView still dismisses and calls onConfirm.
            if(userExpVo.times <= 0){
                tvConfirm.setText("今天试用次数已使用完");
                tvConfirm.setBackground(getContext().getDrawable(R.drawable.shape_bt_gray));
            }else {
                tvConfirm.setText("立即试用，连接上网");
                tvConfirm.setBackground(getContext().getDrawable(R.drawable.selector_sumbit_btn_bg));
            }
            show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnClickListener {
        void onConfirm();
    }

}
