package com.ixvedex.wifi.net.http;

/**
 * 数据请求错误
 */
public class ApiException {

    //请求超时
    public static final int TIME_OUT = 1001;
    //未连接网络
    public static final int NO_NET = 1002;
    //接口数据错误
    public static final int DATA_ERROR = 1003;
    //推送信息失败
    public static final int DATA_FAIL = 1004;
    //请求取消
    public static final int Canceled = 1005;
    //login
    public static final int TOKEN_TIME_OUT = 1006;
}
