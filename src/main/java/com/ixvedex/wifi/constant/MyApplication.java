package com.ixvedex.wifi.constant;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ixvedex.wifi.database.dao.DaoMaster;
import com.ixvedex.wifi.database.dao.DaoSession;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.push.UmengNotificationService;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.umeng.message.PushAgent;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import wifi.WifiConnector;

/**
 * The application: holds the shared HTTP client, the thread pool, the database session, the
 * signed-in user and the list of open activities.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public OkHttpClient okHttpClient;
    public ScheduledExecutorService threadPool;
    public DaoSession daoSession;
    public UserInfo userInfo;
    public List<Activity> activities = new ArrayList<>();

    public static MyApplication getMyApplication() {
        return instance;
    }

    /**
     * The same object as getMyApplication, used where a Context is needed.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Several subscribes have no onError; without a handler their errors would end the app.
        RxJavaPlugins.setErrorHandler(throwable -> LogUtils.e("RxJava", throwable));
        // WifiConnector needs its manager before any screen asks it about the current network.
        try {
            WifiConnector.getInstance().registerReceiver();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * One client for RxHttp and HttpUtils, 25 s timeouts. With the wifi.server property set,
     * every request goes to that server, keeping its path and query, and names the host it was
     * meant for in X-Original-Host.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(25, TimeUnit.SECONDS);
            String server = Config.getServer();
            HttpUrl serverUrl = server == null ? null : HttpUrl.parse(server);
            if (serverUrl != null) {
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    HttpUrl newUrl = url.newBuilder()
                            .scheme(serverUrl.scheme())
                            .host(serverUrl.host())
                            .port(serverUrl.port())
                            .build();
                    return chain.proceed(request.newBuilder()
                            .url(newUrl)
                            .header("X-Original-Host", url.host())
                            .build());
                });
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Shared background pool for one-off, delayed and submitted work. Its threads are daemons, so
     * they never keep the process alive.
     */
    public synchronized ScheduledExecutorService getThreadPoolUtils() {
        if (threadPool == null) {
            AtomicInteger count = new AtomicInteger();
            threadPool = Executors.newScheduledThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "app-pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
        }
        return threadPool;
    }

    /**
     * The greenDAO session over "wifi.db", created on first use.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "wifi.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Activities already finished are dropped from the list when a new one is added.
     */
    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next();
            if (item.isFinishing() || item.isDestroyed()) {
                iterator.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * Signed in means a token is stored.
     */
    public boolean islogin() {
        return !TextUtils.isEmpty(SharedPreUtil.getString("Token"));
    }

    /**
     * Runs after the user accepts the privacy terms: registers the service that receives push
     * messages.
     */
    public void initPushSDK() {
        try {
            PushAgent.getInstance(this).setPushIntentServiceClass(UmengNotificationService.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
