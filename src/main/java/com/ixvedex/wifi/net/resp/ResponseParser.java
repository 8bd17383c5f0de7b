/*
 * Turns a raw OkHttp response into the payload of a Response envelope for RxHttp. It reads the
 * body once, requires valid JSON whose code is 200, maps the text with Gson to Response<T> and
 * returns its data. Every failure is thrown so that RxHttp routes it to the error callback.
 */
package com.ixvedex.wifi.net.resp;

import com.google.gson.Gson;
import com.ixvedex.wifi.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * 实体解析器，若code != 200 说明数据异常，将code和msg封装为ParseException抛出
 */
@Parser(name = "Response", wrappers = {List.class, ArrayList.class})
public class ResponseParser<T> extends AbstractParser<T> {

    public ResponseParser() {
    }

    /**
     * 此方法是子线程回调，可以直接在此方法内做耗时操作，如加解密等
     *
     * @param response okhttp的原始响应对象
     * @throws IOException 解析过程中发生任何异常，都需要将异常重新抛出
     */
    @Override
    public T onParse(okhttp3.Response response) throws IOException {
        final ParameterizedTypeImpl type = ParameterizedTypeImpl.get(Response.class, mType);
        // string() consumes the body, so the body is read only once here and the same text is
        // reused for both parses below.
        String data = Objects.requireNonNull(response.body()).string();
        LogUtils.e("rx", data);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            throw new IOException("数据请求异常，请稍后再试");
        }
        // A missing code reads as 0 from optInt, so a body of {"msg":"x"} throws a ParseException
        // with code "0" and message "x".
        if (jsonObject.optInt("code") != 200) {
            //抛出异常会回调到onError中，需要将error信息返回
            throw new ParseException(String.valueOf(jsonObject.optInt("code")), jsonObject.optString("msg"), response);
        }
        // Gson parses the text a second time, this time into the Response envelope typed with
        // mType.
        final Response<T> busData = new Gson().fromJson(data, type);
        if (busData==null){
            throw new IOException("数据请求异常，请稍后再试");
        }
        return busData.getData();
    }

    //解析的目标类型要用Type来指定
    public ResponseParser(Type type) {
        super(type);
    }
}
