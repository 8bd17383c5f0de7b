package com.ixvedex.wifi.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ConnectWiFiEntity {
    
    @Id
    public Long id;
    
    public String ssid;
    public String bssid;
    public String frequency;
    public String linkSpeed;
    public String userMac;
    public String userIp;
    public int rssi;
    public String time; // 连接时间
    public Long createTime;
    
    @Generated(hash = 1453812718)
    public ConnectWiFiEntity(Long id, String ssid, String bssid, String frequency,
                             String linkSpeed, String userMac, String userIp, int rssi,
                             String time, Long createTime) {
        this.id = id;
        this.ssid = ssid;
        this.bssid = bssid;
        this.frequency = frequency;
        this.linkSpeed = linkSpeed;
        this.userMac = userMac;
        this.userIp = userIp;
        this.rssi = rssi;
        this.time = time;
        this.createTime = createTime;
    }
    
    @Generated(hash = 1231989252)
    public ConnectWiFiEntity() {
    }
    
    public String getBssid() {
        return this.bssid;
    }
    
    public Long getCreateTime() {
        return this.createTime;
    }
    
    public String getFrequency() {
        return this.frequency;
    }
    
    public Long getId() {
        return this.id;
    }
    
    public String getLinkSpeed() {
        return this.linkSpeed;
    }
    
    public int getRssi() {
        return this.rssi;
    }
    
    public String getSsid() {
        return this.ssid;
    }
    
    public String getTime() {
        return this.time;
    }
    
    public String getUserIp() {
        return this.userIp;
    }
    
    public String getUserMac() {
        return this.userMac;
    }
    
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }
    
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
    
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
    
    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
    
    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }
    
}
