package com.ixvedex.wifi.ui.activity;

import android.os.CountDownTimer;

import com.ixvedex.wifi.R;

/**
 * Counts down on tvCode. Seconds left are truncated, so 59999 ms shows as 59.
 */
public class ModifyPwdActivity$1 extends CountDownTimer {
    public final ModifyPwdActivity activity;

    public ModifyPwdActivity$1(ModifyPwdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.tvCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");
    }

    /**
     * Restores the label, the theme color and clickability once the countdown ends.
     */
    @Override
    public void onFinish() {
        //重新给Button设置文字
        activity.tvCode.setText("获取验证码");
        activity.tvCode.setTextColor(activity.getResources().getColor(R.color.app_color_theme_2));
        //设置可点击
        activity.tvCode.setClickable(true);
    }
}
