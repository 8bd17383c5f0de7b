/*
 * Models a user record as public fields plus nested types for the experience plan, school, speed
 * limits, VIP level, account state and operator contacts. There are no accessors, so every value
 * is read and written straight through the fields.
 */
package com.ixvedex.wifi.net.resp;

public class UserInfo {


    public AccState accState;
    public long expTime;
    public int realnameAuthShow;
    public int schoolId;
    public String phone;
    public int authState;
    public int userId;
    public int accountType;
    public String realname;
    public int isFree;
    public VipLv viplv;
    public long freeEnd;
    public long freeBeg;
    public boolean isTrial;
    public UserExpVo userExpVo;
    public School school;
    public int teacher;
    public long viptime;
    public String speedTestUrl;





    /**
     * The nested types are non-static inner classes, so each instance needs an enclosing UserInfo;
     * code outside this class must create one with userInfo.new School().
     */
    public class UserExpVo {

        public boolean expOver;
        public int everyTime;
        public int times;
    }

    public class School {

        public Lvlimit lv0limit;
        public Lvlimit lv1limit;
        public SchoolExpplanVo schoolExpplanVo;
        public String appkey;
        public String disableConnectTips;
        public int disableConnectWifi;
        public String gwid;
        public boolean mobile;
        public boolean telecom;
        public String cname;
        public OpMgr mobileOpMgr;
        public int id;
        public int authDate;
        public int ikuaiOpenAuth;
        public OpMgr telecomOpMgr;
        public boolean unicom;
        public OpMgr unicomOpMgr;
        public String wifiName;

    }

    /**
     * Lvlimit holds uplimit and downlimit as longs, and School uses it twice, for lv0limit and for
     * lv1limit.
     */
    public class Lvlimit {

        public long uplimit;
        public long downlimit;
    }

    public class SchoolExpplanVo {

        public int everyTime;
        public String expArticle;
        public boolean expOver;
        public int expType;
        public int id;
        public boolean isExp;
        public int schoolId;
        public int times;
    }


    public class VipLv {

        public int value;
        public String label;
    }

    /**
     * AccState and VipLv have the same shape, an int value with a String label, but they are
     * separate types and cannot be swapped for each other.
     */
    public class AccState {

        public int value;
        public String label;
    }

    public class OpMgr {
        public String mgrname;
        public String mgrphone;
    }
}
