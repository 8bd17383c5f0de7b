// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): holds only the members the app calls.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Push that receives nothing: there is no push channel here, so no message ever reaches the
 * service class set with setPushIntentServiceClass. Calls are logged (tag "PushAgent").
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.i(TAG, "app start " + context.getPackageName());
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
        Log.i(TAG, "push service " + (serviceClass == null ? null : serviceClass.getName()));
    }
}
