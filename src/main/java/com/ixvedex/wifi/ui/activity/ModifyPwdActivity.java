/*
 * Lets the signed-in user set a new password by requesting a verification code for their phone and
 * then sending that code with the new password. ButterKnife binds the annotated fields in onCreate
 * after setContentView. initView then wires the show-password checkbox and fills the phone field
 * with a masked copy of the stored phone. onClick handles the code and reset buttons. Both
 * requests use the phone from the stored user info rather than the field's text, and a response
 * code of 200 counts as success.
 */
package com.ixvedex.wifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PhoneUtils;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.exception.ParseException;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    public EditText etPhone;
    @BindView(R.id.etAuthCode)
    public EditText etAuthCode;
    @BindView(R.id.tvCode)
    public TextView tvCode;
    @BindView(R.id.etPwd)
    public EditText etPwd;
    @BindView(R.id.cbCheckBox)
    public CheckBox cbCheckBox;
    public final int REQUEST_EXTERNAL_STORAGE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs outside the try, so its failures propagate; the rest of setup only
        // prints exceptions.
        super.onCreate(savedInstanceState);
        try {
            initMainBar(Color.TRANSPARENT, true);
            setContentView(R.layout.activity_modify_pwd);
            // Must follow setContentView, since binding looks the ids up in the layout that was
            // set.
            ButterKnife.bind(this);
            setToolbarTitle("修改密码");
            setBackButton();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        // Checked shows the password as plain text, unchecked masks it; each change replaces the
        // whole input type.
        cbCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // The field holds display text from the mask, not the number that is sent to the server.
        etPhone.setText(PhoneUtils.phoneMask(MyApplication.getMyApplication().getUserInfo().phone));
    }

    /**
     * One handler serves both buttons and branches on the view id; an exception outside the inner
     * try is printed, not rethrown.
     */
    @OnClick({R.id.tvCode, R.id.tvResetPwd})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvCode:
                    try {
                        // Both checks read the field's masked text, so the code request goes ahead
                        // only if that text is non-empty and exactly 11 characters long.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            showDialogMain("手机号码不能为空");
                            return;
                        }
                        if (etPhone.getText().toString().length() != 11) {
                            showDialogMain("请输入正确的手机号");
                            return;
                        }
                        // Requests the code for the stored phone, not for what the field shows.
                        NetServer.getInstance().getCode(MyApplication.getMyApplication().getUserInfo().phone, 0)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .to(RxLife.to(this))
                                .subscribe(resp -> {
                                    // Only code 200 starts the countdown; any other code shows the
                                    // server's message in a dialog.
                                    if (resp.getCode() == 200) {
                                        runOnUiThread(() -> {
                                            // The button is disabled and greyed for the 60 s
                                            // countdown. Each one-second tick shows
                                            // millisUntilFinished divided by 1000, truncated, so
                                            // 42500 ms shows 42.
                                            tvCode.setClickable(false);
                                            tvCode.setTextColor(getResources().getColor(R.color.text_color_light_g));
                                            countDownTimer = new CountDownTimer(60000L, 1000L) {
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
                                        showDialogBg(resp.getMsg());
                                    }
                                }, throwable -> {
                                    // ParseException messages are shown unchanged; anything else
                                    // gets a generic connection-failure message.
                                    if (throwable instanceof ParseException) {
                                        showDialogBg(throwable.getMessage());
                                    } else {
                                        showDialogBg("网络连接失败，请稍后再试。");
                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    break;
                case R.id.tvResetPwd:
                    // The reset also uses the stored phone. When a value is empty, the matching
                    // field's hint is shown as the prompt, in the same way for all three inputs.
                    String phone = MyApplication.getMyApplication().getUserInfo().phone;
                    if (TextUtils.isEmpty(phone)) {
                        showDialogMain(etPhone.getHint().toString());
                        return;
                    }
                    String code = etAuthCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        showDialogMain(etAuthCode.getHint().toString());
                        return;
                    }
                    String newPwd = etPwd.getText().toString();
                    // Only emptiness is checked before the request is sent.
                    if (TextUtils.isEmpty(newPwd)) {
                        showDialogMain(etPwd.getHint().toString());
                        return;
                    }
                    // doOnSubscribe shows the loading dialog when the request starts, and
                    // doFinally dismisses it after success, error or disposal. observeOn keeps
                    // both callbacks on the main thread.
                    NetServer.getInstance().resetPwd(phone,
                            code, newPwd)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("修改密码中..."))
                            .doFinally(this::dismissLoading)
                            .to(RxLife.to(this))
                            .subscribe(resp -> {
                                // The screen closes only on code 200. Other codes leave the
                                // entered values in place for another attempt.
                                if (resp.getCode() == 200) {
                                    showToastbg("修改密码成功");
                                    finish();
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
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
