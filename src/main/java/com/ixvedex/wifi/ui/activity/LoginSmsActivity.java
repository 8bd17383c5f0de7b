/*
 * Runs the SMS-code login screen: on each resume it pre-fills the phone number last saved under
 * "phone", and its listeners check the inputs before asking the server for a code or logging in. A
 * successful code request disables the code button for a 60-second countdown. login() chains
 * loginSms into loginInfo. A 200 reply saves "Token" and "phone" and then fetches the UserInfo.
 * Any other reply gets its own dialog, web page or message, then ends the stream with a "101"
 * error that the subscriber drops on purpose. A fetched user triggers two analytics events, is
 * stored on the application, and HomeActivity replaces this screen.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.LoginResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import wifi.WifiConnector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.exception.ParseException;

public class LoginSmsActivity extends BaseActivity {

    /**
     * View fields filled by initView; every listener in initListener reads them, so initView must
     * run first.
     */
    public EditText etUserName, etAuthCode;
    public ImageView ivClearOut;
    public TextView tvKefu, tvResetPwd, tvCode, tvLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup is printed and swallowed, so onCreate returns even if
        // some views or listeners were never set.
        try {
            initMainBar(Color.TRANSPARENT, true);
            setContentView(R.layout.activity_login_sms);
            setToolbarTitle("");
            setRootViewFitsSystemWindows(this);
            setBackButton();
            initView();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume; login() writes this key after a 200 reply, so the last
        // number that logged in comes back here. An empty or absent value leaves the field as it
        // is.
        String phone = SharedPreUtil.getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            etUserName.setText(phone);
        }
    }

    private void initView() {
        etUserName = findViewById(R.id.etUserName);
        etAuthCode = findViewById(R.id.etAuthCode);
        tvResetPwd = findViewById(R.id.tvResetPwd);
        tvKefu = findViewById(R.id.tvKefu);
        tvCode = findViewById(R.id.tvCode);
        ivClearOut = findViewById(R.id.ivClearOut);
        tvLogin = findViewById(R.id.tvLogin);
    }

    private void initListener() {

        ivClearOut.setOnClickListener(v -> etUserName.setText(""));

        tvKefu.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), KefuActivity.class));
        });

        tvResetPwd.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), ResetPwdActivity.class));
        });

        tvCode.setOnClickListener(v -> {
            try {
                // Checks run in order: an empty number first, then a length of exactly 11
                // characters. Only the length is checked, so a 10-character entry such as
                // "1380013800" gets the second dialog and an 11-character non-numeric entry
                // passes.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    showDialogMain("手机号码不能为空");
                    return;
                }
                if (etUserName.getText().toString().length() != 11) {
                    showDialogMain("请输入正确的手机号");
                    return;
                }

                // Only a reply code of 200 starts the countdown; any other code shows the server's
                // own message.
                NetServer.getInstance().getCode(etUserName.getText().toString(), 0).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.getCode() == 200) {
                            // The widget changes are posted to the UI thread whatever thread
                            // delivers the result.
                            runOnUiThread(() -> {
                                tvCode.setClickable(false);
                                tvCode.setTextColor(getResources().getColor(R.color.text_color_light_g));
                                // 60,000 ms in 1,000 ms steps, assigned to countDownTimer. The
                                // label uses millisUntilFinished / 1000 with integer division, so
                                // 59,400 ms left shows 59. The button stays unclickable until
                                // onFinish.
                                countDownTimer = new CountDownTimer(1000 * 60, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");

                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restores the original label, the theme color and
                                        // clickability so another code can be requested.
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
                        // A ParseException's message is shown as it is; any other failure gets the
                        // generic network message.
                        if (error instanceof ParseException) {
                            showDialogBg(error.getMessage());
                        } else {
                            showDialogBg("网络连接失败，请稍后再试。");
                        }
                    });

            } catch (Exception e) {
                // Only exceptions thrown while building the request land here, and they are just
                // logged; request failures go to the error callback above.
                LogUtils.e(e);
            }
        });

        tvLogin.setOnClickListener(v -> {
            try {
                // Same phone checks as the code button, plus a non-empty code; the code's length
                // and content are not checked here.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    showDialogMain("手机号码不能为空");
                    return;
                }
                if (etUserName.getText().toString().length() != 11) {
                    showDialogMain("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etAuthCode.getText().toString())) {
                    showDialogMain("请输入验证码");
                    return;
                }
                login();

            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Sends the number and code from the fields. Because doFinally comes before flatMap, it runs
     * when the loginSms stream ends, which can be before the loginInfo request started inside
     * flatMap has finished.
     */
    private void login() {

        try {
            NetServer.getInstance().loginSms(etUserName.getText().toString(), etAuthCode.getText().toString())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading("登录中...");
                })
                .doFinally(() -> {
                    dismissLoading();
                })
                .flatMap(new Function<LoginResp, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(LoginResp loginResp) throws Throwable {
                        // Only a 200 reply saves the token and number and continues to loginInfo,
                        // whose UserInfo reaches the subscriber.
                        if (loginResp.getCode() == 200) {
                            SharedPreUtil.setValue(getApplicationContext(), "Token", loginResp.getData().getToken());
                            SharedPreUtil.setValue(getApplicationContext(), "phone", etUserName.getText().toString());
                            return NetServer.getInstance().loginInfo();
                        } else if (loginResp.getCode() == 405) { // 临时账号停用提醒
                            runOnUiThread(() -> {
                                CommonDialog dialog = new CommonDialog(LoginSmsActivity.this);
                                dialog.setDismissOnClick(true);
                                dialog.setSingleButton("立即登录", () -> {
                                    dialog.dismiss();
                                    login();
                                });
                                dialog.setTitle("临时帐号停用提醒");
                                Spanned sp = Html.fromHtml(loginResp.getMsg());
                                dialog.setMessage(sp);
                                dialog.setMsgGravity(Gravity.LEFT);
                                dialog.show();
                            });
                        } else if (loginResp.getCode() == 402) {
                            // The suffix is joined with "&", so it extends a query string already
                            // present in getMyselfUrl.
                            Intent intent = new Intent(LoginSmsActivity.this, NewWebviewActivity.class);
                            intent.putExtra("url", loginResp.getData().getMyselfUrl() + "&platform=android");
                            startActivity(intent);
                        } else {
                            showDialogBg(loginResp.getMsg());
                        }

                        // Every branch except 200 ends here. The "101" message is the marker the
                        // error callback matches to stay silent, because each branch has already
                        // shown its own UI.
                        return Observable.error(new Throwable("101"));
                    }
                })
                .subscribe(userInfo -> {
                    // 友盟
                    try {
                        // Analytics building is wrapped in its own try, so an exception here (for
                        // example a null school or viplv) is printed and navigation below still
                        // happens.
                        Map<String, Object> params = new HashMap<>();
                        params.put("Um_Key_UserId", userInfo.userId);
                        params.put("Um_Key_LoginType", "code");
                        params.put("Um_Key_RegSchool", userInfo.school.cname);
                        params.put("Um_Key_PhoneBrand", Build.BRAND);
                        params.put("Um_Key_PhoneModel", Build.MODEL);
                        params.put("Um_Key_Frequency", WifiConnector.getInstance().is5GHzSupported() ? "双频" : "单频");
                        MobclickAgent.onEventObject(LoginSmsActivity.this, "Um_Key_Login", params);
                        Map<String, Object> params2 = new HashMap<>();
                        params2.put("Um_Key_UserId", userInfo.userId);
                        // A viplv value of 1 picks the first label; any other value picks the
                        // second.
                        params2.put("Um_Key_VipType", userInfo.viplv.value == 1 ? "高级会员" : "普通会员");
                        params2.put("Um_Key_VipTime", userInfo.viptime);
                        params2.put("Um_Key_RegSchool", userInfo.school.cname);
                        MobclickAgent.onEventObject(LoginSmsActivity.this, "Um_Key_LoginSuc", params2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The user is stored on the application object before HomeActivity starts;
                    // finish() removes this screen so Back does not return to it.
                    MyApplication.getMyApplication().setUserInfo(userInfo);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();
                }, e -> {
                    // The marker error is silent. A parse error shows its message, any other
                    // failure the generic network message.
                    if ("101".equals(e.getMessage())) {
                        return; // 跳过
                    } else if (e instanceof ParseException) {
                        showDialogBg(e.getMessage());
                    } else {
                        showDialogBg("网络连接失败，请稍后再试。");
                    }
                });

        } catch (Exception e) {
            // Only exceptions thrown while assembling the chain are caught here, and they are just
            // logged.
            LogUtils.e(e);
        }
    }
}
