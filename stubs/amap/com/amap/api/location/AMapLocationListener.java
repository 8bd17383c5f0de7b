// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener): holds only the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
