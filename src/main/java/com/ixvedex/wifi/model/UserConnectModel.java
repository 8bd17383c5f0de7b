/*
 * Holds one user connection's fields; source defaults to android, and unset int fields read as 0.
 */
package com.ixvedex.wifi.model;

public class UserConnectModel {
    
    public String ap_mac;
    public int download;
    public String user_ip;
    public int timeout;
    public String source = "android";
    public int rssi;
    public String user_phone;
    public int user_id;
    public int upload;
    public String gwid;
    public String user_mac;
}
