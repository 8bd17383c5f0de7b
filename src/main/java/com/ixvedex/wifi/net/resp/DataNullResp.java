package com.ixvedex.wifi.net.resp;

/**
 * An envelope {code, msg, data} whose data is absent or an object. The only data read is the id
 * of a new feedback record.
 */
public class DataNullResp {

    public int code;
    public String msg;
    /**
     * null when the key is absent or null.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int id;

        public int getId() {
            return id;
        }
    }
}
