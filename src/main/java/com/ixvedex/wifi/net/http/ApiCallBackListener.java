package com.ixvedex.wifi.net.http;

import com.ixvedex.wifi.net.resp.DataNullResp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback for HttpUtils. Subclass it with the reply type as T; HttpUtils parses a 200
 * reply into getType() with Gson.
 */
public abstract class ApiCallBackListener<T> {

    public abstract void onSuccess(T t);

    /**
     * @param resp      the parsed error reply, or null when there was none
     * @param errorCode one of ApiException's codes
     */
    public abstract void onFailure(DataNullResp resp, int errorCode);

    /**
     * T as written in the subclass declaration, e.g. ConnectInfoResp for
     * new ApiCallBackListener&lt;ConnectInfoResp&gt;() {...}; Object when not given.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
