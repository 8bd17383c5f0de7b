// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): holds only the members the app calls.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client, standing for the device's location.
 *
 * <p>Hook for the device stand-in: {@link #setDeviceLocation(double, double, float)} sets the fix
 * the device holds (latitude, longitude, accuracy in metres); {@link #clearDeviceLocation()}
 * removes it. After startLocation() the listener gets a result at once and then one every
 * option interval until stopLocation() or onDestroy(), on the thread that created the client
 * (the main thread). Each result carries the fix held at that moment, or error code 13 when
 * there is none, or 12 when the app holds neither ACCESS_FINE_LOCATION nor
 * ACCESS_COARSE_LOCATION.
 *
 * <p>As in AMap, updatePrivacyShow(context, true, true) and updatePrivacyAgree(context, true)
 * must come before the constructor, which otherwise throws.
 */
public class AMapLocationClient {
    private static volatile double[] deviceFix;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final Context context;
    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    // Each start gets a new run number, so a stop and start from inside the listener leaves one
    // chain of results, not two.
    private int runNumber;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy agreement not confirmed: call updatePrivacyShow and updatePrivacyAgree first");
        }
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Device stand-in hook: the fix the device holds from now on. */
    public static void setDeviceLocation(double latitude, double longitude, float accuracy) {
        deviceFix = new double[]{latitude, longitude, accuracy};
    }

    /** Device stand-in hook: the device holds no fix from now on. */
    public static void clearDeviceLocation() {
        deviceFix = null;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        int thisRun = ++runNumber;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || runNumber != thisRun) return;
                AMapLocationListener l = listener;
                if (l != null) l.onLocationChanged(currentLocation());
                if (started && runNumber == thisRun) handler.postDelayed(this, option.getInterval());
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_NO_PERMISSION);
        }
        double[] fix = deviceFix;
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_NO_FIX);
        }
        AMapLocation location = new AMapLocation(0);
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        location.setAccuracy((float) fix[2]);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
