/*
 * Builds an update prompt at 80% of screen width with a message area and two buttons whose labels
 * and actions come from setDoubleButton. Each button calls its CommonDialog listener when one is
 * set and otherwise just dismisses. A listener that wants the dialog closed must therefore dismiss
 * it itself. showM can replace the cancel label just before showing.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvedex.wifi.R;

/**
 * 版本更新弹窗
 */
public class VersionUpdateDialog extends Dialog {
    public CommonDialog.ComfirmBtnOnClickListener comfirmOnClickListener = null;
    public CommonDialog.CancelBtnOnClickListener cancelOnClickListener = null;
    public TextView tvCancel, tvUpdate;
    public TextView tv_rich_text;

    public VersionUpdateDialog(Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        // The content view must be set before the findViewById calls below, because the dialog
        // looks views up in its content. Inflating with no parent drops the root's layout params,
        // so setWidth sizes the window instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null));
        setCanceledOnTouchOutside(false);
        tvCancel = findViewById(R.id.tvCancel);
        tvUpdate = findViewById(R.id.tvUpdate);
        tv_rich_text = findViewById(R.id.tv_rich_text);
        // Requires an Activity context, because setWidth casts it.
        setWidth(0.8f, context);
        tvCancel.setOnClickListener(view -> {
            if (cancelOnClickListener != null) cancelOnClickListener.onClick();
            else dismiss();
        });
        tvUpdate.setOnClickListener(view -> {
            if (comfirmOnClickListener != null) comfirmOnClickListener.onClick();
            else dismiss();
        });
    }

    /**
     * 设置两个按钮的点击事件
     *
     * @param comfirmContent          确定按钮的文字
     * @param comfirmOnClickListener  确定按钮的点击操作
     * @param cancelContent           取消按钮的文字
     * @param cancelOnClickListener   取消按钮的点击操作
     */
    public void setDoubleButton(String comfirmContent, CommonDialog.ComfirmBtnOnClickListener comfirmOnClickListener, String cancelContent, CommonDialog.CancelBtnOnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
        this.comfirmOnClickListener = comfirmOnClickListener;
        // Null or empty text falls back to the default confirm and cancel labels. The listeners
        // are stored even when null, which brings back the plain dismiss behavior.
        if (comfirmContent == null || "".equals(comfirmContent))
            tvUpdate.setText("确定");
        else tvUpdate.setText(comfirmContent);
        if (cancelContent == null || "".equals(cancelContent))
            tvCancel.setText("取消");
        else tvCancel.setText(cancelContent);
    }

    public void setMessage(String str) {
        // Plain-text variant. The Spanned overload keeps styling such as formatting converted from
        // HTML.
        tv_rich_text.setText(str);
    }

    public void setMessage(Spanned str) {
        tv_rich_text.setText(str);
    }

    /**
     * 设置窗口大小
     *
     * @param percentage 宽度占屏幕宽度的比例
     */
    public void setWidth(float percentage, Context context) {
        Window dialogWindow = getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // E.g. percentage 0.8 on a 1080 px wide display gives 864 px.
        lp.width = (int) (d.getWidth() * percentage);
        dialogWindow.setAttributes(lp);
    }

    /**
     * cancelText overrides the cancel label set by setDoubleButton.
     */
    public void showM(String cancelText){
        // A null cancelText shows an empty button, since TextView treats null text as empty.
        tvCancel.setText(cancelText);
        this.show();
    }

    public interface OnClickListener {
        void onClick();
    }


    public interface TimeFinishListener{
        void finish();
    }
}
