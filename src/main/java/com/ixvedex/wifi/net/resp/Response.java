package com.ixvedex.wifi.net.resp;

/**
 * The server's envelope {code, msg, data}; 200 means success. ResponseParser unwraps data.
 */
public class Response<T> {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
