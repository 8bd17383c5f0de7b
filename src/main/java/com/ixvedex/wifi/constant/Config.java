package com.ixvedex.wifi.constant;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * App-wide constants: the server address and the app's file folder.
 */
public class Config {

    /**
     * The back end's base address: RxHttp's default domain and HttpUtils' base.
     */
    public static final String BASE_URL = "https://api.wifi.example";

    /**
     * Name of the system property that points every request at another server, e.g.
     * "http://127.0.0.1:8765". Unset, the addresses in the code stand.
     */
    public static final String SERVER_PROPERTY = "wifi.server";

    /**
     * The server every request is sent to instead, or null when the property is not set.
     */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? null : server;
    }

    /**
     * The app's own writable folder: external files when mounted, else internal files. Downloaded
     * APKs go to its "apk" subfolder and photos straight into it.
     */
    public static String getFileSPath() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
