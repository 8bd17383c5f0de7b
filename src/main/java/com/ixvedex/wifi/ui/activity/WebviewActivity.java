/*
 * Shows a titled page taken from the url extra in an X5 WebView whose client is a JavaScript
 * bridge. onCreate calls initWidget, which configures the view, starts loading, creates
 * MyWebViewClient, and registers the getUserInfo and getToken handlers on it before attaching it.
 * MyWebViewClient intercepts navigations: it parses login links and hands them to login, which
 * signs in over the network, stores the token and phone in shared preferences, posts WebLoginEvent
 * and opens the home screen. The back key walks back through the page history before it closes the
 * screen.
 */
package com.ixvedex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.eventbus.WebLoginEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.ui.view.javascriptBridge.X5WVJBWebViewClient;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.UriUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.exception.ParseException;

@SuppressLint("JavascriptInterface")
public class WebviewActivity extends BaseActivity {
    public final String TAG = WebviewActivity.class.getSimpleName();
    /**
     * Stays null if setup throws before findViewById, which is why onDestroy checks it.
     */
    public WebView webView;
    /**
     * Created inside initWidget. initView dereferences it, so it must exist before that call.
     */
    public MyWebViewClient mMyWebViewClient;


    private void initView() {

        // Each handler logs the page's data and answers with an empty string. Any exception is
        // logged so that it does not escape the bridge call.
        mMyWebViewClient.registerHandler("getUserInfo", new X5WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, X5WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    LogUtils.e(TAG, "getUserInfo called:" + data);
                    callback.callback("");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });


        mMyWebViewClient.registerHandler("getToken", new X5WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, X5WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    LogUtils.e(TAG, "getToken called:" + data);
                    callback.callback("");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWidget() {
        try {
            String title = getIntent().getStringExtra("title");
            setToolbarTitle(title);
            webView = findViewById(R.id.webview);
            WebSettings webSetting = webView.getSettings();
            webView.setVerticalScrollbarOverlay(true);
            // Together with the disabled app cache, this makes every opening fetch the page
            // without cached content.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setUseWideViewPort(true);//设定支持viewport
            webSetting.setLoadWithOverviewMode(true);//适应屏幕
            webSetting.setAppCacheEnabled(false);// 设置是否开启应用缓存功能
            webSetting.setBuiltInZoomControls(true);
            // Zoom starts off, and only the url check below turns it back on.
            webSetting.setSupportZoom(false);
            webSetting.setJavaScriptEnabled(true);// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
            webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码格式

            Bundle bundle = getIntent().getExtras();
            String url = bundle.getString("url");

            // A missing url extra leaves url null, so this line throws and the catch at the end
            // skips the rest of setup, including the client and the bridge handlers. Both pages
            // opened from VersionActivity contain agreement and syb_resources, so both get zoom.
            if (url.contains("agreement")&&url.contains("syb_resources")) {
                //支持缩放
                webSetting.setSupportZoom(true);
            }
            LogUtils.e(TAG, "url:" + url);
            // type defaults to 0, and only the value 1 switches to single-column layout.
            int type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应内容
            }

            if (!TextUtils.isEmpty(url)) {
                // Loading starts here, before the custom client is attached below.
                webView.loadUrl(url);
            }

            mMyWebViewClient = new MyWebViewClient(webView);

            // Must come after the client is created, because the handlers are registered on
            // mMyWebViewClient.
            initView();

            webView.setWebViewClient(mMyWebViewClient);

            webView.setWebChromeClient(new WebChromeClient() {

                @Override

                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {

                    LogUtils.d("WebviewActivity", "onJsAlert:" + url);

                    return super.onJsAlert(view, url, message, result);

                }

            });
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

    }

    private void login(String userName, String pwd) {
        // The loading dialog appears on subscribe and closes in doFinally whatever the outcome.
        // RxLife ties the subscription to this activity's lifecycle, so the callbacks stop once
        // the activity is gone.
        NetServer.getInstance().login(userName, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("登录中..."))
                .doFinally(() -> dismissLoading())
                .to(RxLife.to(this))
                .subscribe(resp -> {
                    // Code 200 stores the token and phone, posts WebLoginEvent, opens HomeActivity
                    // and closes this page. Code 405 is dropped without a dialog, and any other
                    // code shows the server's message.
                    if (resp.getCode() == 200) {
                        MobclickAgent.onProfileSignIn(userName);
                        SharedPreUtil.setValue(getApplicationContext(), "Token", resp.getData().getToken());
                        SharedPreUtil.setValue(getApplicationContext(), "phone", userName);
                        EventBus.getDefault().post(new WebLoginEvent());
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    } else if (resp.getCode() != 405) {
                        showDialogBg(resp.getMsg());
                    }
                }, e -> {
                    // A ParseException's own message is shown; every other failure gets the
                    // generic network message.
                    if (e instanceof ParseException) {
                        showDialogBg(e.getMessage());
                    } else {
                        showDialogBg("网络连接失败，请稍后再试。");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(Color.TRANSPARENT, true);
        setContentView(R.layout.activity_webview);
        setRootViewFitsSystemWindows(this);

        initWidget();
        setBackButton();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // webView is null when initWidget failed before findViewById.
            if (webView != null) {

                webView.destroy();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. With no history left it finishes and returns
        // false, and every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();// 返回前一个页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public class MyWebViewClient extends X5WVJBWebViewClient {
        /**
         * Holds the last URL let through to the default handling. It starts empty, so the closing
         * branch below cannot fire on the first navigation.
         */
        public String lastUrl = "";

        public MyWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            LogUtils.d("WebviewActivity", "onPageFinished:" + s);
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // 登录链接带有账号密码，不写入日志
            LogUtils.d("WebviewActivity", "shouldOverrideUrlLoading:" + (s.contains("login=android") ? "login=android" : s));
            // The branch order matters: login links are checked first and never update lastUrl.
            // Returning true stops the WebView from loading the link, while the userName and pwd
            // query values go to login.
            if (s.contains("login=android")) {
                Map<String, String> map = UriUtils.URLRequest(s);
                login(map.get("userName"), map.get("pwd"));
                return true;
            } else if (s.contains("speedtest.cn") && !s.contains("m.speedtest.cn")) {
                return true;
            } else if (lastUrl.contains("ikuai8-wifi.com")) {
                finish();
                return true;
            } else {
                // Only URLs that reach the default handling update lastUrl.
                lastUrl = s;
                return super.shouldOverrideUrlLoading(webView, s);
            }
        }
    }

}
