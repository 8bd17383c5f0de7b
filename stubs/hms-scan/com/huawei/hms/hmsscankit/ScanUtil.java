// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.hmsscankit.ScanUtil): holds only the members the app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Starts a scan: startScan opens {@link ScanKitActivity} for a result.
 *
 * <p>Hook for the device stand-in: {@link #setCameraView(String)} sets the text of the QR code the
 * camera sees (null = nothing readable in view). When ScanKitActivity is started it finishes at
 * once with RESULT_OK and an {@link HmsScan} under the extra {@link #RESULT}, or with
 * RESULT_CANCELED and no extra when the camera sees nothing or the options exclude QR codes.
 * Under Robolectric the device stand-in starts that activity from the recorded intent and hands
 * its result back to the caller (ScanKitActivity must be declared in the manifest).
 */
public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    static final String EXTRA_SCAN_TYPES = "ScanFormatValue";

    private static volatile String cameraView;

    /** Device stand-in hook: what the camera sees, a QR code with this text; null for nothing. */
    public static void setCameraView(String text) {
        cameraView = text;
    }

    static String getCameraView() {
        return cameraView;
    }

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(activity, ScanKitActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPES, options == null ? 0 : options.mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
