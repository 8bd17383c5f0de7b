/*
 * Plain field holder for an authentication request, with type, timeout, upload, download and
 * release_type preset.
 */
package com.ixvedex.wifi.model;

public class IkuiAuthModel {

    /**
     * 认证类型
     */
    public int type = 20;
    /**
     * 认证到期时间， 单位s
     * 默认十分钟
     */
    public long timeout = 10 * 60;
    public long upload = 1000000;
    public long download = 1000000;
    public String custom_name;
    public String user_ip; // ip
    public String mac; // mac
    public int release_type = 2;
    
    public String token;
    /**
     * Primitive long, so it reads 0 until assigned.
     */
    public long timestamp;
}
