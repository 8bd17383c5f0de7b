// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): holds only the members the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics that send nothing: each event and sign-in is written to the log (tag "MobclickAgent").
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onProfileSignIn(String puid) {
        Log.i(TAG, "profile sign-in " + puid);
    }
}
