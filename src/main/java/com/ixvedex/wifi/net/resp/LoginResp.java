package com.ixvedex.wifi.net.resp;

/**
 * The whole login reply {code, msg, data}. On 200 data holds the token; on 402 data.myselfUrl is
 * the page where the login must be finished.
 */
public class LoginResp {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String token;
        public String myselfUrl;

        public String getToken() {
            return token;
        }

        public String getMyselfUrl() {
            return myselfUrl;
        }
    }
}
