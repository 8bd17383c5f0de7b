package com.ixvedex.wifi.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ActionEntity {
    
    @Id
    public Long id;
    
    public String action;
    
    public String time;
    
    public long createTime;
    
    @Generated(hash = 283792243)
    public ActionEntity(Long id, String action, String time, long createTime) {
        this.id = id;
        this.action = action;
        this.time = time;
        this.createTime = createTime;
    }
    
    @Generated(hash = 1880690827)
    public ActionEntity() {
    }
    
    public String getAction() {
        return this.action;
    }
    
    public long getCreateTime() {
        return this.createTime;
    }
    
    public Long getId() {
        return this.id;
    }
    
    public String getTime() {
        return this.time;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setTime(String time) {
        this.time = time;
    }

}
