/*
 * Holds one school message: int ids and states, a title and content as text, and notifyExpire as a
 * long. The fields are public, and each getter or setter just reads or writes one of them, with no
 * check on expiry or state.
 */
package com.ixvedex.wifi.net.resp;

public class SchoolMsgResp {

    public int id;
    public int notifyType;
    public int schoolId;
    public String title;
    public String content;
    /**
     * notifyExpire is the only long field, and nothing here compares it with the current time, so
     * any expiry decision is left to callers.
     */
    public long notifyExpire;
    public int sendState;
    public int wifiState;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public long getNotifyExpire() {
        return notifyExpire;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getSendState() {
        return sendState;
    }

    public String getTitle() {
        return title;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifyExpire(long notifyExpire) {
        this.notifyExpire = notifyExpire;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }
}
