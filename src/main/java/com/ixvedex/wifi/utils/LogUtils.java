package com.ixvedex.wifi.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Objects are logged with String.valueOf, so null prints as
 * "null"; a Throwable is logged with its stack trace.
 */
public class LogUtils {

    public static final String TAG = "wifi";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
