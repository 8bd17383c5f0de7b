/*
 * Scans a QR or Data Matrix code with the HMS scan kit, sends the text to the server if it starts
 * with "nwifi", and opens PCConnectActivity with the reply. onClick first makes sure the camera
 * permission and then the storage permission are granted, and only then starts the scanner.
 * onActivityResult reads the scan for that same request code and passes valid text to checkQrcode.
 * On success, checkQrcode serializes the response to JSON and forwards it with the raw code as
 * intent extras. onCreate only builds the screen and plays an animated GIF.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.PcConnectResp;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import rxhttp.wrapper.exception.ParseException;

public class PCCActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null until setContentView and bind have
     * run.
     */
    public ImageView ivGif;

    /**
     * The permission requests and the scan launch both use this code, and onActivityResult filters
     * on it together with RESULT_OK.
     */
    public final int CAMERA_REQ_CODE = 100;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llConnectPc:
                // Runtime permissions exist only from API 23, so older devices skip this check.
                // When camera access is missing, the method requests it and returns without
                // scanning, so the user must tap again once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M// 获取android当前-系统版本号
                        && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            CAMERA_REQ_CODE);
                    showToastMain("请允许相机权限");
                    return;
                }
                // Storage is checked only after the camera is already granted, so at most one
                // permission is requested per tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M// 获取android当前-系统版本号
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_REQ_CODE);
                    showToastMain("请允许存储控件权限");
                    return;
                }
                // Only QR and Data Matrix codes are accepted. The result comes back through
                // onActivityResult under CAMERA_REQ_CODE.
                ScanUtil.startScan(this, CAMERA_REQ_CODE, new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                        .create());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any setup failure, such as an unbound view, is logged rather than thrown, which can
        // leave the screen partly built.
        try {
            super.onCreate(savedInstanceState);
            initMainBar(0, true);
            setContentView(R.layout.activity_pcc);
            ButterKnife.bind(this);
            setToolbarTitle("电脑上网");
            setBackButton();

            // This needs ivGif to be bound, so it has to come after ButterKnife.bind.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.gif_connect_blue)
                    .into(ivGif);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code falls through here with no message.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQ_CODE) {
            try {
                // data is nullable. If it is null, this line throws, and the exception is only
                // printed by the catch below.
                HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
                if (obj == null) {
                    showDialogMain("二维码识别失败");
                    return;
                }
                String resultData = obj.getOriginalValue();
                LogUtils.e("AAAAAA", "resultData:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    // Only text with the literal prefix "nwifi" reaches the server. For example,
                    // "nwifi…" is checked, while a plain web link gets the invalid-code dialog.
                    if (resultData.startsWith("nwifi")) {
                        checkQrcode(resultData);
                    } else {
                        showDialogMain("无效二维码，请重新扫码");
                    }
                } else {
                    showDialogMain("二维码识别失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks touch the UI, so results are observed on the main thread. The loading dialog
     * opens on subscribe and closes in doFinally on success, error or disposal. RxLife binds the
     * subscription to this activity.
     */
    private void checkQrcode(final String qrcode) {
        NetServer.getInstance().qrcode(qrcode)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("加载中..."))
                .doFinally(this::dismissLoading)
                .to(RxLife.<PcConnectResp>to(this)).subscribe(new Consumer<PcConnectResp>() {
                    @Override
                    public void accept(PcConnectResp resp) throws Throwable {
                        // The whole response is re-serialized as the "jsondata" extra and the
                        // scanned text goes in "qrcode". PCConnectActivity reads back these exact
                        // keys.
                        Intent intent = new Intent(PCCActivity.this, PCConnectActivity.class);
                        intent.putExtra("jsondata", new Gson().toJson(resp));
                        intent.putExtra("qrcode", qrcode);
                        startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A ParseException's own message is shown as it is. Any other failure gets
                        // a generic network-error dialog.
                        if (error instanceof ParseException) {
                            showDialogBg(error.getMessage());
                        } else {
                            showDialogBg("网络异常，请稍后再试。");
                        }
                    }
                });
    }

}
