/*
 * Provides a reusable dialog holding a title, an optional image, a message, a tappable phone
 * number, a slot for custom content and either one button or two. The constructor inflates the
 * layout, hides both button rows and sizes the window to 80% of the screen width. Callers then
 * pick one row with setSingleButton or setDoubleButton, whose listeners onClick routes by view id.
 * The dismissOnClick flag decides whether a button with a listener also closes the dialog. The
 * context must be an Activity, both because the sizing methods cast it and because the phone
 * action starts an activity from it.
 */
package com.ixvedex.wifi.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvedex.wifi.R;

@SuppressLint("InflateParams")
public class CommonDialog implements View.OnClickListener {

    /**
     * The context is cast to Activity by every sizing method, so it must be one.
     */
    public Context mContext;

    public Dialog dialog;

    public LinearLayout layout_title;
    public TextView txt_titleName;
    public ImageView iv_showImage;
    public TextView txt_massage;

    public TextView txt_mobile;

    public LinearLayout layout_content;
    public LinearLayout layout_SingleBtn;
    public LinearLayout layout_DoubleBtn;

    public Button btn_cancel;
    public Button btn_comfirm;
    public Button btn_oneComfirm;
    public View dialog_line;

    /**
     * Each listener is consulted only by its own button in onClick; a null listener makes that
     * button simply dismiss the dialog.
     */
    public ComfirmBtnOnClickListener comfirmOnClickListener = null;
    public CancelBtnOnClickListener cancelOnClickListener = null;
    public SingleBtnOnClickListener singleBtnOnClickListener = null;

    /**
     * Applies only when the clicked button has a listener; without one the dialog is dismissed
     * regardless.
     */
    public boolean dismissOnClick = true;

    public CommonDialog(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commom, null);
        txt_titleName = view.findViewById(R.id.txt_titleName);
        txt_massage = view.findViewById(R.id.txt_massage);

        // The message view is forced to fill the width and wrap its height, so the gravity set by
        // setMsgGravity acts across the whole dialog width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txt_massage.setLayoutParams(params);

        txt_mobile = view.findViewById(R.id.txt_mobile);
        dialog_line = view.findViewById(R.id.dialog_line);

        layout_title = view.findViewById(R.id.layout_title);
        layout_content = view.findViewById(R.id.layout_content);
        layout_DoubleBtn = view.findViewById(R.id.layout_DoubleBtn);
        layout_SingleBtn = view.findViewById(R.id.layout_SingleBtn);
        // Both button rows start hidden, so a dialog shown without setSingleButton or
        // setDoubleButton has no buttons.
        layout_SingleBtn.setVisibility(View.GONE);
        layout_DoubleBtn.setVisibility(View.GONE);

        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_comfirm = view.findViewById(R.id.btn_comfirm);
        btn_oneComfirm = view.findViewById(R.id.btn_oneComfirm);
        iv_showImage = view.findViewById(R.id.iv_showImage);

        btn_cancel.setOnClickListener(this);
        btn_comfirm.setOnClickListener(this);
        btn_oneComfirm.setOnClickListener(this);
        txt_mobile.setOnClickListener(this);

        dialog = new Dialog(mContext, R.style.toolDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Sizing runs last because it reads the window of the dialog built just above.
        setWidth(0.8f);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_mobile:
                // ACTION_CALL dials at once and needs the CALL_PHONE permission to be granted;
                // without it startActivity throws a SecurityException. The number is whatever text
                // setMobile put in the view.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + txt_mobile.getText().toString()));
                mContext.startActivity(phoneIntent);
                break;
            case R.id.btn_comfirm:
                if (comfirmOnClickListener != null) {
                    // The dialog is dismissed before the callback runs, so a callback that shows
                    // the same dialog again is not undone by this dismissal.
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                    comfirmOnClickListener.onClick();
                } else {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_oneComfirm:
                if (singleBtnOnClickListener != null) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                    singleBtnOnClickListener.onClick();
                } else {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (cancelOnClickListener != null) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                    cancelOnClickListener.onClick();
                } else {
                    dialog.dismiss();
                }
                // There is no default branch, so clicks from views with other ids are ignored.
                break;
        }
    }

    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    public void setCanceledOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    /**
     * This replaces the children of the custom-content area only; the dialog's own content view,
     * with its title and buttons, stays in place.
     */
    public void setContentView(View view) {
        layout_content.removeAllViews();
        layout_content.addView(view);
    }

    public void setDoubleButton(String comfirmString,
                                ComfirmBtnOnClickListener listener, String cancelString,
                                CancelBtnOnClickListener cancelListener) {
        // Showing the double row also hides the single row, so the two rows never appear together.
        layout_DoubleBtn.setVisibility(View.VISIBLE);
        layout_SingleBtn.setVisibility(View.GONE);
        this.cancelOnClickListener = cancelListener;
        this.comfirmOnClickListener = listener;
        // A null or empty label falls back to the default text. The listener is stored either way,
        // so null turns the button into a plain dismiss.
        if (comfirmString == null || "".equals(comfirmString)) {
            btn_comfirm.setText("确定");
        } else {
            btn_comfirm.setText(comfirmString);
        }
        if (cancelString == null || "".equals(cancelString)) {
            btn_cancel.setText("取消");
        } else {
            btn_cancel.setText(cancelString);
        }

    }

    /**
     * This overload takes styled text; both setMessage overloads also make the message view
     * visible.
     */
    public void setMessage(Spanned massageS) {
        txt_massage.setVisibility(View.VISIBLE);
        txt_massage.setText(massageS);
    }

    /**
     * 设置content内容
     *
     * @param message
     */
    public void setMessage(String message) {
        txt_massage.setVisibility(View.VISIBLE);
        txt_massage.setText(message);
    }

    /**
     * Making this view visible also makes it a working call button, because its click listener is
     * always attached.
     */
    public void setMobile(String message) {
        txt_mobile.setVisibility(View.VISIBLE);
        txt_mobile.setText(message);
    }

    /**
     * s 设置对齐方式 Gravity.CENTER Gravity.LEFT等
     *
     * @param gravity
     */
    public void setMsgGravity(int gravity) {
        // gravity is a Gravity constant such as Gravity.CENTER.
        txt_massage.setGravity(gravity);
    }

    /**
     * color is a color value, not a resource id, unlike showColor in the two-argument setShowLine.
     */
    public void setMsgTextColor(int color) {
        txt_massage.setTextColor(color);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    /**
     * show is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setShowLine(int show) {
        dialog_line.setVisibility(show);
    }

    /**
     * Sets dismissOnClick, which controls dismissal on button clicks.
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        // Takes effect on the next click; it does not change whether a button without a listener
        // dismisses.
        this.dismissOnClick = dismissOnClick;
    }

    public void setSingleButton(String btnString,
                                SingleBtnOnClickListener singleBtnOnClickListener) {
        layout_SingleBtn.setVisibility(View.VISIBLE);
        layout_DoubleBtn.setVisibility(View.GONE);

        // If this is null, the button only dismisses the dialog.
        this.singleBtnOnClickListener = singleBtnOnClickListener;

        if (btnString == null || "".equals(btnString)) {
            btn_oneComfirm.setText("确定");
        } else {
            btn_oneComfirm.setText(btnString);
        }

    }

    public void setTileTextColor(int color) {
        txt_titleName.setTextColor(color);
    }

    public void setTitle(String titleName) {
        txt_titleName.setText(titleName);
    }

    public void setTitle(Spanned titleName) {
        txt_titleName.setText(titleName);
    }

    /**
     * s 设置对齐方式 Gravity.CENTER Gravity.LEFT等
     *
     * @param gravity
     */
    public void setTitleGravity(int gravity) {
        txt_titleName.setGravity(gravity);
    }

    /**
     * The image is set as the view's background rather than its source, so it is stretched to the
     * view's bounds.
     */
    public void setTitleImg(int show, int id) {
        iv_showImage.setVisibility(show);
        iv_showImage.setBackgroundResource(id);
    }

    public void setTitleVisibility(int visibility) {
        layout_title.setVisibility(visibility);
    }

    /**
     * For example, 0.8 on a 1080-pixel-wide display gives 864; the height wraps the content.
     */
    public void setWidth(float proportion) {
        Window dialogWindow = dialog.getWindow();
        /* *******以下代码只是设置Dialog的宽与高 | 开始***************** */
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (display.getWidth() * proportion);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置宽高比例和偏移量
     *
     * @param widthProportion
     * @param heightOffset   偏移量
     */
    public void setWidthAndHeight(float widthProportion, float heightOffset) {
        Window dialogWindow = dialog.getWindow();
        /* *******以下代码只是设置Dialog的宽与高 | 开始***************** */
        // 获取屏幕的宽度和高度
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The offset is added to the full screen height, not scaled: a 1920-pixel display with an
        // offset of -200 gives a height of 1720.
        lp.height = (int) (display.getHeight() + heightOffset);
        lp.width = (int) (display.getWidth() * widthProportion);
        dialogWindow.setAttributes(lp);
        /* *******以上代码只是设置Dialog的宽与高 | 结束***************** */
    }

    public void show() {
        // Unlike AccountStatusDialog, there is no isShowing check before showing.
        dialog.show();
    }

    public void setShowLine(int show, int showColor) {
        dialog_line.setVisibility(show);
        // showColor is a color resource id resolved through the context's resources; a raw color
        // value would not resolve as a resource.
        dialog_line.setBackgroundColor(mContext.getResources().getColor(showColor));
    }

    public interface ComfirmBtnOnClickListener {
        void onClick();
    }

    public interface CancelBtnOnClickListener {
        void onClick();
    }

    public interface SingleBtnOnClickListener {
        void onClick();
    }

}
