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

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** HttpUtils.post's failure codes: an expired token is 1006, no answer at all is 1001 (and is logged). */
public class HttpUtilsTest extends AppJobs {
    private static final String CONNECT = "{\"gwid\":\"GW10001\",\"isExp\":0,\"platform\":\"android\",\"mac\":\"02:00:00:00:00:01\",\"userIp\":\"10.10.1.2\"}";

    @Test
    public void expiredTokenIs1006AndNoAnswerIs1001() throws Exception {
        SharedPreUtil.setValue(phone.app, "Token", "expired");
        Object[] expired = connect();
        assertEquals(1006, expired[1]);
        assertEquals("登录已过期，请重新登录", ((DataNullResp) expired[0]).getMsg());

        server.stop();
        Object[] down = connect();
        assertEquals(1001, down[1]);
        assertNull(down[0]);
        assertTrue(ActionEntityCtr.queryEntites().get(0).getAction().endsWith("/api/v2/h5/user/connect"));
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
        return result.get(10, TimeUnit.SECONDS);
    }
}
