/*
 * Extends the push library's message service to receive custom messages in onMessage. It also
 * declares string constants that name bind, unbind and business message kinds.
 */
package com.ixvedex.wifi.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * 自定义消息Service
 */
public class UmengNotificationService extends UmengMessageService {

    public final String TAG = UmengNotificationService.class.getSimpleName();

    public static final String bindSucceeded = "bindSucceeded";
    public static final String unbindSucceeded = "unbindSucceeded";
    public static final String parentBindSucceeded = "parentBindSucceeded";
    public static final String parentUnbindSucceeded = "parentUnbindSucceeded";
    public static final String business_latest_family_flock_content = "business_latest_family_flock_content";
    public static final String business_showMsg = "business_showMsg";
    public static final String notification = "business_notification";


    @Override
    public void onMessage(Context context, Intent intent) {
        // Any exception raised while reading the message intent is caught here, so it does not
        // leave the callback.
        try {
            intent.getStringExtra("body");
        } catch (Exception e) {
        }
    }
}
