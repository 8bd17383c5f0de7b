package com.ixvedex.wifi.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceBrandVerdict {

    /**
     * True when the device runs 64-bit code (it lists a 64-bit ABI).
     */
    public static boolean is64bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
