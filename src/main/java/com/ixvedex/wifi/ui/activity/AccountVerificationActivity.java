/*
 * Account verification screen. It tells the user a text message will go to their phone and asks
 * them to reply 1. On tap it calls the reauth endpoint and reacts to the result code. A 401,
 * whether in the body or as a ParseException error code, clears the stored Token, opens login and
 * finishes this screen; other results are shown in a dialog.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rxjava.rxlife.RxLife;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import rxhttp.wrapper.exception.ParseException;

/**
 * 账号验证
 */
public class AccountVerificationActivity extends BaseActivity {
    /**
     * Found with findViewById in initData rather than through annotations, so both stay null until
     * initData runs.
     */
    public TextView tvMsg, tvSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_account_verification);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("账号验证");
        setBackButton();
        initData();

    }

    private void initData() {
        tvMsg = findViewById(R.id.tvMsg);
        tvSend = findViewById(R.id.tvSend);
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // The phone number in the message is read from the cached user info on the current user.
        tvMsg.setText("我们将会发送验证短信至您的" + userInfo.phone + "号码，请收到短信后回复1完成验证，验证成功后网络状态恢复正常。");
        tvSend.setOnClickListener(v -> {
            try {
                Observable<DataNullResp> getData = NetServer.getInstance().reauth();
                // observeOn moves the callbacks to the main thread, so the dialogs and navigation
                // below need no runOnUiThread.
                getData.observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading("发送中..."))
                        .doFinally(() -> dismissLoading())
                        .to(RxLife.to(this))
                        .subscribe(body -> {
                            // 200 reports success, 401 logs out and opens login, and any other
                            // code shows the server's message.
                            switch (body.getCode()) {
                                case 200:
                                    showDialogMain("短息发送成功");
                                    break;
                                case 401:
                                    showToastbg("登录过期，请重新登录");
                                    SharedPreUtil.setValue(this, "Token", "");
                                    startActivity(new Intent(this, LoginActivity.class));
                                    AccountVerificationActivity.this.finish();
                                    break;
                                default:
                                    showDialogMain(body.getMsg());
                            }
                        }, throwable -> {
                            // Errors other than ParseException get the generic network message.
                            if (throwable instanceof ParseException) {
                                // A ParseException with error code "401" is handled the same way
                                // as a 401 body: the Token is emptied, login opens and this screen
                                // finishes.
                                if (((ParseException) throwable).getErrorCode().equals("401")) {
                                    showToastbg("登录过期，请重新登录");
                                    SharedPreUtil.setValue(this, "Token", "");
                                    startActivity(new Intent(this, LoginActivity.class));
                                    AccountVerificationActivity.this.finish();
                                } else {
                                    showDialogMain(throwable.getMessage());
                                }
                            } else {
                                showDialogMain("网络连接失败，请稍后再试。");
                            }
                        });
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

}
