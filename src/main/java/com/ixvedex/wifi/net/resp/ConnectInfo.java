/*
 * Carries the connection payload that ConnectInfoResp holds in data: mac and userIp, a userId and
 * token, int upload, download and timeout values, and a timestamp. Each field is public and has a
 * plain getter and setter that do no checks.
 */
package com.ixvedex.wifi.net.resp;

public class ConnectInfo {

    public String mac;
    public String userIp;
    public int upload;
    public String userId;
    /**
     * timestamp is a long, while timeout, upload and download are ints, so only timestamp can hold
     * values beyond the int range.
     */
    public long timestamp;
    public int download;
    public String token;
    public int timeout;

    public int getDownload() {
        return download;
    }

    public String getMac() {
        return mac;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public int getUpload() {
        return upload;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
