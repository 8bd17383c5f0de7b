// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.hmsscankit.ScanKitActivity, the camera screen): holds only the members the app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * The scanning screen. It reads what the camera sees (ScanUtil.setCameraView) once and finishes:
 * RESULT_OK with the HmsScan under ScanUtil.RESULT, or RESULT_CANCELED with no data.
 */
public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int types = getIntent().getIntExtra(ScanUtil.EXTRA_SCAN_TYPES, 0);
        String text = ScanUtil.getCameraView();
        boolean acceptsQr = types == 0 || (types & HmsScan.QRCODE_SCAN_TYPE) != 0;
        if (text != null && acceptsQr) {
            Intent data = new Intent();
            data.putExtra(ScanUtil.RESULT, new HmsScan(HmsScan.QRCODE_SCAN_TYPE, text));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
