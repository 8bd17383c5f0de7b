/*
 * Shows the result of a PC-connection QR lookup and lets the user authorize it. In onCreate,
 * getData rebuilds PcConnectResp from the "jsondata" extra written by PCCActivity, then fills in
 * the school name and the MAC text and labels the button "认证上网". Tapping the button while it has
 * that label sends the response's QR string to the server. A 200 reply relabels it "完成", so the
 * next tap just closes the screen.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.PcConnectResp;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.exception.ParseException;

public class PCConnectActivity extends BaseActivity {

    public TextView tvPcMsg;
    public TextView tvSchoolName;
    public TextView tvPcConnect;

    public String qrcode;
    /**
     * Set in getData from the intent extra. It stays null when that extra is empty.
     */
    public PcConnectResp pcConnectResp;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPcConnectOther:
                finish();
                break;
            case R.id.tvPcConnect:
                LogUtils.e("AAAAAA", pcConnectResp);
                // The button text doubles as its state: with the initial label it authorizes, and
                // with any other label, such as "完成" after success, it closes the screen.
                if ("认证上网".equals(tvPcConnect.getText().toString())) {
                    // The code sent is getQrcodeStr from the parsed response, not the "qrcode"
                    // extra.
                    NetServer.getInstance().connectpc(pcConnectResp.getQrcodeStr())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading("认证中..."))
                            .doFinally(this::dismissLoading)
                            .to(RxLife.<DataNullResp>to(this))
                            .subscribe(dataNullResp -> {
                                // The request can succeed at the HTTP level and still fail by
                                // status code. Any code other than 200 shows the server's msg in a
                                // dialog.
                                if (dataNullResp.getCode() == 200) {
                                    runOnUiThread(() -> {
                                        showToastMain("认证成功");
                                        tvPcConnect.setText("完成");
                                    });
                                } else {
                                    showDialogBg(dataNullResp.getMsg());
                                }
                            }, error -> {
                                if (error instanceof ParseException) {
                                    showDialogBg(error.getMessage());
                                } else {
                                    showDialogBg("网络连接失败，请稍后再试。");
                                }
                            });
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initMainBar(0, true);
            setContentView(R.layout.activity_pc_connect);
            ButterKnife.bind(this);
            setToolbarTitle("电脑上网");
            setBackButton();

            getData();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        String jsondata = intent.getStringExtra("jsondata");
        qrcode = intent.getStringExtra("qrcode");
        // A missing or empty extra shows a toast and closes the screen. The return keeps Gson from
        // parsing null.
        if (TextUtils.isEmpty(jsondata)) {
            showToastMain("数据异常，请稍后再试");
            finish();
            return;
        }
        pcConnectResp = new Gson().fromJson(jsondata, PcConnectResp.class);

        tvSchoolName.setText(pcConnectResp.getSchoolName());

        // The MAC is upper-cased and inserted into the pc_msg format string, so "a1:b2" becomes
        // "A1:B2". A null MAC throws here and is caught by onCreate's try.
        tvPcMsg.setText(String.format(getString(R.string.pc_msg), pcConnectResp.getMac().toUpperCase()));
        tvPcConnect.setText("认证上网");
    }
}
