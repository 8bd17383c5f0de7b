/*
 * Static helpers that read device and SIM details from the platform and format or classify them;
 * no state is kept beyond the shared log tag. Many methods return a single field of Build or
 * Build.VERSION. getProcessName, getEMUI, getAllBuildInformation and getTelephony go through
 * procfs, reflection or the telephony service, and they catch their exceptions, returning null or
 * logging instead. isRoot probes two fixed su paths and hands the permission check to
 * isCanExecute, which runs an ls subprocess. checkPhoneType and phoneMask work only on a number
 * string passed in.
 */
package com.ixvedex.wifi.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备工具
 */
@SuppressLint("MissingPermission")
public class PhoneUtils {
    /**
     * Simple class name used as the log tag by getAllBuildInformation, getHardWare and getEMUI.
     */
    public static final String TAG = PhoneUtils.class.getSimpleName();


    /**
     * Classifies a number by its first three characters against three comma-separated prefix
     * lists, checked in the order mobile, telecom, unicom, with "other" as the fallback. Appending
     * "" turns null into the text "null", whose prefix "nul" is in no list, so null gives "other".
     * A string shorter than three characters throws from substring. Example: for "13812345678" the
     * prefix is "138", which is in the first list, so the result is "mobile".
     */
    public static String checkPhoneType(String str) {
        String phoneType = "other";
        String yidong = "134,135,136,137,138,139,147,148,150,151,152,157,158,159,178,182,183,184,187,188,195,198";
        String liantong = "130,131,132,145,146,155,156,166,167,175,176,185,186";
        String dianXing = "133,153,177,180,181,189,191,193,199";
        str += "";
        if (yidong.contains(str.substring(0, 3))) {
            phoneType = "mobile";
        } else if (dianXing.contains(str.substring(0, 3))) {
            phoneType = "telecom";
        } else if (liantong.contains(str.substring(0, 3))) {
            phoneType = "unicom";
        } else
            phoneType = "other";
        return phoneType;
    }


    /**
     * Always returns an empty string; no device lookup happens.
     */
    public static String getIMSI() {
        return "";
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }





    /**
     * 获取手机的品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取currentProcessName
     *
     * @return currentProcessName
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            try (BufferedReader mBufferedReader = new BufferedReader(new FileReader(file))) {
                // cmdline holds NUL-separated arguments with no newline, so readLine gets the
                // whole buffer, and trim drops the trailing NULs because they are at or below
                // U+0020. An empty file makes readLine return null, and the resulting
                // NullPointerException is caught below, giving null.
                return mBufferedReader.readLine().trim();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }


    /**
     * 是否是平板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isPad(Context mContext) {
        // Keeps only the size bits of screenLayout; LARGE and XLARGE pass the test, while SMALL,
        // NORMAL and UNDEFINED (0) do not.
        return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Reads every declared field of Build and then of Build.VERSION, producing lines such as
     * "Build.NAME : json" with Gson-serialized values, so strings come out quoted. Only the Build
     * loop also writes each line to the warning log. A field that cannot be read, such as an
     * instance field where get(null) throws, is dropped; the first loop logs the error and the
     * second skips it silently.
     */
    public static List<String> getAllBuildInformation() {
        Class<Build> build = android.os.Build.class;
        Gson gson = new Gson();
        List<String> allStr = new ArrayList<>();
        Field[] fields = build.getDeclaredFields();
        for (Field i : fields) {
            try {
                i.setAccessible(true);
                String txt = "Build." + i.getName() + " : " + gson.toJson(i.get(null));
                Log.w(TAG, txt);
                allStr.add(txt);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        fields = Build.VERSION.class.getDeclaredFields();
        for (Field i : fields) {
            try {
                i.setAccessible(true);
                String txt = "Build.VERSION." + i.getName() + " : " + gson.toJson(i.get(null));
                allStr.add(txt);
            } catch (Exception ex1) {
                // 跳过无法读取的字段
            }
        }
        return allStr;
    }


    public static String getHardWare() {
        String hardWare = Build.HARDWARE;
        // matches() needs the whole string to match, so only exactly "qcom" gets the first label.
        if (hardWare.matches("qcom")) {
            hardWare = "高通平台(Qualcomm)".concat(" - ").concat(hardWare);
            Log.d(TAG, "Qualcomm platform");
        } else if (hardWare.matches("mt[0-9]*")) {
            hardWare = "MTK平台(MediaTek)".concat(" - ").concat(hardWare);
        }
        return hardWare;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取系统EMUI 版本
     */
    public static String getEMUI() {
        String buildVersion = null;
        try {
            // SystemProperties is a hidden class, so its static get(String) is called by
            // reflection; the receiver passed to invoke is ignored for a static method. Any
            // failure leaves buildVersion null, and that null is returned.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class[]{String.class});
            buildVersion = (String) getMethod.invoke(classType, new Object[]{"ro.build.version.emui"});
            LogUtils.e(TAG, "buildVersion=>" + buildVersion);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildVersion;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * CPU 的 ABI
     *
     * @return CPU ABI
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }


    /**
     * CPU 是否是64位
     */
    public static boolean isCpu64() {
        // Only ABIs containing "arm64", e.g. "arm64-v8a", give true.
        if (Build.CPU_ABI.contains("arm64")) {
            return true;
        }
        return false;
    }


    public static String getMode() {
        return Build.MODEL;
    }


    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static int getCurSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Builds a newline-separated "label:value" report of telephony and SIM identifiers and writes
     * it to the info log; nothing is returned. It returns quietly if the service is absent or, on
     * M and above, READ_PHONE_STATE is not granted. A null getter result appears in the report as
     * "null".
     */
    public static void getTelephony(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager == null) return;
            StringBuilder imei = new StringBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Any exception from this point on skips the rest of the report, so only the exception
            // is logged and no partial report is written.
            imei.append("deviceId:").append(telephonyManager.getDeviceId()).append("\n");

            /**
             Returns the software version number for the device, for example,
             the IMEI/SV for GSM phones. Return null if the software version is
             not available.
             */
            imei.append("DeviceSoftwareVersion:").append(telephonyManager.getDeviceSoftwareVersion()).append("\n");

            imei.append("GroupIdLevel1:").append(telephonyManager.getGroupIdLevel1()).append("\n");

            // These four getters are called only on API 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /**
                 * Returns the IMEI.
                 */
                imei.append("imei:").append(telephonyManager.getImei()).append("\n");

                /**
                 Returns the MEID.
                 */
                imei.append("Meid:").append(telephonyManager.getMeid()).append("\n");

                imei.append("NetworkSpecifier:").append(telephonyManager.getNetworkSpecifier()).append("\n");

                /**
                 * Return the visual voicemail package set by the current default dialer, or null if there is not one set.
                 */
                imei.append("VisualVoicemailPackageName:").append(telephonyManager.getVisualVoicemailPackageName()).append("\n");
            }
            imei.append("Line1Number:").append(telephonyManager.getLine1Number()).append("\n");

            /**
             * Returns the MMS user agent profile URL.
             */
            imei.append("MmsUAProfUrl:").append(telephonyManager.getMmsUAProfUrl()).append("\n");

            /**
             * Returns the MMS user agent.
             */
            imei.append("MmsUserAgent:").append(telephonyManager.getMmsUserAgent()).append("\n");

            // The NAI and carrier-id getters are called only on API 28 (P) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                /**
                 * Returns the Network Access Identifier (NAI).
                 */
                imei.append("nai:").append(telephonyManager.getNai()).append("\n");

                /**
                 * Returns the carrier ID for the current SIM profile.
                 */
                imei.append("SimCarrierId:").append(telephonyManager.getSimCarrierId()).append("\n");

                /**
                 * Returns a display name for the current SIM profile's carrier. See getSimCarrierId.
                 */
                imei.append("SimCarrierIdName:").append(telephonyManager.getSimCarrierIdName()).append("\n");

            }
            imei.append("NetworkCountryIso:").append(telephonyManager.getNetworkCountryIso()).append("\n");

            /**
             * Returns the numeric name (MCC+MNC) of current registered operator.
             */
            imei.append("NetworkOperator:").append(telephonyManager.getNetworkOperator()).append("\n");

            /**
             * Returns the alphabetic name of current registered operator.
             */
            imei.append("NetworkOperatorName:").append(telephonyManager.getNetworkOperatorName()).append("\n");

            /**
             * Returns the ISO country code equivalent of the SIM provider's country code.
             */
            imei.append("SimCountryIso:").append(telephonyManager.getSimCountryIso()).append("\n");

            /**
             * Returns the MCC+MNC (mobile country code + mobile network code) of the provider of the SIM.
             */
            imei.append("SimOperator:").append(telephonyManager.getSimOperator()).append("\n");

            /**
             * Returns a constant indicating the state of the device SIM card.
             */
            imei.append("getSimState:").append(telephonyManager.getSimState()).append("\n");

            /**
             * Returns the Service Provider Name (SPN).
             */
            imei.append("SimOperatorName:").append(telephonyManager.getSimOperatorName()).append("\n");


            /**
             * Returns the serial number of the SIM, if applicable. Return null if it is unavailable.
             */
            imei.append("SimSerialNumber:").append(telephonyManager.getSimSerialNumber()).append("\n");

            /**
             * Returns the unique subscriber ID, for example, the IMSI for a GSM phone. Return null if it is unavailable.
             */
            imei.append("SubscriberId:").append(telephonyManager.getSubscriberId()).append("\n");
            LogUtils.i("TelephonyManager", imei.toString());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * Checks /system/bin/su first and /system/xbin/su only if the first check fails; each path
     * must exist and pass isCanExecute.
     */
    public static boolean isRoot() {
        boolean bool = false;
        if ((new File("/system/bin/su")).exists() && isCanExecute("/system/bin/su")) {
            bool = true;
        } else {
            bool = (new File("/system/xbin/su")).exists() && isCanExecute("/system/xbin/su");
        }
        return bool;
    }

    public static boolean isCanExecute(String command) {
        Process process = null;
        try {
            // The first line of ls -l output starts with the permission string, e.g. "-rwsr-xr-x".
            process = Runtime.getRuntime().exec("ls -l " + command);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                // Index 3 is the owner execute slot, which holds 's' in "-rwsr-xr-x" and 'x' in
                // "-rwxr-xr-x"; '-' or 'S' gives false.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Runs on every exit, including the early return true.
                process.destroy();
            }

        }
        // Reached when there is no output, the line has fewer than four characters, the owner bit
        // is not executable, or an IOException occurs.
        return false;
    }

    public static String phoneMask(String phone) {
        // Replaces characters 3 to 6 with four asterisks, so "13812345678" becomes "138****5678".
        // replace clamps an end past the length, so "13812" becomes "138****". A non-empty string
        // shorter than three characters throws, and null or "" gives "".
        return TextUtils.isEmpty(phone) ? "" : new StringBuilder(phone).replace(3, 7, "****").toString();
    }
}
