/*
 * Wraps a plain Dialog built from the dialog_commom_new layout instead of extending Dialog, and
 * exposes its views as public fields. Callers set the title and message with setMessage, the
 * button labels and callbacks with setButtonOnclick, then call show. Both button taps are routed
 * through this object's onClick. The dialog is sized to 70% of the screen width on creation, and
 * mContext must be an Activity because setWidth casts it to one.
 */
package com.ixvedex.wifi.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvedex.wifi.R;

@SuppressLint("InflateParams")
public class DialogCommon implements View.OnClickListener {

    public final static int TYPE_SUCCESS = 100;
    public final static int TYPE_ERROR = 101;

    public TextView btSumbit;
    public TextView tvTitleName;
    public TextView tvMassage;
    public ImageView ivShowImage;
    public TextView btCancel;
    public ImageView ivBcak;

    public Dialog dialog;
    public Context mContext;
    public ComfirmBtnOnClickListener comfirmOnClickListener = null;
    public CancelBtnOnClickListener cancelOnClickListener = null;
    public LinearLayout layout_content;

    /**
     * Read on every button tap in onClick; it is true by default, so listeners run after the
     * dialog has already been dismissed.
     */
    public boolean dismissOnClick = true;

    public DialogCommon(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Looks up all views first, then creates the Dialog, because setWidth needs its window. The
     * back icon dismisses without notifying any listener.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commom_new, null);
        ivBcak = view.findViewById(R.id.ivBcak);
        ivShowImage = view.findViewById(R.id.ivShowImage);
        tvTitleName = view.findViewById(R.id.tvTitleName);
        tvMassage = view.findViewById(R.id.tvMassage);
        btSumbit = view.findViewById(R.id.btSumbit);
        btCancel = view.findViewById(R.id.btCancel);
        layout_content = view.findViewById(R.id.layout_content);
        btSumbit.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        dialog = new Dialog(mContext, R.style.toolDialog);
        dialog.setContentView(view);
        // Touching outside cancels the dialog by default; setCanceledOnTouchOutside can change
        // this later.
        dialog.setCanceledOnTouchOutside(true);

        setWidth(0.7f);
        ivBcak.setOnClickListener(v -> dialog.dismiss());


    }

    public void dismiss() {
        dialog.dismiss();

    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // A button without a listener always dismisses, whatever dismissOnClick is set to.
        switch (v.getId()) {
            case R.id.btCancel:
                if (cancelOnClickListener != null) {
                    if (dismissOnClick)
                        dialog.dismiss();
                    cancelOnClickListener.onClick();
                } else {
                    dialog.dismiss();
                }
                break;
            case R.id.btSumbit:
                if (comfirmOnClickListener != null) {
                    if (dismissOnClick)
                        dialog.dismiss();
                    comfirmOnClickListener.onClick();
                } else {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * A null or empty label hides that button with GONE, so a caller can leave only one button
     * visible. The listeners are stored even for hidden buttons.
     */
    public void setButtonOnclick(String confirmText, ComfirmBtnOnClickListener comfirmOnClickListener, String cancelText, CancelBtnOnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
        this.comfirmOnClickListener = comfirmOnClickListener;
        if (confirmText == null || "".equals(confirmText)) {
            btSumbit.setVisibility(View.GONE);
        } else {
            btSumbit.setVisibility(View.VISIBLE);
            btSumbit.setText(confirmText);
        }
        if (cancelText == null || "".equals(cancelText)) {
            btCancel.setVisibility(View.GONE);
        } else {
            btCancel.setText(cancelText);
            btCancel.setVisibility(View.VISIBLE);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * A null or empty message hides the whole layout_content block, leaving only the title; the
     * text is still set first.
     */
    public void setMessage(String title, String massage) {
        tvTitleName.setText(title);
        tvMassage.setText(massage);
        if (TextUtils.isEmpty(massage)) {
            layout_content.setVisibility(View.GONE);
        } else {
            layout_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hands key events such as back to the caller's listener, which can consume them.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Sets dismissOnClick. Passing false keeps the dialog open after a tap on a button that has a
     * listener.
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;

    }

    public void setType(int type, int signalNums) {
    }

    /**
     * The width is the display width times proportion, truncated to int: 0.7 on a 1080-pixel-wide
     * display gives 756 pixels. The height wraps the content.
     */
    public void setWidth(float proportion) {
        Window window = dialog.getWindow();
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = (int) (d.getWidth() * proportion);
        window.setAttributes(params);
    }

    /**
     * Calling show on a dialog that is already on screen does nothing, so repeated calls are
     * harmless.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface ComfirmBtnOnClickListener {
        public abstract void onClick();
    }

    public interface CancelBtnOnClickListener {
        public abstract void onClick();
    }
}
