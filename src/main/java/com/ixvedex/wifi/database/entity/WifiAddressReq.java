/*
 * A plain holder pairing one WifiBean in wifiNow with a list of them in nearWifi plus a gateway id
 * string; each WifiBean is a MAC string and an int signal value.
 */
package com.ixvedex.wifi.database.entity;

import java.util.List;

public class WifiAddressReq {
    
    /**
     * Null until setNearWifi is called; the getter hands back that same list object, so changes
     * through it show here.
     */
    public List<WifiBean> nearWifi;
    public WifiBean wifiNow;
    public String schoolGwid;
    
    public List<WifiBean> getNearWifi() {
        return nearWifi;
    }
    
    public String getSchoolGwid() {
        return schoolGwid;
    }
    
    public WifiBean getWifiNow() {
        return wifiNow;
    }
    
    public void setNearWifi(List<WifiBean> nearWifi) {
        this.nearWifi = nearWifi;
    }
    
    public void setSchoolGwid(String schoolGwid) {
        this.schoolGwid = schoolGwid;
    }
    
    public void setWifiNow(WifiBean wifiNow) {
        this.wifiNow = wifiNow;
    }
    
    /**
     * Static nested, so a WifiBean can be built without an enclosing WifiAddressReq.
     */
    public static class WifiBean {
        
        public String mac;
        /**
         * Primitive int, so an unset rssi reads as 0, not null.
         */
        public int rssi;
        
        public String getMac() {
            return mac;
        }
        
        public int getRssi() {
            return rssi;
        }
        
        public void setMac(String mac) {
            this.mac = mac;
        }
        
        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }
}
