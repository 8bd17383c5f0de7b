/*
 * Holds six String fields for a PC connection: ip, mac, schoolName and three forms of a QR code
 * (qrcodeStr, qrcodeImg and qrcodeImgBase64). The getters and setters only read and write the
 * public fields.
 */
package com.ixvedex.wifi.net.resp;

public class PcConnectResp {

    public String ip;
    public String qrcodeStr;
    /**
     * qrcodeImg and qrcodeImgBase64 are separate fields; nothing here derives one from the other
     * or keeps them in step.
     */
    public String qrcodeImg;
    public String schoolName;
    public String mac;
    public String qrcodeImgBase64; //二维码的base64格式

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getQrcodeImg() {
        return qrcodeImg;
    }

    public String getQrcodeImgBase64() {
        return qrcodeImgBase64;
    }

    public String getQrcodeStr() {
        return qrcodeStr;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setQrcodeImg(String qrcodeImg) {
        this.qrcodeImg = qrcodeImg;
    }

    public void setQrcodeImgBase64(String qrcodeImgBase64) {
        this.qrcodeImgBase64 = qrcodeImgBase64;
    }

    public void setQrcodeStr(String qrcodeStr) {
        this.qrcodeStr = qrcodeStr;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
