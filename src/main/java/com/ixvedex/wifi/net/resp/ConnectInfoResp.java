/*
 * Wraps a ConnectInfo payload in data together with msg, code and time. data is null until it is
 * set, so callers that read getData must check for null first.
 */
package com.ixvedex.wifi.net.resp;

public class ConnectInfoResp {

   public String msg;
   public int code;
    public String time;
    public ConnectInfo data;

    public int getCode() {
        return code;
    }

    public ConnectInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ConnectInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
