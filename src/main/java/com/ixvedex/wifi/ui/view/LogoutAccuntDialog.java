/*
 * Confirmation dialog whose message names the signed-in user's phone number in masked form,
 * followed by a fixed question. The text is built once, at construction, from the current user
 * info, so a dialog kept around still shows the number from when it was created. The close icon
 * and cancel button only dismiss; confirm dismisses and then calls onComfirm on the registered
 * listener.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PhoneUtils;

public class LogoutAccuntDialog extends Dialog {
    public LogoutAccuntDialog(@NonNull Context context) {
        super(context,R.style.toolDialog);
        initView(context);
    }

    public OnClickListener mOnClickListener;

    private void initView(Context context){
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout,null);
            ImageView ivShowImge = view.findViewById(R.id.iv_showImage);
            ivShowImge.setImageDrawable(context.getDrawable(R.mipmap.icon_ex_mark));
            TextView textView = view.findViewById(R.id.tvMsg);
            // Overrides the gravity from the layout for this message only.
            textView.setGravity(Gravity.LEFT);
            UserInfo info = MyApplication.getMyApplication().getUserInfo();
            // The logout_msg string resource is used as a format pattern with the masked phone as
            // its single argument. The fixed question is appended after formatting, so it sits
            // outside the resource.
            textView.setText(String.format(context.getString(R.string.logout_msg),PhoneUtils.phoneMask(info.phone))+",是否注销帐号？");
            view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Dismissed first, so the dialog is already closing when the listener acts.
                    if (mOnClickListener != null){
                        mOnClickListener.onComfirm();
                    }
                }
            });
            // If any step above throws, for example while reading the user info, the catch logs
            // the exception and this line is skipped, leaving the dialog with no content view.
            setContentView(view);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }
    public interface OnClickListener{
        void onComfirm();
        void oncCancel();
    }
    public LogoutAccuntDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public LogoutAccuntDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
}
