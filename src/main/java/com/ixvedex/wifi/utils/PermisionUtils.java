/*
 * Checks the permissions and system settings the app relies on: which entries of two fixed
 * permission lists are still ungranted, usage-stats access, the location service and notification
 * enablement. The check methods only report missing permissions and leave requesting them to
 * callers. Below API 23 (M) they report nothing missing, because permissions there are granted at
 * install time.
 */
package com.ixvedex.wifi.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.ixvedex.wifi.constant.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PermisionUtils {
    /**
     * Checked by checkPermissions and getPermissions; defaultPermision is the subset without the
     * location entries, checked by checkDefaultPermissions.
     */
    public static final String[] permisions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE

    };

    public static final String[] defaultPermision = new String[]{

            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
    };


    /**
     * Infers usage access from whether a daily-interval query over the last hour (now minus
     * 3,600,000 ms up to now) returns any stats. An empty list is read as no access, whatever its
     * cause.
     */
    public static boolean checkAppUsagePermission(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 60 * 60 * 1000, currentTime);
            if (stats.size() == 0) {
                return false;
            }
            return true;
        }
    }
    /**
     * Collects the ungranted entries of defaultPermision in list order and copies them into an
     * array. An empty array means all are granted or the device is below M.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String[] checkDefaultPermissions(Context context) {
        List<String> requestPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : defaultPermision) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }

            if (requestPermissions.size() > 0) {
                String[] realPerssion = new String[requestPermissions.size()];
                for (int i = 0; i < requestPermissions.size(); i++) {
                    realPerssion[i] = requestPermissions.get(i);
                }
                return realPerssion;
            }
        }
        return new String[0];
    }


    /**
     * Same procedure over the full permisions list, also logging the missing entries before they
     * are returned.
     */
    public static String[] checkPermissions(Context context) {
        List<String> requestPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permisions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }
            LogUtils.e("requestPermissions", requestPermissions);
            if (requestPermissions.size() > 0) {
                String[] realPerssion = new String[requestPermissions.size()];
                for (int i = 0; i < requestPermissions.size(); i++) {
                    realPerssion[i] = requestPermissions.get(i);
                }
                return realPerssion;
            }
        }
        return new String[0];
    }

    /**
     * Returns the same missing permissions as a list. The cast holds because the list is created
     * as an ArrayList, and the list is empty below M.
     */
    public static ArrayList<String> getPermissions(Context context) {
        List<String> requestPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permisions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }
            LogUtils.e("requestPermissions", requestPermissions);
            if (requestPermissions.size() > 0) {

            }
        }
        return (ArrayList<String>) requestPermissions;
    }

    /**
     * Above API 28 it asks LocationManager directly. Older versions read Settings.Secure
     * LOCATION_MODE through the application's resolver rather than the passed context. A missing
     * setting leaves locationMode at 0, which equals LOCATION_MODE_OFF, so the result is false.
     * Any other exception yields true.
     */
    public static boolean isLocationEnable(Context context) {
        int locationMode = 0;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return locationManager.isLocationEnabled();
            } else {
                try {
                    locationMode = android.provider.Settings.Secure.getInt(MyApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * On O and above, the app's overall importance is compared with IMPORTANCE_NONE; older
     * versions rely on areNotificationsEnabled.
     */
    public static boolean isNotificationPermissionOpen(Context context) {
        boolean isOpened = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManagerCompat.from(context).getImportance();
            isOpened = importance != NotificationManager.IMPORTANCE_NONE;
        } else {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return isOpened;
    }
}
