/*
 * Runs the account-deletion screen for the user currently held by the application, showing only a
 * masked form of their phone number. onClick routes taps by view id. One tap swaps the alert panel
 * for the form, one requests a code with a 60-second countdown, and one requires a non-empty code
 * and then a confirmation dialog. A confirmation calls deleted(), which sends the stored phone
 * with the code. A 200 reply clears the saved token and opens LoginActivity. The userInfo captured
 * in initData supplies the phone for every request.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.view.LogoutAccuntDialog;
import com.ixvedex.wifi.utils.PhoneUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.exception.ParseException;

public class LogoutSettingsActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind through LogoutSettingsActivity_ViewBinding.
     */
    public LinearLayout llAlert;
    public TextView tvTip;
    public LinearLayout llLogout;
    public TextView tvPhone;
    public EditText etAuthCode;
    public TextView tvCode;

    /**
     * Captured once in initData and used for the masked display and both requests; a null user
     * makes initData throw.
     */
    public UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMainBar(Color.TRANSPARENT, true);
        setContentView(R.layout.activity_logout_settings);
        // bind has to come after setContentView so the views exist, and before initData, which
        // writes to tvTip and tvPhone.
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);

        setToolbarTitle("注销帐户");
        setBackButton();

        initData();
        MyApplication.getMyApplication().addActivity(this);
    }

    private void initData() {
        userInfo = MyApplication.getMyApplication().getUserInfo();
        // The masked phone is the format argument of the logout_msg string.
        tvTip.setText(String.format(getString(R.string.logout_msg), PhoneUtils.phoneMask(userInfo.phone)));
        tvPhone.setText(PhoneUtils.phoneMask(userInfo.phone));
    }

    /**
     * Routes taps by view id; ids without a case do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogout:
                llAlert.setVisibility(View.GONE);
                llLogout.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCode:
                // Same countdown flow as the login screen, but the number comes from userInfo and
                // a loading indicator covers the request.
                NetServer.getInstance().getCode(userInfo.phone, 0).subscribeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading("发送中...");
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    }).subscribe(result -> {
                        if (result.getCode() == 200) {
                            runOnUiThread(() -> {
                                tvCode.setClickable(false);
                                tvCode.setTextColor(getResources().getColor(R.color.text_color_light_g));
                                countDownTimer = new CountDownTimer(1000 * 60, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");

                                    }

                                    @Override
                                    public void onFinish() {
                                        tvCode.setText("获取验证码");
                                        tvCode.setTextColor(getResources().getColor(R.color.app_color_theme_2));
                                        tvCode.setClickable(true);
                                    }
                                }.start();
                                showToastMain("发送成功");
                            });

                        } else {
                            showDialogBg(result.getMsg());
                        }
                    }, error -> {
                        if (error instanceof ParseException) {
                            showDialogBg(error.getMessage());
                        } else {
                            showDialogBg("网络连接失败，请稍后再试。");
                        }
                    });
                break;
            case R.id.tvSumbit:
                // The code is read once here and captured by the dialog callback, so the
                // confirmation sends the value present at tap time. An empty code shows the
                // field's own hint as the message.
                String code = etAuthCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showDialogMain(etAuthCode.getHint().toString());
                    return;
                }
                LogoutAccuntDialog dialog = new LogoutAccuntDialog(this);
                dialog.setOnClickListener(new LogoutAccuntDialog.OnClickListener() {
                    @Override
                    public void onComfirm() {
                        // Only confirming sends the deletion; cancelling does nothing.
                        deleted(code);
                    }

                    @Override
                    public void oncCancel() {

                    }
                });
                dialog.show();
                break;
        }

	}

	private void deleted(String code) {
		NetServer.getInstance().deleted(userInfo.phone, code)
				.subscribeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(disposable -> {
					showLoading("正在注销...");
				}).doFinally(() -> {
					dismissLoading();
				}).subscribe(resp -> {
					if (resp.getCode() == 200) {
						// The token is overwritten with an empty string. LoginActivity is then
						// started on top of this screen, which is not finished.
						SharedPreUtil.setStringValue(getApplicationContext(), "Token", "");
						runOnUiThread(() -> {
							startActivity(new Intent(this, LoginActivity.class));
							showToastMain("注销成功");

						});

					} else {
						showDialogBg(resp.getMsg());
					}
				}, error -> {
					if (error instanceof ParseException) {
						showDialogBg(error.getMessage());
					} else {
						showDialogBg("网络连接失败，请稍后再试。");
					}
				});
	}
}
