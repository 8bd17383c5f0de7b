/*
 * A plain data holder mapped by greenDAO, with no logic of its own: the annotations make the class
 * a table row and id its key. Rows are built either through the full constructor or through the
 * empty one and the setters, and the getters read the fields back.
 */
package com.ixvedex.wifi.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of WIFI_ENTITY (see WifiEntityDao): a network's name, MAC, free text and creation time.
 */
@Entity
public class WifiEntity {

    /**
     * This is a boxed Long so it can be null; a row that has not been inserted yet has no key, and
     * SQLite assigns one on insert.
     */
    @Id
    public Long id;

    public String name;
    public String mac;
    public String content;
    public String createTime;

    /**
     * Sets all five fields in declaration order, with id first; pass null as id for a row that has
     * no key yet.
     */
    public WifiEntity(Long id, String name, String mac, String content, String createTime) {
        this.id = id;
        this.name = name;
        this.mac = mac;
        this.content = content;
        this.createTime = createTime;
    }

    /**
     * Leaves every field null, including id, until the setters fill them in.
     */
    public WifiEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getMac() {
        return this.mac;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
