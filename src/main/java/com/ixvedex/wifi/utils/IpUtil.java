package com.ixvedex.wifi.utils;

/**
 * IP address helpers.
 */
public class IpUtil {

    /**
     * Turns the little-endian int of WifiInfo.getIpAddress into dotted form; 0 gives "0.0.0.0",
     * which callers read as "no address".
     */
    public static String int2Ip(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
