/*
 * Hosts a Tencent X5 web page and bridges it to native features: the page calls the methods
 * exposed under the script name "android" to log in, pay, share, open a WeChat mini program or
 * customer chat, pick a picture or close the screen, and native results go back by running
 * JavaScript functions in the page. Picture picking takes one of two paths chosen by the "isX5"
 * preference. With it set, the page's file input reaches openFileChooser and the image is handed
 * back through uriValueCallback; otherwise the page calls picturePicker, and the image is uploaded
 * and the server's reply passed to picturePickeCallback. Both paths share fileUri and
 * uriValueCallback and finish in onActivityResult, while MyWebViewClient filters every navigation
 * and payment outcomes arrive over EventBus.
 */
package com.ixvedex.wifi.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.Config;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.PayEvent;
import com.ixvedex.wifi.eventbus.WebLoginEvent;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.LoginResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.view.javascriptBridge.X5WVJBWebViewClient;
import com.ixvedex.wifi.utils.FileUtils;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.ixvedex.wifi.utils.UriUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import support.app.core.wechat.WeChatShareHelper;
import wifi.WifiConnector;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.exception.ParseException;

@SuppressLint("JavascriptInterface")
public class NewWebviewActivity extends BaseActivity {
    public final String TAG = NewWebviewActivity.class.getSimpleName();
    /**
     * Request code that initData passes when asking for permissions; onRequestPermissionsResult
     * only reacts to results carrying this code.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 1001;
    public WebView     webView;
    public MyWebViewClient mMyWebViewClient;
    /**
     * The X5 file-input callback stored by openFileChooser; onActivityResult and the chooser's
     * cancel button answer it with a picked image URI or null.
     */
    public ValueCallback<Uri> uriValueCallback;
    /**
     * Where the camera is asked to write its photo; kept in a field because the camera result in
     * onActivityResult carries no image of its own and the photo is read back from this URI.
     */
    public Uri fileUri;
    public static final int REQUEST_CODE_CHOOSE = 23;//定义请求码常量
    public static final int REQUEST_CODE_CAMERA = 24;//定义请求码常量

    /**
     * Registration with EventBus must happen here, before any payment can start, so that PayStatus
     * can receive the outcome; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_webview_new);
        EventBus.getDefault().register(this);
        setRootViewFitsSystemWindows(this);
        initWidget();
        setBackButton();
    }


    /**
     * Returns true only when all three permissions are already granted. On the first one missing
     * it requests the whole set and returns false at once, so the caller must abandon the current
     * action; the user's answer arrives later in onRequestPermissionsResult and the page has to
     * start the pick again.
     */
    private boolean initData() {
        boolean hasPermission = false;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        for (String iPermission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, iPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            } else {
                hasPermission = true;
            }
        }
        return hasPermission;
    }


    /**
     * Registers bridge handlers that the page can call by name through the X5WVJBWebViewClient
     * message channel; both answer with an empty string, and a failure inside one is logged
     * instead of reaching the bridge.
     */
    private void initView() {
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

    /**
     * Configures the web view from the launching intent's extras: "title" for the toolbar, "url"
     * for the page and "type" for the layout. Everything runs inside one try block, so a missing
     * extras bundle or url makes the lookup throw, the exception is only logged and the screen
     * stays blank.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWidget() {
        try {
            setToolbarTitle(getIntent().getStringExtra("title"));
            webView = findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            webView.setVerticalScrollbarOverlay(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDatabaseEnabled(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);

            webSettings.setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Exposes this activity to page script as window.android; the methods annotated
            // @JavascriptInterface are the entry points the page uses.
            webView.addJavascriptInterface(this, "android");

            String url = getIntent().getExtras().getString("url");
            // Zoom is switched on only for URLs containing both markers, such as an agreement page
            // under the resources path; every other page keeps zoom off as set above.
            if (url.contains("agreement") && url.contains("syb_resources")) {
                webSettings.setSupportZoom(true);
            }
            LogUtils.e(TAG, "url:" + url);
            // A "type" extra of 1 selects single-column layout; a missing extra defaults to 0 and
            // keeps the normal layout.
            if (getIntent().getIntExtra("type", 0) == 1) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            // The bridge handlers must be registered on the client before it is installed, so
            // initView runs between creating and setting it.
            mMyWebViewClient = new MyWebViewClient(webView);
            initView();
            webView.setWebViewClient(mMyWebViewClient);


            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {
                    LogUtils.d("WebviewActivity", "onJsAlert:" + url);
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    LogUtils.e("NewWebViewActivity", "X5内核已加载");
                    // When permissions are missing the chooser is answered with null right away,
                    // leaving the input free for another attempt once the user has granted them.
                    if (!initData()) {
                        uploadFile.onReceiveValue(null);
                        return;
                    }
                    // Saved in the field so onActivityResult, which runs after the camera or album
                    // screen returns, can deliver the chosen image.
                    uriValueCallback = uploadFile;
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView = mLayoutInflater.inflate(R.layout.dialog_camera, null);
                    final PopupWindow myPopupWindow = new PopupWindow(convertView, RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    myPopupWindow.setOutsideTouchable(true);
                    TextView openCameraView = convertView.findViewById(R.id.open_from_camera);
                    TextView openAlbumView = convertView.findViewById(R.id.open_album);
                    TextView cancelView = convertView.findViewById(R.id.cancel);
                    // Set by each button; a dismissal without one (a tap outside, back) answers
                    // the page with no file.
                    final boolean[] handled = {false};
                    openCameraView.setOnClickListener(v -> {
                        handled[0] = true;
                        myPopupWindow.dismiss();
                        // Runtime permission checks exist from API 23; below that, permissions are
                        // granted at install and the check is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                showToastMain("请允许APP打开相机权限");
                                return;
                            }
                        }
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo file name is the current time in milliseconds, so each capture
                        // gets a new file under Config.getFileSPath().
                        File file = new File(Config.getFileSPath() + "/" + System.currentTimeMillis() + ".jpg");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(NewWebviewActivity.this, "com.ixvedex.wifi.fileProvider", file);
                        } else {
                            fileUri = Uri.fromFile(file);
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                    });
                    openAlbumView.setOnClickListener(v -> {
                        handled[0] = true;
                        myPopupWindow.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                {
                                    showToastMain("请允许APP读取存储权限");
                                    return;
                                }
                            }
                        }
                        // Opens the album picker limited to one image with preview off; the
                        // selection returns to onActivityResult under REQUEST_CODE_CHOOSE.
                        Matisse.from(NewWebviewActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(1)
                                .gridExpectedSize(320)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .showPreview(false)
                                .forResult(REQUEST_CODE_CHOOSE);
                    });
                    cancelView.setOnClickListener(v -> {
                        handled[0] = true;
                        myPopupWindow.dismiss();
                        uriValueCallback.onReceiveValue(null);
                    });
                    // Dims this screen while the popup is shown; the dismiss listener restores
                    // full opacity.
                    backgroundAlpha(0.618f);
                    myPopupWindow.setFocusable(true);
                    myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(1f);
                            // A tap outside or the back key dismisses the popup without any button
                            // having set the flag, so the page is told no file was chosen.
                            if (!handled[0]) {
                                uploadFile.onReceiveValue(null);
                            }
                        }
                    });
                    myPopupWindow.showAtLocation((View) findViewById(R.id.content), Gravity.CENTER, 0, 0);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }


    /**
     * Logs in through the server and, on success, fetches the user profile in the same chain.
     * Every non-200 reply ends the chain with an error whose message is "101", which the error
     * handler below treats as already handled and drops silently.
     */
    private void login(String userName, String pwd) {
        NetServer.getInstance()
                .login(userName, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("登录中..."))
                .doFinally(this::dismissLoading)
                .flatMap((Function<LoginResp, ObservableSource<UserInfo>>) resp -> {
                    // Code 200 stores the token and phone number in preferences before calling
                    // loginInfo, since the follow-up request is made after the token is saved.
                    if (resp.getCode() == 200) {
                        MobclickAgent.onProfileSignIn(userName);
                        SharedPreUtil.setValue(getApplicationContext(), "Token", resp.getData().getToken());
                        SharedPreUtil.setValue(getApplicationContext(), "phone", userName);
                        return NetServer.getInstance().loginInfo();
                    }
                    // Code 405 produces no dialog at all. Code 402 opens a fresh copy of this
                    // screen on the URL from the reply with "&platform=android" appended, for
                    // example a returned URL ending "?id=7" becomes "?id=7&platform=android"; any
                    // other code shows the server's message.
                    if (resp.getCode() != 405) {
                        if (resp.getCode() == 402) {
                            Intent mIntent = new Intent(NewWebviewActivity.this, NewWebviewActivity.class);
                            mIntent.putExtra("url", resp.getData().getMyselfUrl() + "&platform=android");
                            NewWebviewActivity.this.startActivity(mIntent);
                            return Observable.error(new Throwable("101"));
                        }
                        showDialogBg(resp.getMsg());
                    }
                    return Observable.error(new Throwable("101"));
                })
                .to(RxLife.to(this))
                .subscribe(info -> {
                    // Analytics failures, such as a profile without a school or VIP level, are
                    // caught here so they cannot stop the login from completing below.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("Um_Key_UserId", info.userId);
                        // A viplv value of 1 is reported as the premium label and any other value
                        // as the ordinary label; the second event below applies the same rule
                        // written the other way round.
                        map.put("Um_Key_VipType", (info.viplv.value == 1) ? "高级会员" : "普通会员");
                        map.put("Um_Key_RegSchool", info.school.cname);
                        map.put("Um_Key_PhoneBrand", Build.BRAND);
                        map.put("Um_Key_PhoneModel", Build.MODEL);
                        map.put("Um_Key_Frequency", WifiConnector.getInstance().is5GHzSupported() ? "双频" : "单频");
                        MobclickAgent.onEventObject(this, "Um_Key_LoginWeb", map);

                        Map<String, Object> loginSucMap = new HashMap<>();
                        loginSucMap.put("Um_Key_UserId", info.userId);
                        loginSucMap.put("Um_Key_VipType", (info.viplv.value != 1) ? "普通会员" : "高级会员");
                        loginSucMap.put("Um_Key_VipTime", info.viptime);
                        loginSucMap.put("Um_Key_RegSchool", info.school.cname);
                        MobclickAgent.onEventObject(this, "Um_Key_LoginSuc", loginSucMap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the profile is stored and other screens are told about the web login,
                    // this screen is replaced by the home screen.
                    MyApplication.getMyApplication().setUserInfo(info);
                    EventBus.getDefault().post(new WebLoginEvent());
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();
                }, e -> {
                    LogUtils.e("login", e.getLocalizedMessage());
                    // "101" marks the errors already dealt with inside flatMap, so no second
                    // dialog is shown for them.
                    if ("101".equals(e.getMessage())) {
                        return;
                    }
                    if (e instanceof ParseException) {
                        showDialogBg(e.getMessage());
                    } else {
                        showDialogBg(e.getMessage());
                    }
                });
    }


    @JavascriptInterface
    public void closePage() {
        finish();
    }

    @JavascriptInterface
    public void toLogin(String userName, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            Intent intent = new Intent(NewWebviewActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userName", userName);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            login(userName, pwd);
        }
    }

    /**
     * 注册事件
     *
     * @param regType   注册方式
     * @param regUser   注册用户
     * @param regStatus 注册结果
     * @param regPage   注册页面
     */
    @JavascriptInterface
    public void toUmEvent(String regType, String regUser, String regStatus, String regPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("Um_Key_RegType", regType);
        map.put("Um_Key_RegUser", regUser);
        map.put("Um_Key_RegStatus", regStatus);
        map.put("Um_Key_RegPage", regPage);
        // All four page-supplied values are sent together as one "Um_Key_Reg" analytics event.
        MobclickAgent.onEventObject(this, "Um_Key_Reg", map);
    }

    /**
     * Uploads the picked image together with the "gwid" preference value; the server's reply
     * string is handed to the page through picturePickeCallback on the UI thread, because loadUrl
     * must run there.
     */
    private void uploadFile(File file) {
        try {
            NetServer.getInstance().uploadPicture(SharedPreUtil.getString("gwid"), file)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(s -> runOnUiThread(() -> {
                        try {
                            picturePickeCallback(s);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }), e -> {
                        try {
                            // A ParseException carries a message meant for the user and is shown
                            // as is; every other failure gets the generic network message.
                            if (e instanceof ParseException) {
                                showDialogBg(e.getMessage());
                            } else {
                                showDialogBg("网络异常，请稍后再试");
                            }
                        } catch (Exception ex) {
                            LogUtils.e(ex);
                        }
                    });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    @JavascriptInterface
    public void applet(String mini_app_id) {
        String appId = "YOUR_WECHAT_APP_ID";
        final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mini_app_id;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (!api.sendReq(req)) {
            showToastMain("打开微信小程序失败");
        }
    }


    @JavascriptInterface
    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        api.sendReq(request);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void appPayCallback(String res) {
        webView.loadUrl("javascript:appPayCallback('" + res + "')");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void picturePickeCallback(String res) {
        // escape the value so it cannot break out of the JavaScript string literal
        String escaped = res == null ? null : res.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // A null reply is concatenated as the text "null", so the page receives the string 'null';
        // a reply of it's arrives as the literal 'it\'s'.
        webView.loadUrl("javascript:picturePickeCallback('" + escaped + "')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayStatus(PayEvent event) {
        switch (Integer.parseInt(event.action)) {
            case 0://支付成功
                appPayCallback("ok");
                break;
            case -2://用户取消
                appPayCallback("cancel");
                break;
            default:      //支付失败
                appPayCallback("fail");
                break;
        }
    }


    @JavascriptInterface
    public void share(String desc, String icon, String url, int share) {
        if (WeChatShareHelper.getInstance(this).isShareSupported()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher);
            switch (share) {
                case 0:
                    WeChatShareHelper.getInstance(this).shareWebPage(url, icon, bitmap, desc, 0);
                    break;
                case 1:
                    WeChatShareHelper.getInstance(this).shareWebPage(url, icon, bitmap, desc, 1);
                    break;
            }
        } else {
            Toast.makeText(this, "手机上微信版本不支持分享功能", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void customer() {
        // Opens WeChat customer service chat only when the installed WeChat reports an API level
        // at or above the one that supports it; either an old version or a refused request shows
        // the same toast.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        int wxSupportApi = api.getWXAppSupportAPI();
        // minimum WeChat API level that supports the customer service chat
        if (wxSupportApi >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_WECHAT_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            if (!api.sendReq(req)) {
                Toast.makeText(this, "当前版本暂不支持在线客服，请拨打全国热线", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "当前版本暂不支持在线客服，请拨打全国热线", Toast.LENGTH_LONG).show();

        }
    }

    @JavascriptInterface
    public void picturePicker() {
        runOnUiThread(() -> {
            if (SharedPreUtil.getValue("isX5", false)) {
                return;
            }
            LogUtils.e("NewWebViewActivity", "X5内核加载失败");
            // Missing permissions end the call here; the permission request is already shown and
            // the page must call again after it is answered.
            if (!initData()) {
                return;
            }
            //popwindow
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = mLayoutInflater.inflate(R.layout.dialog_camera, null);
            final PopupWindow myPopupWindow = new PopupWindow(convertView, RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myPopupWindow.setOutsideTouchable(true);
            TextView openCameraView = convertView.findViewById(R.id.open_from_camera);
            TextView openAlbumView = convertView.findViewById(R.id.open_album);
            TextView cancelView = convertView.findViewById(R.id.cancel);
            // The camera and album buttons mirror those in openFileChooser, but the results go
            // through onActivityResult to uploadFile, because "isX5" is false on this path.
            openCameraView.setOnClickListener(v -> {
                myPopupWindow.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showToastMain("请允许APP打开相机权限");
                        return;
                    }
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Config.getFileSPath() + "/" + System.currentTimeMillis() + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(NewWebviewActivity.this, "com.ixvedex.wifi.fileProvider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            });
            openAlbumView.setOnClickListener(v -> {
                myPopupWindow.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        {
                            showToastMain("请允许APP读取存储权限");
                            return;
                        }
                    }
                }
                Matisse.from(NewWebviewActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(320)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(REQUEST_CODE_CHOOSE);
            });
            cancelView.setOnClickListener(v -> {
                myPopupWindow.dismiss();
                if (SharedPreUtil.getValue("isX5", false)) {
                    uriValueCallback.onReceiveValue(null);
                }
            });
            backgroundAlpha(0.618f);
            myPopupWindow.setFocusable(true);
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            myPopupWindow.showAtLocation((View) findViewById(R.id.content), Gravity.CENTER, 0, 0);
        });
    }


    /**
     * Lowers or restores the alpha of the whole activity window, for example 0.618 while a picker
     * popup is open and 1 after it closes; the dim-behind flag is added on every call and never
     * cleared.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album screen answers the X5 file input with null, so the page can
        // open the chooser again.
        if (resultCode == RESULT_CANCELED && SharedPreUtil.getValue("isX5", false)) {
            uriValueCallback.onReceiveValue(null);
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> selectedUri = Matisse.obtainResult(data);
            // An empty selection leaves the page without any answer from this method.
            if (selectedUri.size() != 0) {
                // The image is decoded and compressed first, then written to a new file by
                // FileUtils.saveBitmap; that file, not the original, is what the page or the
                // upload receives.
                Bitmap bitmap = UriUtils.ImageSizeCompress(this, selectedUri.get(0));
                if (bitmap == null) {
                    showToastMain("获取照片失败，请重试");
                    if (SharedPreUtil.getValue("isX5", false)) {
                        uriValueCallback.onReceiveValue(null);
                    }
                    return;
                }
                String path = FileUtils.saveBitmap(bitmap);
                File file = new File(path);
                if (SharedPreUtil.getValue("isX5", false)) {
                    Uri uri;
                    // Same FileProvider rule as for the camera output: from API 24 only content
                    // URIs may be handed across apps.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.ixvedex.wifi.fileProvider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    uriValueCallback.onReceiveValue(uri);
                } else {
                    uploadFile(file);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // The camera returns its image only in the file behind fileUri, which must still hold
            // the URI set when the camera was launched.
            Bitmap bitmap = UriUtils.ImageSizeCompress(this, fileUri);
            if (bitmap == null) {
                showToastMain("获取照片失败，请重试");
                if (SharedPreUtil.getValue("isX5", false)) {
                    uriValueCallback.onReceiveValue(null);
                }
                return;
            }
            String path = FileUtils.saveBitmap(bitmap);
            File file = new File(path);
            if (SharedPreUtil.getValue("isX5", false)) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.ixvedex.wifi.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                uriValueCallback.onReceiveValue(uri);
            } else {
                uploadFile(file);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //在WebView中，按手机上回退的按钮时，回到WebView上一层
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) //表示按返回键
        {
            webView.goBack(); //后退
            return true; //已处理
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    /**
     * Bridge-aware client that decides, for each navigation, whether to log in natively, block it,
     * close the screen, hand it to the browser or let it load here.
     */
    public class MyWebViewClient extends X5WVJBWebViewClient {
        /**
         * The last URL allowed to load in this view; starts empty so the router-host check below
         * fails on the first navigation.
         */
        public String lastUrl = "";

        public MyWebViewClient(final WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            LogUtils.d("WebviewActivity", "onPageFinished:" + s);
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // login URLs carry the password, so they are not written to the log
            LogUtils.d("WebviewActivity", "shouldOverrideUrlLoading:" + (url.contains("login=android") ? "login=android" : url));
            if (url.contains("login=android")) {
                // userName and pwd are read from the URL's query parameters; a missing one arrives
                // as null and is passed on as such.
                Map<String, String> params = UriUtils.URLRequest(url);
                login(params.get("userName"), params.get("pwd"));
                return true;
            }
            // Pages of that site are blocked except those on its mobile subdomain, which fall
            // through to the checks below.
            if (url.contains("speedtest.cn") && !url.contains("m.speedtest.cn")) {
                return true;
            }
            // Once a page on the router host has been loaded, any further navigation closes the
            // screen instead of leaving that page.
            if (lastUrl.contains("ikuai8-wifi.com")) {
                finish();
                return true;
            }
            // Pages of other sites open in the browser, away from the JS bridge: only the host
            // this screen was opened on is shown here.
            Uri target = Uri.parse(url);
            if (url.startsWith("http") && !TextUtils.equals(target.getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, target));
                return true;
            }
            lastUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            try {
                StringBuilder failPer = new StringBuilder();
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        switch (permissions[i]) {
                            case Manifest.permission.CAMERA:
                                failPer.append("相机").append("、");
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                failPer.append("文件读写").append("");
                                break;
                        }
                    }
                }
                // The text is empty only when no labelled permission was denied; with both denied
                // it reads as the camera label, the separator and the file label.
                if (!TextUtils.isEmpty(failPer.toString())) {
                    showToastMain("未获取" + failPer.toString() + "权限");
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
