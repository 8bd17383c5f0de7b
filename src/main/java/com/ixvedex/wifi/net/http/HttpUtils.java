/*
 * Sends the app's HTTP requests to the API through one shared OkHttp client and reports each
 * result to an ApiCallBackListener, using the codes in ApiException. Every request method first
 * calls closeCall with its tag to cancel an earlier call with the same tag. It then takes the
 * client from MyApplication on first use, builds headers with getHeader and enqueues the call, so
 * listener callbacks run on OkHttp's background threads. JSON replies are sorted by their "code"
 * field: 200 succeeds, 401 means the token timed out, and any other value is a data error. The
 * three-argument get instead takes a full URL and hands back the raw body text.
 */
package com.ixvedex.wifi.net.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvedex.wifi.constant.Config;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    public final static String TAG = "HttpUtils";
    public Gson mGson = new Gson();
    /**
     * Shared instance created lazily by getInstance; the request methods keep their client and
     * Gson on it.
     */
    public static HttpUtils mHttpUtils;
    /**
     * Stays null until the first request method copies MyApplication's client into it, so
     * closeCall cancels nothing before then.
     */
    public OkHttpClient okHttpClient;

    public static HttpUtils getInstance() {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        return mHttpUtils;
    }

    /**
     * Headers are rebuilt for every request, so a token or android id saved in SharedPreUtil since
     * the last call is sent on the next one.
     */
    private Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        // Brand and model are joined with "|" and upper-cased, so a brand "abc" with model "x1" is
        // sent as "ABC|X1".
        String model = Build.BRAND + "|" + Build.MODEL;
        model = model.toUpperCase();
        map.put("model", model);
        // Fixed version values are sent with every request, whatever the installed build.
        map.put("apkVersion", String.valueOf(229));
        map.put("apkVersionName", "2.2.9");
        map.put("token", SharedPreUtil.getString("Token"));
        map.put("platform", "android");
        map.put("Connection", "keep-alive");
        // The androidId header is added only when the stored value is non-empty; if reading it
        // throws, the exception is swallowed and the header is left out.
        try {
            if (!TextUtils.isEmpty(SharedPreUtil.getString("android_id"))) {
                map.put("androidId", SharedPreUtil.getString("android_id"));
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Clears the way for a new request with the given tag by cancelling any earlier call tagged
     * the same. It also trims the dispatcher and connection pool when they grow large. Any
     * exception is printed and not rethrown, so the caller's request still goes ahead; a null tag,
     * for example, makes the equals check throw and nothing is cancelled.
     */
    private void closeCall(String requestTag) {
        try {
            //login-status 请求不打断
            if ("login-status".equals(requestTag)) {
                return;
            }

            if (okHttpClient == null) {
                return;
            }
            // Request tags are the tag strings set by the request builders, so matching uses
            // equals; each loop stops at the first match, so at most one queued and one running
            // call are cancelled.
            List<Call> queuedCalls = okHttpClient.dispatcher().queuedCalls();
            for (Call call : queuedCalls) {
                if (requestTag.equals(call.request().tag())) {
                    call.cancel();
                    break;
                }
            }
            List<Call> runningCalls = okHttpClient.dispatcher().runningCalls();
            for (Call call : runningCalls) {
                if (requestTag.equals(call.request().tag())) {
                    call.cancel();
                    break;
                }
            }

            // Counts are read after the cancels above and are only logged and compared against the
            // limits below.
            int queueCount = okHttpClient.dispatcher().queuedCallsCount();
            int runningCount = okHttpClient.dispatcher().runningCallsCount();
            int poolCount = okHttpClient.connectionPool().connectionCount();
            LogUtils.e("NetServer", "queueCount:" + queueCount);
            LogUtils.e("NetServer", "runningCount:" + runningCount);
            LogUtils.e("NetServer", "poolCount:" + poolCount);

            // If either the queue or the running list holds more than 30 calls, every call on the
            // client is cancelled. This work is handed to the app's thread pool rather than done
            // inline.
            if (queueCount > 30 || runningCount > 30) {
                MyApplication.getMyApplication().getThreadPoolUtils().submit(() -> {
                    okHttpClient.dispatcher().cancelAll();
                });
            }

            // If more than 3 pooled connections are held, all idle ones are evicted on the thread
            // pool.
            if (poolCount > 3) {
                MyApplication.getMyApplication().getThreadPoolUtils().submit(() -> {
                    okHttpClient.connectionPool().evictAll();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With null as the third argument this resolves to the three-argument get further down, so url
     * must be a full address and no callback is made.
     */
    public <T> void get(String url, String tag) {
        get(url, tag, null);
    }

    /**
     * Passes a null full URL, so the request goes to Config.BASE_URL followed by method.
     */
    public <T> void get(String method, String tag, ApiCallBackListener callBackListener, int reqNum) {
        get(null, method, tag, callBackListener, reqNum);
    }

    /**
     * get方式请求
     * @param urlOld 完整地址，为null时用method拼接
     * @param method 非完整地址则是这个传递
     * @param reqNum 请求次数，失败时重试
     */
    public <T> void get(String urlOld, String method, String tag, ApiCallBackListener callBackListener, int reqNum) {
        try {
            // Cancelling first means a repeated request with the same tag replaces the one still
            // pending; the replaced call then reaches its own onFailure as cancelled.
            closeCall(tag);
            String url;
            // A null urlOld makes the address Config.BASE_URL + method; otherwise urlOld is used
            // as given and method is only checked later for "push-status".
            if (urlOld == null) {
                url = Config.BASE_URL + method;
            } else {
                url = urlOld;
            }
            // The client and Gson are fetched lazily here, as in every request method, because the
            // constructor sets neither the client nor a fresh Gson after it is cleared.
            if (okHttpClient == null) {
                okHttpClient = MyApplication.getMyApplication().getOkHttpClient();
            }
            if (mGson == null) {
                mGson = new Gson();
            }

            Headers headers = Headers.of(getHeader());
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .headers(headers)
                    .get()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            // Copied into an effectively final local so the anonymous Callback can log it.
            String finalUrl = url;
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        LogUtils.i(TAG, "*************结束请求**************");
                        LogUtils.e(TAG, "url:" + finalUrl);
                        LogUtils.e(TAG, e.getLocalizedMessage());
                        // A cancelled call is reported as Canceled and is never retried, whatever
                        // reqNum is left.
                        if (call.isCanceled()) {
                            if (null != callBackListener) {
                                callBackListener.onFailure(null, ApiException.Canceled);
                            }
                            return;
                        }
                        // reqNum counts total attempts. With reqNum 3, the call fails, retries
                        // with 2, fails, retries with 1, then stops, so there are 3 attempts. A
                        // reqNum of 0 or 1 means a single attempt. Only the last failure reaches
                        // the listener.
                        int leftNum = reqNum - 1;
                        if (leftNum > 0) {
                            get(urlOld, method, tag, callBackListener, leftNum);
                            return;
                        }
                        if (null != callBackListener) {
                            callBackListener.onFailure(null, ApiException.TIME_OUT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A response that arrives after its call was cancelled is closed and dropped
                        // without calling the listener.
                        if (call.isCanceled()) {
                            response.close();
                            return;
                        }
                        // The body can be read only once. A null body throws here and falls to the
                        // generic catch, which only prints it, so the listener is not called.
                        String jsonStr = Objects.requireNonNull(response.body()).string();
                        // For push-status endpoints the reply is plain text, not JSON. Only a body
                        // equal to "1" counts as success and gives onSuccess(null); any other
                        // text, such as "0", gives DATA_FAIL.
                        if (method.contains("push-status")) {
                            if (null != callBackListener) {
                                boolean isSuccess = false;
                                if ("1".equals(jsonStr)) {
                                    isSuccess = true;
                                }
                                if (isSuccess) {
                                    callBackListener.onSuccess(null);
                                } else {
                                    callBackListener.onFailure(null, ApiException.DATA_FAIL);
                                }
                            }
                            return;
                        }
                        // An empty body gives DATA_ERROR before JSON parsing is tried.
                        if (TextUtils.isEmpty(jsonStr)) {
                            if (null != callBackListener) {
                                callBackListener.onFailure(null, ApiException.DATA_ERROR);
                            }
                            return;
                        }
                        JSONObject obj = new JSONObject(jsonStr);
                        LogUtils.e(TAG, obj.toString());
                        // Only the JSON "code" field decides the outcome; the HTTP status is not
                        // looked at. optInt returns 0 when "code" is missing or not a number, so
                        // such a reply takes the DATA_ERROR branch.
                        if (obj.optInt("code") == 200) {
                            if (null != callBackListener) {
                                // The whole body is parsed by Gson into the type the listener
                                // reports through getType().
                                callBackListener.onSuccess(mGson.fromJson(jsonStr, callBackListener.getType()));
                            }
                        } else if (obj.optInt("code") == 401) {
                            if (null != callBackListener) {
                                // On 401 the body is parsed as DataNullResp and handed over with
                                // TOKEN_TIME_OUT, so the caller can read the server's message.
                                callBackListener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.TOKEN_TIME_OUT);
                            }
                        } else {
                            if (null != callBackListener) {
                                callBackListener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.DATA_ERROR);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, such as an error page, is a data error.
                        e.printStackTrace();
                        if (null != callBackListener) {
                            callBackListener.onFailure(null, ApiException.DATA_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param method   接口路径
     * @param tag      请求标签
     * @param listener 请求结果回调接口
     */
    public <T> void delete(String method, String tag, ApiCallBackListener listener) {
        try {
            closeCall(tag);
            String url = Config.BASE_URL + method;
            if (okHttpClient == null) {
                okHttpClient = MyApplication.getMyApplication().getOkHttpClient();
            }
            if (mGson == null) {
                mGson = new Gson();
            }
            Headers headers = Headers.of(getHeader());
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .headers(headers)
                    .delete()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        LogUtils.i(TAG, "*************结束请求**************");
                        LogUtils.e(TAG, "url:" + url);
                        LogUtils.e(TAG, e.getLocalizedMessage());
                        // As in get, a cancelled call is reported to the listener as Canceled.
                        if (call.isCanceled()) {
                            if (null != listener) {
                                listener.onFailure(null, ApiException.Canceled);
                            }
                            return;
                        }
                        if (null != listener) {
                            listener.onFailure(null, ApiException.TIME_OUT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (call.isCanceled()) {
                            response.close();
                            return;
                        }
                        String jsonStr = Objects.requireNonNull(response.body()).string();
                        // A push-status reply is judged the same way as in get: plain "1"
                        // succeeds, anything else is DATA_FAIL.
                        if (method.contains("push-status")) {
                            if (null != listener) {
                                boolean isSuccess = false;
                                if ("1".equals(jsonStr)) {
                                    isSuccess = true;
                                }
                                if (isSuccess) {
                                    listener.onSuccess(null);
                                } else {
                                    listener.onFailure(null, ApiException.DATA_FAIL);
                                }
                            }
                            return;
                        }
                        if (TextUtils.isEmpty(jsonStr)) {
                            if (null != listener) {
                                listener.onFailure(null, ApiException.DATA_ERROR);
                            }
                            return;
                        }
                        JSONObject obj = new JSONObject(jsonStr);
                        LogUtils.e(TAG, obj.toString());
                        if (obj.optInt("code") == 200) {
                            if (null != listener) {
                                listener.onSuccess(mGson.fromJson(jsonStr, listener.getType()));
                            }
                        } else if (obj.optInt("code") == 401) {
                            if (null != listener) {
                                listener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.TOKEN_TIME_OUT);
                            }
                        } else {
                            if (null != listener) {
                                listener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.DATA_ERROR);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, such as an error page, is a data error.
                        e.printStackTrace();
                        if (null != listener) {
                            listener.onFailure(null, ApiException.DATA_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty string as the JSON body and passes no listener.
     */
    public <T> void post(String method, String tag) {
        post(method, tag, "");
    }

    public <T> void post(String method, String tag, String json) {
        post(method, tag, json, null);
    }

    /**
     * Passes reqNum 0, so a failure is reported at once without a retry.
     */
    public <T> void post(String method, String tag, String json, ApiCallBackListener listener) {
        post(method, tag, json, listener, 0);
    }

    public <T> void post(String method, String tag, String json, ApiCallBackListener callBackListener, int reqNum) {
        try {
            closeCall(tag);
            String url = Config.BASE_URL + method;
            if (okHttpClient == null) {
                okHttpClient = MyApplication.getMyApplication().getOkHttpClient();
            }
            if (mGson == null) {
                mGson = new Gson();
            }
            Headers headers = Headers.of(getHeader());
            // The json string is sent unchanged as a UTF-8 application/json body; no check is made
            // that it is valid JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .headers(headers)
                    .post(body)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        LogUtils.i(TAG, "*************结束请求**************");
                        LogUtils.e(TAG, "url:" + url);
                        LogUtils.e(TAG, e.getLocalizedMessage());
                        // Each failure is recorded through ActionEntityCtr unless the URL contains
                        // "baidu". This happens before the cancel check, so cancelled posts are
                        // recorded too.
                        if (!url.contains("baidu")) {
                            ActionEntityCtr.insertEntity("url:" + url);
                            ActionEntityCtr.insertEntity("结束请求：" + e.getLocalizedMessage());
                        }
                        // Unlike get and delete, a cancelled post returns without calling the
                        // listener at all.
                        if (call.isCanceled()) {
                            return;
                        }
                        // Same counting as get: reqNum 3 gives at most 3 attempts, and only the
                        // last failure is reported. The four-argument post passes 0, so it never
                        // retries.
                        int leftNum = reqNum - 1;
                        if (leftNum > 0) {
                            // The retry resends the same json body under the same tag.
                            post(method, tag, json, callBackListener, leftNum);
                            return;
                        }
                        if (null != callBackListener) {
                            callBackListener.onFailure(null, ApiException.TIME_OUT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (call.isCanceled()) {
                            response.close();
                            return;
                        }
                        String jsonStr = Objects.requireNonNull(response.body()).string();
                        // Post has no push-status case: every non-empty reply must be JSON with a
                        // "code" field.
                        if (TextUtils.isEmpty(jsonStr)) {
                            if (null != callBackListener) {
                                callBackListener.onFailure(null, ApiException.DATA_ERROR);
                            }
                            return;
                        }
                        JSONObject obj = new JSONObject(jsonStr);
                        LogUtils.e(TAG, obj.toString());
                        if (obj.optInt("code") == 200) {
                            if (null != callBackListener) {
                                callBackListener.onSuccess(mGson.fromJson(jsonStr, callBackListener.getType()));
                            }
                        } else if (obj.optInt("code") == 401) {
                            if (null != callBackListener) {
                                callBackListener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.TOKEN_TIME_OUT);
                            }
                        } else {
                            if (null != callBackListener) {
                                callBackListener.onFailure(mGson.fromJson(jsonStr, DataNullResp.class), ApiException.DATA_ERROR);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, such as an error page, is a data error.
                        e.printStackTrace();
                        if (null != callBackListener) {
                            callBackListener.onFailure(null, ApiException.DATA_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a full URL and hands the raw body string to the listener without looking for a
     * "code" field. It has no retry, and a cancelled call gets no callback.
     */
    public <T> void get(String urlOld, String tag, ApiCallBackListener<String> callBackListener) {
        try {
            closeCall(tag);
            if (okHttpClient == null) {
                okHttpClient = MyApplication.getMyApplication().getOkHttpClient();
            }
            if (mGson == null) {
                mGson = new Gson();
            }

            Headers headers = Headers.of(getHeader());
            Request request = new Request.Builder()
                    .url(urlOld)
                    .tag(tag)
                    .headers(headers)
                    .get()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        LogUtils.i(TAG, "*************结束请求**************");
                        LogUtils.e(TAG, "url:" + urlOld);
                        LogUtils.e(TAG, e.getLocalizedMessage());
                        // Failures are recorded through ActionEntityCtr in the same way as post,
                        // skipping URLs that contain "baidu".
                        if (!urlOld.contains("baidu")) {
                            ActionEntityCtr.insertEntity("url:" + urlOld);
                            ActionEntityCtr.insertEntity("结束请求：" + e.getLocalizedMessage());
                        }
                        if (call.isCanceled()) {
                            return;
                        }
                        if (null != callBackListener) {
                            // Rather than null, the listener gets a DataNullResp whose code is
                            // TIME_OUT and whose message is the exception text, so it can show why
                            // the request failed.
                            DataNullResp dataNullResp = new DataNullResp();
                            dataNullResp.setCode(ApiException.TIME_OUT);
                            dataNullResp.setMsg(e.getLocalizedMessage());
                            callBackListener.onFailure(dataNullResp, ApiException.TIME_OUT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (call.isCanceled()) {
                            response.close();
                            return;
                        }
                        String jsonStr = Objects.requireNonNull(response.body()).string();
                        if (TextUtils.isEmpty(jsonStr)) {
                            if (null != callBackListener) {
                                callBackListener.onFailure(null, ApiException.DATA_ERROR);
                            }
                            return;
                        }
                        // Any non-empty body counts as success, whatever the HTTP status, because
                        // nothing here parses or checks it.
                        if (null != callBackListener) {
                            callBackListener.onSuccess(jsonStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
