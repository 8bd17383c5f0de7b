package com.ixvedex.wifi.ui.view.javascriptBridge;

import com.ixvedex.wifi.utils.LogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app side of WebViewJavascriptBridge on an X5 WebView. After each page load the bridge script
 * (assets/WebViewJavascriptBridge.js) is injected. A page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback); the script queues the message and
 * loads wvjbscheme://__WVJB_QUEUE_MESSAGE__, which shouldOverrideUrlLoading catches. The queue is
 * then fetched, each message goes to the handler registered under its name, and what the handler
 * passes to its WVJBResponseCallback is sent back to the page's callback.
 *
 * Subclasses that override onPageFinished or shouldOverrideUrlLoading must call super, or the
 * bridge stops working.
 */
public class X5WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "X5WVJBWebViewClient";
    private static final String SCHEME = "wvjbscheme://";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String ASSET_SCRIPT = "WebViewJavascriptBridge.js";

    public WebView mWebView;
    public Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Read from the assets on the first page load and kept for the later ones.
     */
    public String bridgeScript;

    public X5WVJBWebViewClient(WebView webView) {
        this.mWebView = webView;
    }

    /**
     * A later registration under the same name replaces the earlier handler.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        try {
            if (bridgeScript == null) {
                bridgeScript = readAsset(webView);
            }
            // The script returns at once when the page already has the bridge.
            webView.evaluateJavascript(bridgeScript, null);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            if (url.contains(QUEUE_HAS_MESSAGE)) {
                flushMessageQueue(webView);
            } else {
                LogUtils.e(TAG, "unknown bridge message: " + url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * _fetchQueue returns the queued messages as an array, which evaluateJavascript hands over as
     * JSON text. A page without the bridge gives "null" and nothing happens.
     */
    private void flushMessageQueue(WebView webView) {
        webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", value -> {
            if (value == null || !value.startsWith("[")) {
                return;
            }
            try {
                JSONArray messages = new JSONArray(value);
                for (int i = 0; i < messages.length(); i++) {
                    dispatchMessage(messages.getJSONObject(i));
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * A message without a callbackId gets a callback that sends nothing.
     */
    private void dispatchMessage(JSONObject message) {
        String handlerName = message.optString("handlerName");
        WVJBHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            LogUtils.e(TAG, "no handler for message from JS: " + handlerName);
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        Object data = message.isNull("data") ? null : message.opt("data");
        handler.request(data, responseData -> {
            if (callbackId == null) {
                return;
            }
            try {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", responseData == null ? JSONObject.NULL : responseData);
                sendToPage(response.toString());
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * The message goes in as a quoted string literal. U+2028 and U+2029 end a line in JavaScript
     * source, so they are escaped as well. Runs on the web view's thread.
     */
    private void sendToPage(String messageJson) {
        String literal = JSONObject.quote(messageJson)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }

    private String readAsset(WebView webView) throws Exception {
        try (InputStream in = webView.getContext().getAssets().open(ASSET_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
