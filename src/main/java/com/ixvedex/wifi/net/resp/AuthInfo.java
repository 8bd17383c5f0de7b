/*
 * Four public String fields filled from a response, with no accessors.
 */
package com.ixvedex.wifi.net.resp;

public class AuthInfo {

    public String showUrl;
    public String uim;
    public String wechatId;
    public String btnText;
}
