/*
 * Wraps a platform Dialog around an inflated account-status layout that shows a title, a message,
 * a tip and one submit button. The constructor inflates the layout, wires the button, builds the
 * dialog and sizes it to 80% of the screen width. Callers fill the text with setData, register a
 * listener, then call show. A submit click only notifies the listener and never dismisses the
 * dialog, so closing it is up to the caller or an outside tap. The context must be an Activity,
 * because sizing reads the window manager through a cast.
 */
package com.ixvedex.wifi.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvedex.wifi.R;

@SuppressLint("InflateParams")
public class AccountStatusDialog implements View.OnClickListener {

    public Context mContext;
    public Dialog dialog;
    public TextView tvTitleName;
    public TextView tvMassage;

    public LinearLayout layout_content;

    public TextView btSumbit;
    public TextView tvTip;

    /**
     * Every view and the dialog exist once this returns. A non-Activity context fails with
     * ClassCastException inside setWidth.
     */
    public AccountStatusDialog(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so its root layout params are dropped; that is
        // why InflateParams lint is suppressed on the class.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_account_status, null);
        tvTitleName = view.findViewById(R.id.tvTitleName);
        tvMassage = view.findViewById(R.id.tvMassage);
        btSumbit = view.findViewById(R.id.btSumbit);
        tvTip = view.findViewById(R.id.tvTip);
        layout_content = view.findViewById(R.id.layout_content);

        btSumbit.setOnClickListener(this);

        // The dialog is built after the views are found so that setWidth, called next, has a
        // window to size.
        dialog = new Dialog(mContext, R.style.toolDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        setWidth(0.8f);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 隐藏tip
     *
     * @param isHide
     */
    public void isHideTip(boolean isHide) {
        // Passing false does nothing, so it cannot bring back a tip hidden by an earlier call.
        if (isHide) {
            tvTip.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSumbit:
                // With no listener set, a submit click does nothing and the dialog stays open.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                break;
            default:
                break;
        }
    }

    public void setData(String title, String message, String tip, String sumbitText) {
        tvTitleName.setText(title);
        tvMassage.setText(message);
        tvTip.setText(tip);
        btSumbit.setText(sumbitText);
    }

    public OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * proportion is a fraction of the screen width: 0.8 on a 1080-wide display gives 864.
     * Height always wraps content.
     */
    public void setWidth(float proportion) {
        Window dialogWindow = dialog.getWindow();
        /* *******以下代码只是设置Dialog的宽与高 | 开始***************** */
        // 获取屏幕的宽度和高度
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // display.getWidth() is in pixels and the cast truncates. For example, 0.75 on a
        // 1080-pixel-wide display gives 810.
        lp.width = (int) (display.getWidth() * proportion);
        dialogWindow.setAttributes(lp);
        /* *******以上代码只是设置Dialog的宽与高 | 结束***************** */
    }

    public void show() {
        // The guard makes repeated calls harmless while the dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
