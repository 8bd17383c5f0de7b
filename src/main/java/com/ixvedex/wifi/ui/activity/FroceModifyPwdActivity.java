/*
 * Lets the user set a new password in two fields, each with a checkbox that switches it between
 * shown and hidden input. onClick either opens KefuActivity or, once both fields are non-empty,
 * sends the new password together with the stored phone number to NetServer.modifyPwd.
 * ButterKnife.bind has to run after setContentView so the field references exist before initView
 * adds its listeners. Success closes the screen; a server error or network failure is shown in a
 * dialog.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.exception.ParseException;

public class FroceModifyPwdActivity extends BaseActivity {
    public final int REQUEST_EXTERNAL_STORAGE = 101;
    public EditText etPwd;
    public EditText etPwdAgain;
    public CheckBox cbCheckBox1;
    public CheckBox cbCheckBox2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_froce_modify_pwd);
            // Assigns etPwd, etPwdAgain and both checkboxes through
            // FroceModifyPwdActivity_ViewBinding; initView dereferences them right after.
            ButterKnife.bind(this);
            setToolbarTitle("修改密码");
            setBackButton();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Each checkbox changes only its own field, swapping the inputType between the visible and
        // the hidden password variation.
        cbCheckBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {  //选中状态
                //显示密码
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else { //未选中状态
                //隐藏密码
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        cbCheckBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {  //选中状态
                //显示密码
                etPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else { //未选中状态
                //隐藏密码
                etPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * Handles two ids: tvKefu opens KefuActivity and tvResetPwd validates the fields and submits;
     * any other id falls through and does nothing.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvKefu:
                    startActivity(new Intent(getApplicationContext(), KefuActivity.class));
                    break;
                case R.id.tvResetPwd:
                    // An empty field stops the request and shows that field's hint text as the
                    // dialog message, so the hint serves as the prompt.
                    if (TextUtils.isEmpty(etPwd.getText().toString())) {
                        showDialogMain(etPwd.getHint().toString());
                        return;
                    }
                    if (TextUtils.isEmpty(etPwdAgain.getText().toString())) {
                        showDialogMain(etPwdAgain.getHint().toString());
                        return;
                    }
                    // The phone number is read from the "phone" shared preference, the second
                    // argument is an empty string and the text of etPwd is the new password; the
                    // loading view appears on subscribe and doFinally dismisses it after success
                    // or error alike.
                    NetServer.getInstance().modifyPwd(SharedPreUtil.getStringValue(this, "phone"), "", etPwd.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("修改密码中..."))
                            .doFinally(this::dismissLoading)
                            .to(RxLife.to(this))
                            .subscribe(resp -> {
                                // Only code 200 counts as success; any other code shows the
                                // server's msg in a dialog and keeps the screen open.
                                if (resp.getCode() == 200) {
                                    showToastbg("修改密码成功");
                                    finish();
                                } else {
                                    showDialogBg(resp.getMsg());
                                }
                            }, throwable -> showDialogBg(throwable instanceof ParseException ? throwable.getMessage() : "网络连接失败，请稍后再试。"));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
