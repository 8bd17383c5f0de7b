/*
 * Builds every HTTP request the app makes to its server and a few outside hosts, and returns each
 * one as an RxJava Observable that the caller subscribes to. It is reached through the lazily
 * created singleton from getInstance, whose constructor installs a global RxHttp hook that adds
 * the shared headers from getHeader to each request. Some methods switch that hook off with
 * setAssemblyEnabled(false) and add the same headers themselves. Most calls are wrapped in the
 * RxJava timeout operator using time_out. The request is only built and sent once the returned
 * Observable is subscribed, except in saveUserConnect, which subscribes itself.
 */
package com.ixvedex.wifi.net;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvedex.wifi.RxHttp;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.database.entity.ConnectWiFiEntity;
import com.ixvedex.wifi.database.entity.PayEntity;
import com.ixvedex.wifi.database.entity.SchoolWifiEntity;
import com.ixvedex.wifi.model.IkuiAuthModel;
import com.ixvedex.wifi.model.UserConnectModel;
import com.ixvedex.wifi.net.resp.AppVersionResp;
import com.ixvedex.wifi.net.resp.ApplyDataResp;
import com.ixvedex.wifi.net.resp.AuthInfo;
import com.ixvedex.wifi.net.resp.ConnectInfo;
import com.ixvedex.wifi.net.resp.CustomerResp;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.FeedbackResp;
import com.ixvedex.wifi.net.resp.GwidInfo;
import com.ixvedex.wifi.net.resp.IkuiAuthResp;
import com.ixvedex.wifi.net.resp.LoginResp;
import com.ixvedex.wifi.net.resp.MessageResp;
import com.ixvedex.wifi.net.resp.NotifyResp;
import com.ixvedex.wifi.net.resp.PayListResp;
import com.ixvedex.wifi.net.resp.PcConnectResp;
import com.ixvedex.wifi.net.resp.PriceResp;
import com.ixvedex.wifi.net.resp.RegConfig;
import com.ixvedex.wifi.net.resp.SchoolGwidResp;
import com.ixvedex.wifi.net.resp.SchoolMsgResp;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.net.resp.Welfareresp;
import com.ixvedex.wifi.utils.DeviceBrandVerdict;
import com.ixvedex.wifi.utils.SharedPreUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

import rxhttp.RxHttpPlugins;

/**
 * Holds no request state of its own; every call reads the token, gwid and android_id from
 * SharedPreUtil when its request is built, so a newly saved value is used by the next request.
 */
public class NetServer {
    /**
     * Set only by getInstance on first use; creating another NetServer directly runs the
     * constructor again and replaces the global RxHttp plugin setup.
     */
    public static NetServer mNetServer;
    /**
     * Seconds passed to RxJava's timeout operator, which errors with a TimeoutException if no item
     * arrives within 25 s; feedBack uses 15 and getNetStatus 5 instead.
     */
    public final int time_out = 25;

    public NetServer() {

        // Configures RxHttp globally, not per instance, so it must run before any request is
        // built; getInstance ensures that on first access.
        RxHttpPlugins.init(MyApplication.getMyApplication().getOkHttpClient())//设置OkClient，如果无特殊需求，可不调用
                .setDebug(false)
                .setOnParamAssembly(p -> {
                    // The assembly callback runs for each request that keeps assembly enabled, so
                    // getHeader is evaluated anew each time and picks up the current token.
                    p.addAllHeader(getHeader());

                    return p;
                });
    }

    /**
     * 通用header
     */
    private Map<String, String> getHeader() {
        // Builds a fresh map on every call so header values such as the token are never cached
        // between requests.
        Map<String, String> map = new HashMap<>();
        // Joins brand and model with a bar and upper-cases the result, e.g. brand "abc" and model
        // "d1" give "ABC|D1".
        map.put("model", (Build.BRAND + "|" + Build.MODEL).toUpperCase());
        // Version code and name are fixed literals here, not read from the package, so both must
        // be kept in step by hand.
        map.put("apkVersion", String.valueOf(229));
        map.put("apkVersionName", "2.2.9");
        map.put("token", SharedPreUtil.getString("Token"));
        map.put("platform", "android");
        // OkHttp's FORCE_NETWORK renders as "no-cache", asking that the request not be answered
        // from a cache.
        map.put("Cache-Control", CacheControl.FORCE_NETWORK.toString());
        // Any exception while reading android_id is swallowed, so the only effect of a failure is
        // that the androidId header is left out.
        try {
            // The header is added only for a non-empty id; an empty or absent value sends no
            // androidId header at all.
            if (!TextUtils.isEmpty(SharedPreUtil.getString("android_id"))) {
                map.put("androidId", SharedPreUtil.getString("android_id"));
            }

        } catch (Exception e) {

        }

        return map;
    }

    /**
     * Not synchronized; the first caller creates the instance and the global RxHttp setup.
     */
    public static NetServer getInstance() {
        if (mNetServer == null) {
            mNetServer = new NetServer();
        }
        return mNetServer;
    }

    //登录，登录方式1
    public Observable<LoginResp> login(String phoneNumer, String password) {
        // Relative paths like this one are resolved against RxHttp's default domain, while methods
        // that pass a full URL go to that host instead.
        return RxHttp.postJson("/api/v2/h5/login")
                .tag("login")
                .add("phone", phoneNumer)
                .add("pwd", password)
                .asClass(LoginResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //验证码登录
    public Observable<LoginResp> loginSms(String phoneNumer, String verificationCode) {
        return RxHttp.postJson("/api/v2/h5/login-sms")
                .tag("login")
                .add("phone", phoneNumer)
                .add("code", verificationCode)
                .asClass(LoginResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //修改密码
    public Observable<DataNullResp> modifyPwd(String phoneNumer, String verificationCode, String passWord) {
        // Only the new password is placed in the body; the phone and code parameters are accepted
        // but not sent.
        return RxHttp.postJson("/api/v2/h5/modify-pwd")
                .tag("modify-pwd")
                .add("pwd", passWord)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //获取验证码
    public Observable<DataNullResp> getCode(String phoneNumer, int optType) {
        // optType is sent as "type" and selects which kind of code the server issues.
        return RxHttp.postJson("/api/v2/h5/sms/code")
                .tag("code")
                .add("phone", phoneNumer)
                .add("type", optType)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //实名认证
    public Observable<DataNullResp> apply(String optype) {
        // Shares the "code" tag with getCode, deleted and getApplyData, so anything that acts on
        // requests by tag treats them as one group.
        return RxHttp.postJson("/api/v2/h5/user/apply")
                .tag("code")
                .add("optype", optype)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //注销账户
    public Observable<DataNullResp> deleted(String phone, String code) {
        return RxHttp.postJson("api/v2/h5/deleted")
                .tag("code")
                .add("phone", phone)
                .add("code", code)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //获取名验证信息
    public Observable<AuthInfo> authInfo() {
        // asResponse and asResponseList use a parser different from asClass, which maps the whole
        // body straight onto the given class.
        return RxHttp.get("/api/v2/h5/user/auth-info").tag("auth-info")
                .asResponse(AuthInfo.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //实名认证信息
    public Observable<List<ApplyDataResp>> getApplyData() {
        return RxHttp.postJson("/api/v2/h5/user/apply/my").tag("code")
                .asResponseList(ApplyDataResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //用户登录信息
    public Observable<UserInfo> loginInfo() {
        // The gwid stored in preferences is read at the moment the request is built; if none is
        // stored, whatever SharedPreUtil returns is sent.
        return RxHttp.postJson("/api/v2/h5/user/login-info").tag("login-info")
                .add("gwid", SharedPreUtil.getString("gwid"))
                .asResponse(UserInfo.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //联网
    public Observable<ConnectInfo> connect(int userType, String gwID, String userIP, String mac) {
        // Assembly is disabled and the common headers are added explicitly instead; note which
        // argument goes into which field: mac is sent as "gwid" and gwID as "mac".
        return RxHttp.postJson("/api/v2/h5/user/connect").setAssemblyEnabled(false).addAllHeader(getHeader()).tag("login-info").add("gwid", mac)
                .add("isExp", userType)
                .add("platform", "android")
                .add("mac", gwID)
                .add("userIp", userIP)
                .asResponse(ConnectInfo.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //断网
    public Observable<DataNullResp> connestStatus(String gwID, String userIP, int connectType) {
        // connectType is sent as onlineState; this path lacks the v2 prefix most other endpoints
        // use.
        return RxHttp.postJson("/api/h5/user/online/submit").setAssemblyEnabled(false).addAllHeader(getHeader()).tag("submit")
                .add("userIp", userIP)
                .add("onlineState", connectType)
                .add("mac", gwID)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //反馈登录异常
    public Observable<DataNullResp> feedBack(int userID, int type, String remark, List<ActionEntity> users, List<ConnectWiFiEntity> connectWiFiEntity, String country, String networkStatus, String apDevice) {
        // The two log lists are serialized into JSON arrays in the body; the whole call gets a
        // shorter 15 s timeout.
        return RxHttp.postJson("/api/v2/h5/user/feedback")
                .add("type", type)
                .add("feedback", remark)
                .add("platform", "android")
                .add("apLog", connectWiFiEntity)
                .add("opLog", users)
                .add("userId", userID)
                .add("address", country)
                .add("networkStatus", networkStatus)
                .add("apDevice", apDevice)
                .tag("feedback")
                .asClass(DataNullResp.class)
                .timeout(15, TimeUnit.SECONDS);
    }

    //获取通知公告公告信息
    public Observable<MessageResp> notifyList(int page, int limit) {
        // page and limit are passed through unchanged, so their numbering base is whatever the
        // server expects.
        return RxHttp.postJson("/api/v2/h5/user/notify-list")
                .add("page", page)
                .add("limit", limit)
                .asResponse(MessageResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //获取通知公告详细信息
    public Observable<MessageResp.DataBean> notifyDetails(int notifyid) {
        // The id becomes the last path segment, e.g. 12 gives /api/v2/h5/user/notifydetails/12.
        return RxHttp.postJson("/api/v2/h5/user/notifydetails/" + notifyid)
                .asResponse(MessageResp.DataBean.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //查询最新公告信息
    public Observable<NotifyResp> notifyLast() {
        return RxHttp.postJson("/api/v2/h5/user/notifylast")
                .asResponse(NotifyResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //反馈列表
    public Observable<FeedbackResp> feedbackList(int state, int page, int limit) {
        // state is sent under the key "status".
        return RxHttp.postJson("/api/v2/h5/user/myfeedback")
                .add("page", page)
                .add("limit", limit)
                .add("status", state)
                .asResponse(FeedbackResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //反馈详细信息
    public Observable<FeedbackResp.DataBean> feedbackDetails(int id) {
        // Same path-suffix pattern as notifyDetails, using the feedback id.
        return RxHttp.postJson("/api/v2/h5/user/feedbackdetails/" + id)
                .asResponse(FeedbackResp.DataBean.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //获取定价列表
    public Observable<List<PriceResp>> priceList(String netId) {
        // netId is sent as "gwid", so the price list depends on the network the caller passes in.
        return RxHttp.postJson("/api/v2/h5/user/vipfee-template")
                .add("gwid", netId)
                .add("platform", "android")
                .asResponseList(PriceResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //申请支付
    public Observable<PayEntity> pay(int id, String phoneNumer) {
        // id must be one of the template ids from priceList; it is sent as vipfeeTemplateId
        // together with fixed channel and platform values.
        return RxHttp.postJson("/api/v2/h5/user/vipfee-submit")
                .add("username", phoneNumer)
                .add("vipfeeTemplateId", id)
                .add("orderChannel", "wifi")
                .add("phonePlatform", "android")
                .asResponse(PayEntity.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //支付信息列表
    public Observable<PayListResp> payList(int page, int limit) {
        return RxHttp.postJson("/api/v2/h5/user/vipfee-record")
                .add("page", page)
                .add("limit", limit)
                .asResponse(PayListResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }


    /**
     * Parses into a raw List, so element types are whatever the parser produces and callers must
     * cast them.
     */
    public Observable<List> orderRecord(String orderNo) {
        return RxHttp.get("/api/v2/h5/user/order-record/" + orderNo)
                .asResponse(List.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //用户登陆之前需要查询认证的相关信息
    public Observable<SchoolGwidResp> getSchoolGwid(double latitude, double longitude, String apMac) {
        // Sends the device location and the access point MAC with headers added directly,
        // bypassing the global assembly hook.
        return RxHttp.postJson("/api/v2/h5/user/school-gwid").setAssemblyEnabled(false).addAllHeader(getHeader()).tag("school-gwid")
                .add("lat", latitude)
                .add("lon", longitude)
                .add("mac", apMac)
                .asResponse(SchoolGwidResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }


    public Observable<String> uploadPicture(String gwid, File file) {
        // Sent as a multipart form: gwid as a text field and the file as the "file" part.
        return RxHttp.postForm("/api/v2/h5/reg-uploadidcard")
                .add("gwid", gwid)
                .addFile("file", file)
                .asResponse(String.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<RegConfig> regConfig(String gwid) {
        // The gwid becomes the final path segment of a GET, so an empty value changes the path
        // itself.
        return RxHttp.get("/api/v2/h5/reg-conf/" + gwid)
                .asResponse(RegConfig.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<DataNullResp> register(String username, String phonenumber, String verificationCode, String password) {
        return RxHttp.postJson("/api/v2/h5/reg")
                .tag("reg")
                .add("realname", username)
                .add("phone", phonenumber)
                .add("code", verificationCode)
                .add("pwd", password)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<DataNullResp> resetPwd(String phoneNumer, String verificationCode, String password) {
        return RxHttp.postJson("/api/v2/h5/reset-pwd")
                .tag("reset-pwd")
                .add("phone", phoneNumer)
                .add("code", verificationCode)
                .add("pwd", password)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<AppVersionResp> getVersion() {
        // Unlike getVersionV2 this asks without any architecture information.
        return RxHttp.postJson("/api/admin/app/info/android")
                .asResponse(AppVersionResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<AppVersionResp> getVersionV2() {
        // Picks the build matching the CPU width: a 64-bit device gets sysbit=64 in the query
        // string, any other gets sysbit=32.
        if (DeviceBrandVerdict.is64bit()) {
            return RxHttp.postJson("/api/admin/app/v2/info?platform=android&sysbit=" + 64 + "")
                    .asResponse(AppVersionResp.class)
                    .timeout(time_out, TimeUnit.SECONDS);
        } else {
            return RxHttp.postJson("/api/admin/app/v2/info?platform=android&sysbit=" + 32 + "")
                    .asResponse(AppVersionResp.class)
                    .timeout(time_out, TimeUnit.SECONDS);
        }
    }

    //扫码登录
    public Observable<DataNullResp> connectpc(String qrcodeStr) {
        // Sends the scanned QR content as-is; the server decides what it means.
        return RxHttp.postJson("/api/v2/h5/pc-user/connectpc").add("qrcodeStr", qrcodeStr)
                .tag("user-connect")
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //二维码信息
    public Observable<PcConnectResp> qrcode(String mac) {
        // The MAC is put into the path, so its format must match what the server stores.
        return RxHttp.get("/api/v2/h5/pc-user/qrcode-info/" + mac)
                .tag("user-connect")
                .asResponse(PcConnectResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }


    /**
     * The global hook is still enabled here and getHeader is also added by hand, and the token
     * header is set once more; no timeout operator is applied.
     */
    public Observable<String> getWifiAddress(String wifiHighMac, String gwid) {
        return RxHttp.postJson("/api/v2/h5/user/wifi/apinfo")
                .addAllHeader(getHeader()).
                addHeader("token", SharedPreUtil.getString("Token"))
                .add("wifiHighMac", wifiHighMac)
                .add("gwid", gwid)
                .asResponse(String.class);
    }


    public Observable<GwidInfo> getGwid() {
        // An absolute URL, so this GET goes to that host and not to the default domain; the body
        // is mapped with asClass.
        return RxHttp.get("http://wifi.netvendor.example/gwid.json")
                .asClass(GwidInfo.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<SchoolMsgResp> getSchoolMsg() {
        return RxHttp.postJson("/api/h5/sms/user/notify").tag("notify")
                .asResponse(SchoolMsgResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<List<SchoolWifiEntity>> getSchoolWifiInfo(String mac) {
        // Uses an absolute URL with its own port; on a GET, add puts mac into the query string,
        // and no timeout operator is applied.
        return RxHttp.get("https://manager.wifi.netvendor.example:4430/api/device-entity-list-by-mac-not-auth").add("mac", mac).tag("reauth")
                .asResponseList(SchoolWifiEntity.class);
    }

    public Observable<DataNullResp> reauth() {
        return RxHttp.postJson("/api/v2/h5/sms/user/reauth").tag("reauth")
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public void saveUserConnect(UserConnectModel userConnectModel) {
        // The model is turned into a JSON string with Gson and its fields are merged into the body
        // by addAll.
        RxHttp.postJson("https://manager.wifi.netvendor.example:4430/api/wifi/user-connect")
                .addAll(new Gson().toJson(userConnectModel)).tag("user-connect").asClass(DataNullResp.class).subscribe(new Consumer<DataNullResp>() {
                    // Subscribes immediately, so calling this method sends the request; a
                    // successful response is ignored.
                    @Override
                    public void accept(DataNullResp dataNullResp) throws Throwable {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Failures are only printed, so callers get no signal that the save did
                        // not reach the server.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Sends every field of the model as a query parameter to an outside portal, with the app's
     * headers added manually and release_type fixed at 2.
     */
    public Observable<IkuiAuthResp> toIkuaiType2(IkuiAuthModel iIkuaiUserAuth) {
        return RxHttp.get("https://portal.ikuai8-wifi.com/Action/webauth-up")
                .tag("code")
                .setAssemblyEnabled(false)
                .addAllHeader(getHeader())
                .add("type", iIkuaiUserAuth.type)
                .add("custom_name", iIkuaiUserAuth.custom_name)
                .add("user_ip", iIkuaiUserAuth.user_ip)
                .add("timestamp", iIkuaiUserAuth.timestamp)
                .add("mac", iIkuaiUserAuth.mac)
                .add("upload", iIkuaiUserAuth.upload)
                .add("download", iIkuaiUserAuth.download)
                .add("token", iIkuaiUserAuth.token)
                .add("timeout", iIkuaiUserAuth.timeout)
                .add("release_type", 2)
                .asClass(IkuiAuthResp.class);
    }

    public Observable<Welfareresp> getWelfare(int userId) {
        // userId is passed in by the caller rather than taken from preferences.
        return RxHttp.postJson("/api/v2/h5/user/wifi/welfare")
                .add("platform", "android")
                .add("userId", userId)
                .asResponse(Welfareresp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //拿到用户到福利信息
    public Observable<DataNullResp> getUserdWelfare() {
        // The platform is fixed in the path, and the reply is parsed as a body with no data
        // content.
        return RxHttp.get("/api/v2/h5/user/wifi/user-welfare/android")
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    //使用福利
    public Observable<DataNullResp> usedWelfare(int userId, List<Long> welfareIds) {
        // The id list is sent as a JSON array alongside the user id.
        return RxHttp.postJson("/api/v2/h5/user/wifi/user-welfare/add")
                .add("welfareIds", welfareIds)
                .add("userId", userId)
                .asClass(DataNullResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<CustomerResp> getKeFuMsg() {
        // Reads gwid from preferences each time and puts it in the path, so it follows whichever
        // network is stored at that moment.
        return RxHttp.get("/api/v2/h5/user/school-op/" + SharedPreUtil.getString("gwid"))
                .asResponse(CustomerResp.class)
                .timeout(time_out, TimeUnit.SECONDS);
    }

    public Observable<String> getNetStatus() {
        // A plain GET to a public site with a 5 s limit, so if the network cannot reach it the
        // Observable errors quickly instead of waiting the usual 25 s.
        return RxHttp.get("https://www.baidu.com")
                .asClass(String.class)
                .timeout(5, TimeUnit.SECONDS);
    }
}
