/*
 * Shows the UIM and the user's phone number, each with a copy button, and loads the authentication
 * page in an X5 WebView with a JavaScript bridge. Another button opens a WeChat mini program.
 * onCreate runs initData before initWidget because initWidget builds the URL from mAuthInfo, which
 * initData parses from the "datajson" extra. initWidget creates MyWebViewClient, registers the
 * bridge handlers through initView, and only then attaches the client. The back key steps through
 * web history before it closes the screen.
 */
package com.ixvedex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.net.resp.AuthInfo;
import com.ixvedex.wifi.ui.view.javascriptBridge.X5WVJBWebViewClient;
import com.ixvedex.wifi.utils.LogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 实名认证页面
 */

@SuppressLint("JavascriptInterface")
public class RealGuideActivity extends BaseActivity {
    public final String TAG = RealGuideActivity.class.getSimpleName();

    public TextView tvPhone, tvUim;
    public TextView tvReauth;

    /**
     * Stays null when "datajson" is empty or fails to parse. initWidget's use of showUrl then
     * throws inside its try and is only logged.
     */
    public AuthInfo mAuthInfo;

    public MyWebViewClient mMyWebViewClient;

    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initMainBar(0, true);
            setContentView(R.layout.activity_real_guide);
            setRootViewFitsSystemWindows(this);
            initData();
            initWidget();
            setBackButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            String dataJson = getIntent().getStringExtra("datajson");
            if (TextUtils.isEmpty(dataJson)) {
                showToastMain("数据异常");
                // finish does not stop onCreate, which still goes on to initWidget.
                finish();
                return;
            }
            mAuthInfo = new Gson().fromJson(dataJson, AuthInfo.class);
            LogUtils.e("sssss", mAuthInfo);
            tvPhone = findViewById(R.id.tvPhone);
            tvUim = findViewById(R.id.tvUim);
            tvReauth = findViewById(R.id.tvReauth);

            // The UIM comes from the intent's AuthInfo, but the phone comes from the
            // application-wide user info.
            tvUim.setText(mAuthInfo.uim);
            tvPhone.setText(MyApplication.getMyApplication().getUserInfo().phone);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as bad JSON or missing user info, shows a toast but leaves
            // the screen open.
            showToastMain("数据异常，请稍后再试");
        }
    }

    //处理JavaScriptBridge
    private void initView() {
        // The page's script looks up handlers by these names. Each handler only logs the incoming
        // data and replies at once with an empty string.
        mMyWebViewClient.registerHandler("getUserInfo", new X5WVJBWebViewClient.WVJBHandler() {
            public void request(Object data, X5WVJBWebViewClient.WVJBResponseCallback function) {
                try {
                    LogUtils.e(TAG, "getUserInfo called:" + data);
                    function.callback("");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

        mMyWebViewClient.registerHandler("getToken", new X5WVJBWebViewClient.WVJBHandler() {
            public void request(Object data, X5WVJBWebViewClient.WVJBResponseCallback function) {
                try {
                    LogUtils.e(TAG, "getToken called:" + data);
                    function.callback("");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWidget() {
        try {
            setToolbarTitle("实名认证");

            webView = findViewById(R.id.webview);
            WebSettings webSetting = webView.getSettings();//获取当前页面的WebSettings
            webView.setVerticalScrollbarOverlay(true);//将垂直滚动条重叠
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式  LOAD_NO_CACHE:不使用缓冲,只从网络获取数据
            webSetting.setUseWideViewPort(true);//设置WebView是否应该使用支持缩放或概述加载页面的功能。
            webSetting.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载页面。
            //关闭WebView中的应用程序缓存
            webSetting.setAppCacheEnabled(false);
            //设置WebView是否应使用其内置的缩放机制。
            webSetting.setBuiltInZoomControls(true);
            webSetting.setSupportZoom(false);//设置WebView是否支持使用屏幕控件或手势进行缩放
            webSetting.setJavaScriptEnabled(true);//启用JavaScript
            webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认HTML编码

            // A showUrl ending in "?id=1" becomes "?id=1&platform=android". Because the suffix is
            // always added, this string is never empty.
            String url = mAuthInfo.showUrl + "&platform=android";
            LogUtils.e(TAG, "url:" + url);

            // The "type" extra defaults to 0, and only a value of 1 switches to single-column
            // layout.
            if (getIntent().getIntExtra("type", 0) == 1) {
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            // The client wraps this webView. initView must run before setWebViewClient, because it
            // registers handlers on mMyWebViewClient, which would be null earlier.
            mMyWebViewClient = new MyWebViewClient(webView);
            initView();
            webView.setWebViewClient(mMyWebViewClient);
            webView.setWebChromeClient(new WebChromeClient() {

                // Alerts are only logged and then get the default handling.
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    LogUtils.d("WebviewActivity", "onJsAlert:" + url);
                    return super.onJsAlert(view, url, message, result);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG,e.getMessage());
        }
    }

    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvCopyUim:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same UIM value that is shown in tvUim.
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", mAuthInfo.uim));
                    showToastMain("复制UIM号码成功");
                    break;
                case R.id.tvCopyPhone:
                    ClipboardManager cmb2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb2.setPrimaryClip(ClipData.newPlainText("Label", MyApplication.getMyApplication().getUserInfo().phone));
                    showToastMain("复制宽带号码成功");
                    break;
                case R.id.tvReauth:
                    IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = mAuthInfo.wechatId;// 小程序原始id
                    req.miniprogramType = 0;//版本类型：0-正式版，1-测试版，2-体验版
                    // sendReq returning false leads to the failure toast. A true result only means
                    // the request was handed to WeChat.
                    boolean opened = api.sendReq(req);
                    if (!opened) {
                        showToastMain("打开微信小程序失败");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history and consumes the key by returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        // With no history left, the activity finishes, and false still lets the key go on to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check covers the case where initWidget failed before webView was assigned.
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * 优先使用x5webview来加载的页面
     */
    public class MyWebViewClient extends X5WVJBWebViewClient {
        /**
         * Holds the previous URL that was let through. Since it starts empty, the check on it
         * cannot match the first time.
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
            LogUtils.d("WebviewActivity", "shouldOverrideUrlLoading:" + s);

            // URLs containing "speedtest.cn" but not "m.speedtest.cn" are swallowed: returning
            // true means they are not loaded. The mobile host passes through.
            if (s.contains("speedtest.cn") && !s.contains("m.speedtest.cn")) {
                return true;
            }
            // This tests the previous URL, not the current one: once a URL containing
            // "ikuai8-wifi.com" has been let through, the next navigation closes the activity.
            if (lastUrl.contains("ikuai8-wifi.com")) {
                finish();
                return true;
            }
            // Updated only for URLs that reach the default handling, so swallowed ones never
            // become lastUrl.
            lastUrl = s;
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

}
