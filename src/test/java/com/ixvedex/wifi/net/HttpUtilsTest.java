/*
 * Drives HttpUtils' callback API against the test server and checks which error codes reach a
 * listener. Two helpers turn the asynchronous callbacks into values. answers collects every code a
 * DataNullResp listener receives, so a duplicate report would show up as an extra list entry.
 * connect captures the response and code of one connect post. Stopping the server mid-test makes
 * later calls go unanswered.
 */
package com.ixvedex.wifi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.net.http.ApiCallBackListener;
import com.ixvedex.wifi.net.http.HttpUtils;
import com.ixvedex.wifi.net.resp.ConnectInfoResp;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.utils.SharedPreUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * HttpUtils' failure codes: an expired token is 1006, no answer at all is 1001 (and is logged), a body
 * that is not JSON is 1003; a retried request reports its failure once.
 */
public class HttpUtilsTest extends AppJobs {
    /**
     * JSON body for the connect post, shared by the connect helper and the retry test.
     */
    private static final String CONNECT = "{\"gwid\":\"GW10001\",\"isExp\":0,\"platform\":\"android\",\"mac\":\"02:00:00:00:00:01\",\"userIp\":\"10.10.1.2\"}";

    @Test
    public void expiredTokenIs1006AndNoAnswerIs1001() throws Exception {
        // The server does not know this token, so it answers the connect call as an expired login.
        SharedPreUtil.setValue(phone.app, "Token", "expired");
        Object[] expired = connect();
        assertEquals(1006, expired[1]);
        assertEquals("登录已过期，请重新登录", ((DataNullResp) expired[0]).getMsg());
        // The delete call also gets exactly one 1006, with no second report.
        assertEquals(List.of(1006), answers(l -> HttpUtils.getInstance().delete("/api/v2/h5/user/connect", "delete", l)));

        server.stop();
        Object[] down = connect();
        assertEquals(1001, down[1]);
        assertNull(down[0]);
        // An unanswered request writes a local log row whose action ends with the request path.
        assertTrue(ActionEntityCtr.queryEntites().get(0).getAction().endsWith("/api/v2/h5/user/connect"));
    }

    @Test
    public void aRetriedRequestReportsOnlyItsLastFailure() throws Exception {
        server.stop();
        // With three attempts allowed, the listener still receives a single 1001 rather than one
        // per attempt.
        assertEquals(List.of(1001), answers(l -> HttpUtils.getInstance().get("/api/v2/h5/user/login-info", "info", l, 3)));
        assertEquals(List.of(1001), answers(l -> HttpUtils.getInstance().post("/api/v2/h5/user/connect", "connect", CONNECT, l, 3)));
    }

    @Test
    public void aBodyThatIsNotJsonIsADataError() throws Exception {
        server.setInternet(true); // "/" answers the probe's HTML page
        // The HTML page cannot be parsed as the JSON envelope, so get, post and delete each report
        // 1003 exactly once.
        assertEquals(List.of(1003), answers(l -> HttpUtils.getInstance().get("/", "page", l, 1)));
        assertEquals(List.of(1003), answers(l -> HttpUtils.getInstance().post("/", "page", "", l)));
        assertEquals(List.of(1003), answers(l -> HttpUtils.getInstance().delete("/", "page", l)));
    }

    /** The error codes (200: success) a request's listener receives: the first within 10 s, then any more within 1 s. */
    private static List<Integer> answers(Consumer<ApiCallBackListener<DataNullResp>> request) throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        CountDownLatch first = new CountDownLatch(1);
        request.accept(new ApiCallBackListener<DataNullResp>() {
            @Override
            public void onSuccess(DataNullResp resp) {
                codes.add(200);
                first.countDown();
            }

            @Override
            public void onFailure(DataNullResp resp, int errorCode) {
                codes.add(errorCode);
                first.countDown();
            }
        });
        // The latch waits only for the first answer. The one-second sleep after it gives any
        // duplicate callback time to arrive, and codes is a thread-safe list because the callbacks
        // may run on another thread.
        assertTrue(first.await(10, TimeUnit.SECONDS));
        Thread.sleep(1000);
        return codes;
    }

    /** {resp, errorCode} of the connect call as HomeActivity posts it. */
    private static Object[] connect() throws Exception {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        HttpUtils.getInstance().post("/api/v2/h5/user/connect", "connect", CONNECT, new ApiCallBackListener<ConnectInfoResp>() {
            @Override
            public void onSuccess(ConnectInfoResp resp) {
                result.complete(new Object[]{resp, 200});
            }

            @Override
            public void onFailure(DataNullResp resp, int errorCode) {
                result.complete(new Object[]{resp, errorCode});
            }
        });
        // Throws a TimeoutException if neither callback runs within 10 s; a second completion
        // would be ignored by the future.
        return result.get(10, TimeUnit.SECONDS);
    }
}
