/*
 * Exercises NetServer's Rx calls end to end against the test server, blocking on each Observable.
 * The first test registers with the SMS code the server recorded and checks that a wrong password
 * leaves no token stored. It then stores the right token so loginInfo can authenticate. The second
 * test checks how failures surface: server codes become ParseException error codes carrying the
 * server's message, and a non-JSON body becomes an IOException.
 */
package com.ixvedex.wifi.net;

import static org.junit.Assert.assertEquals;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.RxHttp;
import com.ixvedex.wifi.net.resp.LoginResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.utils.SharedPreUtil;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;

import org.junit.Test;

import rxhttp.wrapper.exception.ParseException;

/** NetServer against the server stand-in: the login round trip, and ResponseParser's envelope rules. */
public class NetServerTest extends AppJobs {

    @Test
    public void registerWithTheSmsCodeThenLogInAndReadTheUser() {
        NetServer net = NetServer.getInstance();
        assertEquals(200, net.getCode("13900000011", 1).blockingFirst().getCode());
        String code = server.lastSmsCode("13900000011");
        assertEquals(200, net.register("张三", "13900000011", code, "secret1").blockingFirst().getCode());

        LoginResp wrong = net.login("13900000011", "secret2").blockingFirst();
        assertEquals(500, wrong.getCode());
        // The failed login leaves the stored token empty.
        assertEquals("", SharedPreUtil.getString("Token"));

        LoginResp ok = net.login("13900000011", "secret1").blockingFirst();
        assertEquals(200, ok.getCode());
        // The token is stored here so that the following loginInfo call is sent with it.
        SharedPreUtil.setValue(phone.app, "Token", ok.getData().getToken());
        UserInfo user = net.loginInfo().blockingFirst();
        assertEquals("13900000011", user.phone);
        assertEquals("张三", user.realname);
    }

    @Test
    public void nonSuccessCodesAndNonJsonBodiesAreErrors() {
        // No token has been stored yet, so loginInfo fails with 401, and so does an unknown token
        // below.
        ParseException noToken = (ParseException) error(NetServer.getInstance().loginInfo());
        assertEquals("401", noToken.getErrorCode());
        assertEquals("登录已过期，请重新登录", noToken.getMessage());
        SharedPreUtil.setValue(phone.app, "Token", "unknown");
        assertEquals("401", ((ParseException) error(NetServer.getInstance().loginInfo())).getErrorCode());

        loggedIn("13900000012", "secret1");
        ParseException missing = (ParseException) error(NetServer.getInstance().feedbackDetails(999));
        assertEquals("404", missing.getErrorCode());
        assertEquals("反馈不存在", missing.getMessage());

        server.setInternet(true); // the probe answers an HTML page
        Throwable html = error(RxHttp.get("https://www.baidu.com").asResponse(String.class));
        assertEquals(IOException.class, html.getClass());
        assertEquals("数据请求异常，请稍后再试", html.getMessage());
    }

    private static Throwable error(Observable<?> call) {
        // materialize turns an error into a final notification, so blockingLast returns it instead
        // of throwing; getError is null if the call succeeded.
        return call.materialize().blockingLast().getError();
    }
}
