/*
 * Shows a non-cancelable dialog with a looping GIF and a seconds countdown that restarts at 15
 * each time showM is called. A main-thread Handler decrements the shared time field once per
 * second and rewrites tvTime. When time reaches zero, the Handler calls the TimeFinishListener and
 * stops rescheduling. The cancel button only forwards to the OnClickListener, so closing the
 * dialog is left to that listener or other callers.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixvedex.wifi.R;

public class SpeedTestDialog extends Dialog {
	public OnClickListener mOnClickListener;
	public TextView tvTime;
	public TextView tvCancel;
	public ImageView ivLoading;
	/**
	 * Seconds left. showM resets it to 15, and each handler tick decrements it.
	 */
	public int time = 15;
	public TimeFinishListener timeFinishListener;

	public void setTimeFinishListener(TimeFinishListener listener){
		this.timeFinishListener = listener;
	}

	public SpeedTestDialog(Context context) {
		super(context, R.style.toolDialog);
		initView(context);
	}

	public SpeedTestDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView(context);
	}

	public void setOnClickListener(OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_speed_test, null);
		tvTime = view.findViewById(R.id.tvTime);
		tvCancel = view.findViewById(R.id.tvCancel);
		ivLoading = view.findViewById(R.id.ivLoading);
		Glide.with(context).asGif().load(R.drawable.laoding).into(ivLoading);
		setContentView(view);
		// With both turned off, back presses and outside taps cannot close the dialog, so it stays
		// open until code dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		tvCancel.setOnClickListener(v -> {
			// Assumes setOnClickListener was called first. The dialog itself is not dismissed
			// here.
			mOnClickListener.onClick();
		});
		setWidth(0.8f,context);
	}

	/**
	 * The context must be an Activity, or the cast throws. Width is the display width times
	 * percentage, e.g. 0.8 of a 1080 px display gives 864 px, and height wraps the content.
	 */
	public void setWidth(float percentage, Context context) {
		Window dialogWindow = getWindow();
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * percentage);
		dialogWindow.setAttributes(lp);
	}

	public void showM(){
		tvTime.setText("15s");
		time = 15;
		// Removing any pending tick first keeps a single countdown chain even when showM is called
		// again while a countdown is running.
		if(handler.hasMessages(100)){
			handler.removeMessages(100);
		}
		handler.sendEmptyMessageDelayed(100,1000);
		this.show();
	}

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			try {
				// Example: the first tick after 1 s shows 14s. After 15 ticks time is 0, so 0s is
				// shown, finish() fires and no further message is queued.
				if(msg.what == 100){
					time--;
					if(time<=0){
						tvTime.setText("0s");
						timeFinishListener.finish();
					}else {
						tvTime.setText(time +"s");
						if(handler.hasMessages(100)){
							handler.removeMessages(100);
						}
						handler.sendEmptyMessageDelayed(100,1000);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	public interface OnClickListener {
		void onClick();
	}


	public interface TimeFinishListener{
		void finish();
	}
}
