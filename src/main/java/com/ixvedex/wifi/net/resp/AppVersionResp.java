/*
 * Holds the app version data from a server response as public fields, each with a matching getter
 * and setter, so callers can read a value through the field or the accessor. Nothing here checks
 * or derives any value.
 */
package com.ixvedex.wifi.net.resp;

public class AppVersionResp {

    public String platform;
    public int versionCode;
    public String updateMessage;
    public String url;
    /**
     * size is a long, so values past the int limit of about 2.1 billion still fit.
     */
    public long size;
    public int forceStatus;
    public int status;

    public int getForceStatus() {
        return forceStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setForceStatus(int forceStatus) {
        this.forceStatus = forceStatus;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
