/*
 * Holds a school's gateway and settings record as public fields, each with a plain getter and
 * setter. Every field is a String except the int isOpen, so flags, limits, dates and day counts
 * all arrive as text and callers must parse them before comparing or computing. No accessor
 * checks, trims or converts anything, so a null field reads back as null.
 */
package com.ixvedex.wifi.net.resp;

public class SchoolGwidResp {

    public String gwid;
    public String id;
    /**
     * isOpen is the only numeric field, so an unset value reads as 0 rather than null and cannot
     * be told apart from an explicit 0.
     */
    public int isOpen;
    public String noVipLogin;
    public String wifiName;
    public String appkey;
    public String wifistation;
    public String accountUrl;
    public String cname;
    public String province;
    public String city;
    public String country;
    public String address;
    /**
     * timingDays is text, so a value such as "30" must go through Integer.parseInt before use,
     * which throws NumberFormatException on empty or non-numeric text.
     */
    public String timingDays;
    public String wechatId;
    public String btnText;
    /**
     * schoolExpplanVo is a single String here, while UserInfo.School holds a SchoolExpplanVo
     * object under the same name.
     */
    public String schoolExpplanVo;
    public String realnameAuthType;
    public String identityCheck;
    public String authDate;
    /**
     * lv0limit and lv1limit are plain Strings here, while UserInfo.School holds fields of the same
     * names as Lvlimit objects with uplimit and downlimit. Values cannot be passed between the two
     * classes without conversion.
     */
    public String lv0limit;
    public String lv1limit;
    /**
     * telecom, mobile and unicom are Strings here, whereas UserInfo.School types the same names as
     * booleans, so read them as text rather than as true or false.
     */
    public String telecom;
    public String mobile;
    public String unicom;
    /**
     * The three OpMgr fields are Strings here, unlike the OpMgr objects with mgrname and mgrphone
     * in UserInfo.School.
     */
    public String telecomOpMgr;
    public String unicomOpMgr;
    public String mobileOpMgr;
    public String showUrl;
    public String onlyVipTerReg;

    public String getAccountUrl() {
        return accountUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAuthDate() {
        return authDate;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCity() {
        return city;
    }

    public String getCname() {
        return cname;
    }

    public String getCountry() {
        return country;
    }

    public String getGwid() {
        return gwid;
    }

    public String getId() {
        return id;
    }

    public String getIdentityCheck() {
        return identityCheck;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getLv0limit() {
        return lv0limit;
    }

    public String getLv1limit() {
        return lv1limit;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileOpMgr() {
        return mobileOpMgr;
    }

    public String getNoVipLogin() {
        return noVipLogin;
    }

    public String getOnlyVipTerReg() {
        return onlyVipTerReg;
    }

    public String getProvince() {
        return province;
    }

    public String getRealnameAuthType() {
        return realnameAuthType;
    }

    public String getSchoolExpplanVo() {
        return schoolExpplanVo;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getTelecom() {
        return telecom;
    }

    public String getTelecomOpMgr() {
        return telecomOpMgr;
    }

    public String getTimingDays() {
        return timingDays;
    }

    public String getUnicom() {
        return unicom;
    }

    public String getUnicomOpMgr() {
        return unicomOpMgr;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * Reads wifiStationOpMgr, a field declared at the end of the class. Java lets methods use a
     * field declared later, so its position has no effect on behavior.
     */
    public String getWifiStationOpMgr() {
        return wifiStationOpMgr;
    }

    public String getWifistation() {
        return wifistation;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGwid(String gwid) {
        this.gwid = gwid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityCheck(String identityCheck) {
        this.identityCheck = identityCheck;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setLv0limit(String lv0limit) {
        this.lv0limit = lv0limit;
    }

    public void setLv1limit(String lv1limit) {
        this.lv1limit = lv1limit;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileOpMgr(String mobileOpMgr) {
        this.mobileOpMgr = mobileOpMgr;
    }

    public void setNoVipLogin(String noVipLogin) {
        this.noVipLogin = noVipLogin;
    }

    public void setOnlyVipTerReg(String onlyVipTerReg) {
        this.onlyVipTerReg = onlyVipTerReg;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealnameAuthType(String realnameAuthType) {
        this.realnameAuthType = realnameAuthType;
    }

    public void setSchoolExpplanVo(String schoolExpplanVo) {
        this.schoolExpplanVo = schoolExpplanVo;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public void setTelecomOpMgr(String telecomOpMgr) {
        this.telecomOpMgr = telecomOpMgr;
    }

    public void setTimingDays(String timingDays) {
        this.timingDays = timingDays;
    }

    public void setUnicom(String unicom) {
        this.unicom = unicom;
    }

    public void setUnicomOpMgr(String unicomOpMgr) {
        this.unicomOpMgr = unicomOpMgr;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiStationOpMgr(String wifiStationOpMgr) {
        this.wifiStationOpMgr = wifiStationOpMgr;
    }

    public void setWifistation(String wifistation) {
        this.wifistation = wifistation;
    }


    /**
     * Declared after the accessors but used like every other field. Its getter and setter use the
     * WifiStation capitalization, unlike getWifistation for wifistation.
     */
    public String wifiStationOpMgr;


}
