/*
 * Shows a feedback message and a tip in a dialog built from the dialog_feedback layout, held as a
 * wrapped Dialog rather than by extending it. Both buttons only dismiss and give no callback to
 * the caller. The text is set through setMessage and setTip, before or after show. Its context
 * must be an Activity because setWidth casts it to one.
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
public class FeedbackDialog  implements View.OnClickListener {

	public TextView btSumbit;
	public TextView tvTitleName;
	public TextView tvMassage;
	public TextView tvTip;
	public TextView btCancel;
	
	public Dialog dialog;
	public Context mContext;
	public LinearLayout layout_content;
	

	public FeedbackDialog(Context context) {
		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback, null);
		tvTitleName = view.findViewById(R.id.tvTitleName);
		tvMassage = view.findViewById(R.id.tvMassage);
		btSumbit = view.findViewById(R.id.btSumbit);
		btCancel = view.findViewById(R.id.btCancel);
		tvTip = view.findViewById(R.id.tvTip);
		layout_content = view.findViewById(R.id.layout_content);
		btSumbit.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		dialog = new Dialog(mContext, R.style.toolDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		setWidth(0.7f);
	

	}

	public void dismiss(){
		dialog.dismiss();
		
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	

	@Override
	public void onClick(View v) {
		// Both cases behave the same; other view ids fall through with no effect.
		switch (v.getId()) {
		
		case R.id.btCancel:
			dialog.dismiss();
			break;
		
		case R.id.btSumbit:
			dialog.dismiss();
			break;
		}
	}

	

	public void setMessage(String str) {

		tvMassage.setText(str);
	}
	
	public void setTip(String str) {

		tvTip.setText(str);
	}
	
	

	/**
	 * Called from initView with 0.7, so a 1080-pixel-wide display gives a width of 756 pixels; the
	 * height wraps the content.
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
	 * The isShowing guard makes a second show call do nothing.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
