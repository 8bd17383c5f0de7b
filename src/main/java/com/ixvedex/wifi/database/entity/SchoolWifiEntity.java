package com.ixvedex.wifi.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SchoolWifiEntity {
    
    @Id
    public Long id;
    
    public String school_name;
    public String device_name;
    public String school_gwid;
    public String building_name;
    public String floor_number;
    public String serial_number;
    public String last_heartbeat_time;
    public String ip;
    public String wan_mac;
    public String wifi_low_mac;
    public String wifi_high_mac;
    public String createTime;
    
    @Generated(hash = 813329438)
    public SchoolWifiEntity(Long id, String school_name, String device_name, String school_gwid,
                            String building_name, String floor_number, String serial_number, String last_heartbeat_time,
                            String ip, String wan_mac, String wifi_low_mac, String wifi_high_mac,
                            String createTime) {
        this.id = id;
        this.school_name = school_name;
        this.device_name = device_name;
        this.school_gwid = school_gwid;
        this.building_name = building_name;
        this.floor_number = floor_number;
        this.serial_number = serial_number;
        this.last_heartbeat_time = last_heartbeat_time;
        this.ip = ip;
        this.wan_mac = wan_mac;
        this.wifi_low_mac = wifi_low_mac;
        this.wifi_high_mac = wifi_high_mac;
        this.createTime = createTime;
    }
    
    @Generated(hash = 638041148)
    public SchoolWifiEntity() {
    }
    
    public String getBuilding_name() {
        return this.building_name;
    }
    
    public String getCreateTime() {
        return this.createTime;
    }
    
    public String getDevice_name() {
        return this.device_name;
    }
    
    public String getFloor_number() {
        return this.floor_number;
    }
    
    public Long getId() {
        return this.id;
    }
    
    public String getIp() {
        return this.ip;
    }
    
    public String getLast_heartbeat_time() {
        return this.last_heartbeat_time;
    }
    
    public String getSchool_gwid() {
        return this.school_gwid;
    }
    
    public String getSchool_name() {
        return this.school_name;
    }
    
    public String getSerial_number() {
        return this.serial_number;
    }
    
    public String getWan_mac() {
        return this.wan_mac;
    }
    
    public String getWifi_high_mac() {
        return this.wifi_high_mac;
    }
    
    public String getWifi_low_mac() {
        return this.wifi_low_mac;
    }
    
    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
    
    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public void setLast_heartbeat_time(String last_heartbeat_time) {
        this.last_heartbeat_time = last_heartbeat_time;
    }
    
    public void setSchool_gwid(String school_gwid) {
        this.school_gwid = school_gwid;
    }
    
    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
    
    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
    
    public void setWan_mac(String wan_mac) {
        this.wan_mac = wan_mac;
    }
    
    public void setWifi_high_mac(String wifi_high_mac) {
        this.wifi_high_mac = wifi_high_mac;
    }
    
    public void setWifi_low_mac(String wifi_low_mac) {
        this.wifi_low_mac = wifi_low_mac;
    }
    
}
