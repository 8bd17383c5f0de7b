/*
 * Reads the device's network details through Android system services: IP address, Wi-Fi MAC
 * address and connection type. getIPAddress prefers the integer address from the Wi-Fi manager,
 * decoded by intToIp, and otherwise scans the network interfaces. getMacFromDevice chains
 * tryGetMAC, tryOpenMAC and tryCloseMAC, so Wi-Fi may be switched on to read the MAC and is
 * switched off again only if this call turned it on. getNetType reports string codes that isWifi
 * and isMobile test, while getNetworkState returns the int constants declared at the top.
 */
package com.ixvedex.wifi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    /**
     * Values returned by getNetworkState; getNetType uses its own string codes instead.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int MOBILE = 2;
    public static final int OTHER = 3;
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A connection address of 0 means Wi-Fi holds no address, so that case also falls through
        // to the interface scan.
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress(); // wifi 管理器读到的是Int类型,所以需要转成String
            return intToIp(ipAddress);
        } else { // 如果wifi没有打开或没有地址,遍历网络接口读取ip
            try {
                // Only reached with Wi-Fi disabled or without a Wi-Fi address; the first
                // non-loopback IPv4 address in enumeration order wins.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure during the scan is logged, and the method then returns the empty
                // string, the same result as finding no address.
                LogUtils.e(e);
            }
        }
        return "";
    }
    /**
     * Formats the hardware address of the interface named "wlan0" as uppercase hex pairs joined by
     * colons. If the interface or its address is missing, the lookup throws, the exception is
     * caught and logged, and the empty string is returned.
     */
    public static String getMac() {
        String macSerial = "";
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif.getHardwareAddress();
            char[] hexArray = "0123456789ABCDEF".toCharArray();
            StringBuilder retString = new StringBuilder("");
            for (int i = 0; i < mac.length; i++) {
                // Masking before shifting discards sign extension: byte 0x3A gives '3' then 'A',
                // and byte -1 gives (0xFFFFFFFF & 0xF0) >> 4 = 15, so 'F'.
                retString.append(hexArray[(mac[i] & 0xF0) >> 4]);
                retString.append(hexArray[mac[i] & 0x0F]);
                // Colons go only between bytes, so six bytes give a 17-character string such as
                // "3A:FF:00:12:34:56".
                if (i < mac.length - 1) {
                    retString.append(":");
                }
            }
            macSerial = retString.toString();
        } catch (Exception expection) {
            LogUtils.e(expection);
        }
        return macSerial;
    }

    /**
     * Returns the Wi-Fi MAC without colons and in upper case, or null. A direct read is tried
     * first; if that fails, Wi-Fi is enabled when needed and polled up to retryTime times,
     * sleeping 100 ms on the calling thread between attempts but not before the first. With
     * retryTime 3 the wait is at most about 200 ms. With retryTime 0 or less, Wi-Fi is still
     * toggled but nothing is read, and null is returned.
     */
    public static String getMacFromDevice(Context mContext, int retryTime) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        boolean openedNow = false;
        String macAddress = tryGetMAC(wifi);
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        // Records whether this call switched Wi-Fi on, so a radio that was already enabled is left
        // running afterwards.
        openedNow = tryOpenMAC(wifi);
        for (int i = 0; i < retryTime; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
            }
            macAddress = tryGetMAC(wifi);
            if (!TextUtils.isEmpty(macAddress)) {
                break;
            }
        }
        if (openedNow) {
            tryCloseMAC(wifi);
        }
        return macAddress;
    }

    /**
     * Slot 0 is "2" for connected Wi-Fi, "1" for connected mobile, and otherwise "Unknown"; slot 1
     * holds the mobile subtype name only in the mobile case. Wi-Fi is checked first, so it wins
     * when both are connected.
     */
    public static String[] getNetType(Context context) {
        String[] netType = {"Unknown", "Unknown"};
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //检查有没有网络状态的权限
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()));
        if (!permission) {
            netType[0] = "Unknown";
            return netType;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //如果获取不到网络管理者就返回Unknown
        if (connManager == null) {  //unknown
            netType[0] = "Unknown";
            return netType;
        }
        //检查wifi的状态
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //如果连接了就直接返回wifi
        if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
            netType[0] = "2";
        } else {
            NetworkInfo mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null && NetworkInfo.State.CONNECTED == mobileNetworkInfo.getState()) {
                netType[0] = "1";
                netType[1] = mobileNetworkInfo.getSubtypeName();
            }
        }
        return netType;
    }

    /**
     * Maps the active network's type to the constants. An available network of any other type
     * gives OTHER, while a missing manager, no active network, an unavailable network or an
     * exception gives NETWORN_NONE.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return NetworkUtils.NETWORN_NONE;
        }
        // 检查网络
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network != null && network.isAvailable()) {
            try {
                switch (network.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return NetworkUtils.NETWORN_WIFI;
                    case ConnectivityManager.TYPE_MOBILE:
                        return NetworkUtils.MOBILE;
                    default:
                        break;
                }
                return NetworkUtils.OTHER;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return NetworkUtils.NETWORN_NONE;
    }
    /**
     * The low byte becomes the first octet: 0x0101A8C0 gives 192.168.1.1. Shift binds tighter than
     * &, and masking with 0xFF removes the sign bits that >> copies in for negative values.
     */
    public static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."
                + (0xFF & paramInt >> 24);
    }

    /**
     * Follows getNetType's precedence, so the result is false whenever Wi-Fi is connected, even if
     * mobile data is too.
     */
    public static boolean isMobile(Context context) {
        return "1".equals(getNetType(context)[0]);
    }

    /**
     * Checks the active network rather than specific types, and treats any exception as
     * unavailable.
     */
    public static boolean isNetAvailable(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                return false;
            }
            NetworkInfo info = conn.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        return "2".equals(getNetType(context)[0]);
    }

    /**
     * Switches Wi-Fi off unconditionally; getMacFromDevice calls it only after tryOpenMAC reports
     * having switched Wi-Fi on.
     */
    public static void tryCloseMAC(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    /**
     * Turns "aa:bb:cc:dd:ee:ff" into "AABBCCDDEEFF"; returns null when the info or its address is
     * missing, which callers detect with TextUtils.isEmpty.
     */
    public static String tryGetMAC(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || TextUtils.isEmpty(info.getMacAddress())) {
            return null;
        }
        return info.getMacAddress().replaceAll(":", "").trim().toUpperCase();
    }

    /**
     * Any state other than enabled or enabling triggers enabling. The returned flag tells the
     * caller whether it must switch Wi-Fi back off.
     */
    public static boolean tryOpenMAC(WifiManager wifiManager) {
        int wifiState = wifiManager.getWifiState();
        boolean openedNow = false;
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            default:
                wifiManager.setWifiEnabled(true);
                openedNow = true;
        }
        return openedNow;
    }
}
