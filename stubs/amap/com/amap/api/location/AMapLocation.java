// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): holds only the members the app calls.
package com.amap.api.location;

import android.location.Location;

/**
 * One location result. Error code 0 is a fix (latitude, longitude and accuracy in metres are
 * set); any other code means no fix: 12 when the app holds no location permission, 13 when the
 * device has no fix.
 */
public class AMapLocation extends Location {
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_FIX = 13;

    private final int errorCode;

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
