/*
 * Runs a password reset screen. Reset checks phone, code and new password in order, posts them,
 * and on code 200 shows a success dialog whose button closes the screen. The code button checks
 * that the phone is 11 characters, sends 0 as the code-request argument, and on success blocks
 * resending for 60 seconds. A checkbox switches password visibility, and the support entry opens
 * KefuActivity.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.ui.view.ResetSuccessDialog;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.exception.ParseException;

public class ResetPwdActivity extends BaseActivity {
    public EditText etPhone;
    public EditText etAuthCode;
    public EditText etPwd;
    public CheckBox cbCheckBox;
    public TextView tvCode;
    public final int REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * Built on the first successful reset and reused after that. Its click listener is set again
     * before each show.
     */
    public ResetSuccessDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed. bind() must come after
        // setContentView because it looks views up in that layout.
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_reset_pwd);
            ButterKnife.bind(this);
            setToolbarTitle("重置密码");
            setBackButton();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Switches etPwd between visible and masked text, keeping TYPE_CLASS_TEXT either way.
        cbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id, and ids without a case do nothing. An exception in a
     * branch is printed and swallowed.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvKefu: // 联系客服
                    startActivity(new Intent(getApplicationContext(), KefuActivity.class));
                    break;
                case R.id.tvResetPwd:
                    // The first empty field shows its hint and stops. Unlike RegisterActivity,
                    // there is no agreement checkbox to pass before sending.
                    String phone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showDialogMain(etPhone.getHint().toString());
                        return;
                    }
                    String authCode = etAuthCode.getText().toString();
                    if (TextUtils.isEmpty(authCode)) {
                        showDialogMain(etAuthCode.getHint().toString());
                        return;
                    }
                    String password = etPwd.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        showDialogMain(etPwd.getHint().toString());
                        return;
                    }
                    // Tied to this activity's lifecycle through RxLife. The loading view closes in
                    // doFinally on success, error or disposal.
                    NetServer.getInstance().resetPwd(phone, authCode, password)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("重置中..."))
                            .doFinally(() -> dismissLoading())
                            .to(RxLife.to(this))
                            .subscribe(resp -> {
                                // Only code 200 counts as success. The screen closes only when the
                                // dialog's button is pressed, not right after the reply.
                                if (resp.getCode() == 200) {
                                    if(dialog == null) {
                                        dialog = new ResetSuccessDialog(this);
                                    }
                                    dialog.setOnClickListener(() -> finish());
                                    dialog.show();
                                } else {
                                    showDialogBg(resp.getMsg());
                                }
                            }, throwable -> {
                                // A ParseException's message is shown as it is. Any other error
                                // gets the generic network-failure text.
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络连接失败，请稍后再试。");
                                }
                            });
                    break;
                case R.id.tvCode:  // 获取验证码
                    try {
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            // An empty phone gets a fixed message here instead of the field hint.
                            showDialogMain("手机号码不能为空");
                            return;
                        }
                        if (etPhone.getText().toString().length() != 11) {
                            showDialogMain("请输入正确的手机号");
                            return;
                        }

                        // Sends 0 as the second argument, while RegisterActivity sends 1 for the
                        // same call. There is no observeOn, so the UI work below moves to the UI
                        // thread itself.
                        NetServer.getInstance().getCode(etPhone.getText().toString(), 0).
                                subscribeOn(AndroidSchedulers.mainThread()).
                                subscribe(resp -> {
                                    if (resp.getCode() == 200) {
                                        runOnUiThread(() -> {
                                            tvCode.setClickable(false);
                                            tvCode.setTextColor(getResources().getColor(R.color.text_color_light_g));
                                            // Counts 60000 ms in 1000 ms ticks and shows the whole
                                            // seconds left, so 42500 ms left shows 42. tvCode
                                            // stays unclickable until onFinish restores it.
                                            countDownTimer = new CountDownTimer(60000, 1000) {
                                                public void onTick(long millisUntilFinished) {
                                                    tvCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");
                                                }

                                                public void onFinish() {
                                                    tvCode.setText("获取验证码");
                                                    tvCode.setTextColor(getResources().getColor(R.color.app_color_theme_2));
                                                    tvCode.setClickable(true);
                                                }
                                            }.start();
                                            showToastMain("发送成功");
                                        });
                                    } else {
                                        showDialogBg(resp.getMsg());
                                    }
                                }, throwable -> {
                                    if (throwable instanceof ParseException) {
                                        showDialogBg(throwable.getMessage());
                                    } else {
                                        showDialogBg("网络连接失败，请稍后再试。");
                                    }
                                });
                    } catch (Exception e) {
                        // An exception thrown while starting the request is logged and the click
                        // ends quietly.
                        LogUtils.e(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
