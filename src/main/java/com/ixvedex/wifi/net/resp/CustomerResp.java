/*
 * Holds one contact record with seven String fields: optype, icon, mgrname, mgrphone, serviceTime,
 * address and serviceDesc. The public fields are filled either directly or through the setters,
 * and the getters return them unchanged. Times and phone numbers are never parsed or checked.
 */
package com.ixvedex.wifi.net.resp;

public class CustomerResp {

    public String optype;
    public String icon;
    public String mgrname;
    public String mgrphone;
    /**
     * serviceTime is kept as text, so any ordering or comparison must parse it first.
     */
    public String serviceTime;
    public String address;
    public String serviceDesc;

    public String getAddress() {
        return address;
    }

    public String getIcon() {
        return icon;
    }

    public String getMgrname() {
        return mgrname;
    }

    public String getMgrphone() {
        return mgrphone;
    }

    public String getOptype() {
        return optype;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMgrname(String mgrname) {
        this.mgrname = mgrname;
    }

    public void setMgrphone(String mgrphone) {
        this.mgrphone = mgrphone;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
