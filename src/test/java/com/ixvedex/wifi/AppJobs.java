package com.ixvedex.wifi;

import com.bumptech.glide.Glide;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.http.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import stubserver.StubServer;
import wifi.WifiConnector;

/**
 * Base of the job tests: each test gets the server stand-in on a free port, the app pointed at it
 * (wifi.server), and a phone (the device stand-in) to start the app and carry out a user's steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobs {
    protected StubServer server;
    protected Phone phone;

    @Before
    public void startWorld() throws Exception {
        server = StubServer.start(0);
        System.setProperty("wifi.server", server.url());
        // Singletons outlive one test's Application: let them be made again for this one.
        NetServer.mNetServer = null;
        HttpUtils.mHttpUtils = null;
        WifiConnector.instance = null;
        WifiConnector.getInstance().registerReceiver();
        phone = new Phone();
    }

    @After
    public void stopWorld() {
        phone.close();
        server.stop();
        Glide.tearDown();
    }

    /** A registered user logged in through the app's own login call: the token and phone are stored. */
    protected void loggedIn(String phoneNumber, String pwd) {
        agreed();
        server.addAccount(phoneNumber, pwd, "测试", "GW10001");
        String token = NetServer.getInstance().login(phoneNumber, pwd).blockingFirst().getData().getToken();
        phone.app.getSharedPreferences(".wifi_cache_data", 0).edit()
                .putString("Token", token).putString("phone", phoneNumber).commit();
    }

    /** Stores what the app stores once the user has accepted the terms. */
    protected void agreed() {
        phone.app.getSharedPreferences(".wifi_cache_data", 0).edit().putBoolean("agreen_status", true).commit();
    }
}
