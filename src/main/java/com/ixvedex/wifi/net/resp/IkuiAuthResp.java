/*
 * Maps an auth reply: an int result, an errmsg and a nested DataBean payload.
 */
package com.ixvedex.wifi.net.resp;

public class IkuiAuthResp {

    public int result;
    public String errmsg;
    public DataBean data;


    /**
     * DataBean is a non-static inner class, so each instance belongs to an enclosing IkuiAuthResp.
     */
    public class DataBean {

        public String username;
        public String ip_addr;
        public String mac;
        public String upload;
        public String download;
        public String session;
        public long expires;
        public int webid;
        public boolean is_callback_uri;


    }
}
