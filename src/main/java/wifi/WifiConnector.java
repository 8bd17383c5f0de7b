/*
 * connect picks the strongest matching scan result and retries the lookup once a second later if
 * none is found. connectNetwork then enables a saved configuration or adds a new one that
 * createConfiguration builds from the cipher type getCipherType derives. A saved configuration
 * that has not given a target connection after two seconds is replaced by a freshly built one. The
 * receiver turns WiFi on and off events and connection changes into listener calls, holding back
 * repeats within 500 ms, and logs detailed connection states; the remaining methods are queries
 * and simple commands on the current connection.
 */
package wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that scans for and joins the one target network and reports WiFi changes to a single
 * listener. registerReceiver must run first, as most methods use wifiManager without a null
 * check.
 */
public class WifiConnector {

    /**
     * Created on first getInstance call; every caller then shares this object's wifiManager,
     * listener and receiver flag.
     */
    public static WifiConnector instance;
    /**
     * Set only by registerReceiver; null before then.
     */
    public WifiManager wifiManager;
    /**
     * A single listener: setListener replaces the previous one, and every callback is skipped
     * while it is null.
     */
    public WifiListener listener;
    /**
     * Time in ms of the last onConnectSussess report, used to drop repeats within 500 ms; reset to
     * 0 when another network is seen.
     */
    public long lastConnectTime = 0;
    public boolean receiverRegistered = false;

    /**
     * Creates the instance on first call only; this neither fetches wifiManager nor registers the
     * receiver.
     */
    public static WifiConnector getInstance() {
        if (instance == null) {
            instance = new WifiConnector();
        }
        return instance;
    }

    /**
     * Maps the current RSSI in dBm to a level where 1 is strongest: -60 gives 1, -70 gives 2, -80
     * gives 3. With no connection info the weakest level, 3, is returned.
     */
    public int getSignalLevel() {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo == null) {
            return 3;
        }
        if (wifiInfo.getRssi() >= -66) {
            return 1;
        } else if (wifiInfo.getRssi() < -66 && wifiInfo.getRssi() >= -72) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns the RSSI of the current connection in dBm.
     */
    public int getRssi() {
        WifiInfo wifiInfo = getConnectionInfo();
        return wifiInfo.getRssi();
    }

    /**
     * Keeps only target entries, in the order getScanResults gives them; returns an empty list,
     * not null, before registerReceiver or while WiFi is off.
     */
    public List<ScanResult> getFilteredScanResults() {
        List<ScanResult> wifiList = new ArrayList<>();
        if (wifiManager == null || !isWifiEnabled()) {
            return wifiList;
        }
        List<ScanResult> allWifiList = wifiManager.getScanResults();
        for (ScanResult scanResult : allWifiList) {
            LogUtils.e("rx", "ssid:" + scanResult.SSID + "\t" + "bssid:" + scanResult.BSSID);
            if (isTargetSsid(scanResult.SSID)) {
                wifiList.add(scanResult);
            }
        }
        return wifiList;
    }

    public void registerReceiver() {
        // receiverRegistered marks the receiver as registered, so repeated calls register only
        // once, and a call after unregisterReceiver registers it again.
        if (!receiverRegistered) {
            // Both the service and the registration use the application context, and
            // unregisterReceiver uses the same context.
            wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // A custom action that onReceive handles exactly like NETWORK_STATE_CHANGED_ACTION.
            filter.addAction("com.ixvedex.wifi.connectStatus");
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            MyApplication.getInstance().getApplicationContext().registerReceiver(wifiReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * True when the current DHCP info reports a non-zero lease duration; zero is taken as no
     * lease.
     */
    public boolean hasDhcpLease() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo.leaseDuration != 0;
    }

    public boolean is5GHzSupported() {
        return wifiManager.is5GHzBandSupported();
    }

    /**
     * 当前连接的WiFi是否是目标WiFi
     */
    public boolean isConnectedToTarget() {
        // Matches by network name only; which access point (BSSID) the device joined is not
        // checked.
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        if (isTargetSsid(wifiInfo.getSSID())) {
            return true;
        }
        return false;
    }

    public boolean isWifiEnabled() {
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * Errors from unregistering are printed and swallowed; the flag is cleared only after a
     * successful unregister, so a failed call leaves it true.
     */
    public void unregisterReceiver() {
        try {
            if (receiverRegistered) {
                MyApplication.getInstance().getApplicationContext().unregisterReceiver(wifiReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without trying when WiFi is already on or registerReceiver has not run, so
     * false does not always mean the switch failed.
     */
    public boolean enableWifi() {
        if (wifiManager != null && !isWifiEnabled()) {
            return wifiManager.setWifiEnabled(true);
        }
        return false;
    }

    /**
     * The result of startScan is ignored; new results come later through
     * SCAN_RESULTS_AVAILABLE_ACTION and getScanResults.
     */
    public void startScan() {
        wifiManager.startScan();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * WEP is tested before WPA, so a string with both maps to WEP. Examples:
     * "[WPA2-PSK-CCMP][ESS]" gives WIFICIPHER_WPA, "[ESS]" gives WIFICIPHER_NOPASS, and "" gives
     * WIFICIPHER_INVALID, for which createConfiguration sets no security fields.
     */
    public final String getCipherType(String capabilities) {
        if (capabilities.isEmpty()) {
            return "WIFICIPHER_INVALID";
        } else if (capabilities.contains("WEP")) {
            return "WIFICIPHER_WEP";
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2")
                || capabilities.contains("WPS")) {
            return "WIFICIPHER_WPA";
        } else {
            return "WIFICIPHER_NOPASS";
        }
    }

    /**
     * again true marks the first attempt, whose failures are silent so connect can retry; again
     * false is the last attempt, whose failures call onConnectFail when a listener is set.
     */
    public ScanResult findTargetScanResult(boolean again) {
        List<ScanResult> allWifiList = wifiManager.getScanResults();
        LogUtils.i("rx", "scanResults:" + allWifiList.size());
        LogUtils.i("rx", "again:" + again);
        // An empty list starts a fresh scan. The first try (again true) continues and returns
        // null; the retry (again false) reports onConnectFail, as it does below when the target
        // is not among the results.
        if (allWifiList.size() == 0) {
            // A new scan is requested even on the first attempt, so the retry a second later may
            // see fresh results.
            wifiManager.startScan();
            if (!again && listener != null) {
                listener.onConnectFail();
                return null;
            }
        }
        // 按照信号强度排序
        Collections.sort(allWifiList, new Comparator<ScanResult>() {
            // o2.level - o1.level puts the stronger signal first: for levels -50 and -70 the
            // compare gives -20, so the -50 entry comes first. dBm levels are small, so the
            // subtraction cannot overflow.
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // 信号强的排在前面
                return o2.level - o1.level;
            }
        });
        // The sort above reorders the list from getScanResults in place before the search.
        ScanResult targetScanResult = null;
        // After sorting, the first match is the strongest target access point when several share
        // the name.
        for (ScanResult s : allWifiList) {
            LogUtils.i("rc", "ssid:" + s.SSID + "\tbssid:" + s.BSSID);
            if (isTargetSsid(s.SSID)) {
                targetScanResult = s;
                break;
            }
        }
        if (targetScanResult == null && !again && listener != null) {
            listener.onConnectFail();
        }
        return targetScanResult;
    }

    /**
     * Disables the current network rather than removing it, so its saved configuration stays for
     * later use.
     */
    public void disconnect() {
        WifiInfo wifiInfo = getConnectionInfo();
        wifiManager.disableNetwork(wifiInfo.getNetworkId());
    }

    /**
     * With no target found, the first attempt schedules connect(false) on the app thread pool
     * after one second and returns true to mean a retry is pending; the retry returns false after
     * findTargetScanResult has reported onConnectFail. With a target found, the result of
     * connectNetwork is returned, with initialConnect false so a saved configuration is tried
     * first.
     */
    public boolean connect(boolean again) {
        ScanResult targetScanResult = findTargetScanResult(again);
        LogUtils.d("rx", "开始连接WIFI");
        if (targetScanResult == null) {
            if (again) {
                MyApplication.getMyApplication().getThreadPoolUtils().schedule(() -> {
                    // 1秒后再扫描一次
                    connect(false);
                }, 1, TimeUnit.SECONDS);
            }
            return again;
        }
        LogUtils.d("rx", "开始连接WIFI:" + targetScanResult.BSSID);
        return connectNetwork(targetScanResult.SSID, targetScanResult.capabilities, false);
    }

    /**
     * Logging only; no state changes.
     */
    public final void logStatus(String ssid, String status) {
        LogUtils.d("rx", "ssid:" + ssid + "\tmsg:" + status);
    }

    /**
     * A valid key is exactly 10, 26 or 58 characters, all hex digits: "0123456789" passes, while
     * "abcdefghij" fails at 'g'. createConfiguration uses this to decide whether to quote a WEP
     * key.
     */
    public final boolean isValidWepKey(String wepKey) {
        if (wepKey == null) {
            return false;
        }

        final int len = wepKey.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            final char c = wepKey.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是目标WiFi的SSID
     */
    public boolean isTargetSsid(String ssid) {
        // Quotes are stripped and case is ignored, so a quoted name and an upper-case name both
        // match. ssid must not be null.
        String upperSsid = ssid.toUpperCase().replaceAll("\"", "");
        if (upperSsid.equals("acmewifi".toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * The name is wrapped in quotes before the isAlreadyConnected check, because WifiInfo.getSSID
     * reports a UTF-8 name in quotes and that check compares exactly; the check may itself remove
     * or disable the current network before returning false. initialConnect true forces a new
     * configuration even when one is saved. Returns true when already connected, otherwise whether
     * enableNetwork succeeded.
     */
    public final boolean connectNetwork(final String ssid, String capabilities, boolean initialConnect) {
        // 2.判断这个要连接的热点是否已连接
        if (isAlreadyConnected("\"" + ssid + "\"")) {
            // Already on the target, so nothing is added, enabled or scheduled.
            return true;
        }
        // 3.热点id（netId）对应的热点未连接
        boolean connStatus = false;
        // Also null when location permission is missing on API 23 and later, which sends the call
        // down the new-configuration path.
        WifiConfiguration config = findConfiguredNetwork(ssid);
        if (initialConnect || config == null) {
            // 上次连接失败后后，再次连接
            WifiConfiguration newConfig = createConfiguration(ssid, getCipherType(capabilities));
            // addNetwork returns the new id, or -1 when the add fails; enableNetwork with
            // disableOthers true makes the device switch to this network.
            int mCurrentNetId = wifiManager.addNetwork(newConfig);
            LogUtils.e("rx", "mCurnentNetId:" + mCurrentNetId);
            connStatus = wifiManager.enableNetwork(mCurrentNetId, true);
            // updateNetwork runs only for a positive id, so a failed add is not updated.
            if (mCurrentNetId > 0) {
                wifiManager.updateNetwork(newConfig);
            }
        } else {
            // 第一次连接，用已有的config连接
            // 5.热点config已存在，直接使用config连接热点
            int mCurrentNetId = config.networkId;
            LogUtils.e("rc", "mCurnentNetId:" + mCurrentNetId);
            // The saved configuration is tried first; if enabling it fails, it is removed from the
            // saved networks.
            connStatus = wifiManager.enableNetwork(mCurrentNetId, true);
            LogUtils.e("rx", "connStatus:" + connStatus);
            if (!connStatus) {
                // 连接失败时，移除连接
                wifiManager.removeNetwork(config.networkId);
            }
            // After two seconds, if the target is still not connected, calls again with
            // initialConnect true; that call takes the new-configuration branch, which schedules
            // nothing, so this path retries at most once.
            MyApplication.getMyApplication().getThreadPoolUtils().schedule(() -> {
                if (!isConnectedToTarget()) {
                    connectNetwork(ssid, capabilities, true);
                }
            }, 2, TimeUnit.SECONDS);
        }
        return connStatus;
    }

    /**
     * Strips quotes from each saved SSID and compares it exactly, so case matters here, unlike in
     * isTargetSsid. The loop runs from the end, so with duplicate names the last saved entry wins;
     * an entry that throws is printed and skipped.
     */
    public final WifiConfiguration findConfiguredNetwork(String ssid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyApplication.getInstance()
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (int i = configuredNetworks.size() - 1; i >= 0; i--) {
            try {
                WifiConfiguration config = configuredNetworks.get(i);
                String cSSID = config.SSID.replaceAll("\"", "");
                LogUtils.e("CCCCC", "cSSID：" + cSSID + "\tSSID:" + ssid);
                if (cSSID.equals(ssid)) {
                    return config;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断当前是否已连接到该ssid
     */
    public final boolean isAlreadyConnected(String ssid) {
        // ssid must be in the quoted form getSSID reports. A DISCONNECTED supplicant state removes
        // the current network, and a connection to a different SSID disables it; both return
        // false.
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            SupplicantState wifiState = connectionInfo.getSupplicantState();
            if (SupplicantState.DISCONNECTED == wifiState) {
                // -1 means the connection has no network id, so there is nothing to remove.
                if (connectionInfo.getNetworkId() != -1) {
                    wifiManager.removeNetwork(connectionInfo.getNetworkId());
                }
                return false;
            }
            String connectedWifiSSID = connectionInfo.getSSID();
            if (!TextUtils.isEmpty(connectedWifiSSID)) {
                if (!TextUtils.equals(ssid, connectedWifiSSID)) {
                    if (connectionInfo.getNetworkId() != -1) {
                        wifiManager.disableNetwork(connectionInfo.getNetworkId());
                    }
                    return false;
                }
            }
            if (TextUtils.equals(ssid, connectedWifiSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a configuration that is not yet saved; the caller passes it to addNetwork. Only one
     * of the three cipher blocks below can match, and any other type, such as WIFICIPHER_INVALID,
     * leaves only the quoted SSID and empty sets.
     */
    public final WifiConfiguration createConfiguration(String ssid, String cipherType) {
        WifiConfiguration configuration = new WifiConfiguration();
        // All five sets are cleared first, so only the bits set below end up in them.
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = "\"" + ssid + "\"";// 双引号引用起来
        // 设置密码
        if (cipherType.equals("WIFICIPHER_NOPASS")) {
            // No key management means an open network with no key.
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // For WPA
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        }
        if (cipherType.equals("WIFICIPHER_WEP")) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // For WPA
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            // A key that passes isValidWepKey is stored as is, as hex; otherwise it is wrapped in
            // quotes, the form for an ASCII key.
            String pwd = "WIFI_PASSWORD_PLACEHOLDER";
            if (isValidWepKey(pwd)) {
                configuration.wepKeys[0] = pwd;
            } else {
                configuration.wepKeys[0] = "\"".concat(pwd).concat("\"");
            }
            // Transmits with slot 0, the only slot filled above.
            configuration.wepTxKeyIndex = 0;
        }
        if (cipherType.equals("WIFICIPHER_WPA")) {
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            String pwd = "WIFI_PASSWORD_PLACEHOLDER";
            // The quotes mark preSharedKey as a passphrase rather than a raw hex key.
            configuration.preSharedKey = "\"" + pwd + "\"";
        }
        return configuration;
    }

    /**
     * WiFi开关、扫描结果和连接状态的广播
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        // Any exception while handling a broadcast is printed and swallowed, so one bad broadcast
        // does not crash the app.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case WifiManager.WIFI_STATE_CHANGED_ACTION://wifi状态变化的情况
                        // A broadcast missing the extra is treated as WIFI_STATE_UNKNOWN, which is
                        // only logged.
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                                WifiManager.WIFI_STATE_UNKNOWN);
                        switch (wifiState) {
                            case WifiManager.WIFI_STATE_DISABLING:
                                logStatus("", "WiFi关闭中");
                                break;
                            case WifiManager.WIFI_STATE_DISABLED:
                                logStatus("", "WiFi关闭");
                                if (listener != null) {
                                    listener.onClose();
                                }
                                break;
                            case WifiManager.WIFI_STATE_ENABLING:
                                logStatus("", "WiFi开启中");
                                break;
                            case WifiManager.WIFI_STATE_ENABLED:
                                logStatus("", "WiFi已开启");
                                // Starts a scan as soon as WiFi is on and before onOpen, so a
                                // connect call made from onOpen can find results.
                                startScan();
                                if (listener != null) {
                                    listener.onOpen();
                                }
                                break;
                            case WifiManager.WIFI_STATE_UNKNOWN:
                                logStatus("", "WiFi未知");
                                break;
                        }
                        break;
                    case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean resultsUpdated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                            logStatus("", "SCAN_RESULTS_AVAILABLE_ACTION:" + resultsUpdated);
                        } else {
                            logStatus("", "SCAN_RESULTS_AVAILABLE_ACTION");
                        }
                        break;
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    case "com.ixvedex.wifi.connectStatus"://连接状态改变的情况
                        // State comes from the current connection info, not the intent, so both
                        // actions, including the custom one, are judged the same way.
                        WifiInfo wifiInfo = getConnectionInfo();
                        LogUtils.e("rx", "wifiReceiver：" + wifiInfo.getSSID() + "\t" + wifiInfo.getBSSID());
                        if (isTargetSsid(wifiInfo.getSSID())) {
                            LogUtils.e("rx", "AcmeWIFI：" + lastConnectTime);
                            LogUtils.e("rx", "AcmeWIFI：" + (System.currentTimeMillis() - lastConnectTime > 500));
                            // Example: target broadcasts at 1000 ms and 1300 ms report once, since
                            // only 300 ms passed; one at 1600 ms reports again, as 600 ms have
                            // passed since the last report.
                            if (System.currentTimeMillis() - lastConnectTime > 500) {
                                lastConnectTime = System.currentTimeMillis();
                                if (listener != null) {
                                    listener.onConnectSussess(wifiInfo);
                                }
                            }
                        } else {
                            // onConnectOther is held back within 500 ms of a target report, and
                            // resetting lastConnectTime to 0 lets the next target broadcast report
                            // at once.
                            if (System.currentTimeMillis() - lastConnectTime > 500) {
                                if (listener != null) {
                                    listener.onConnectOther();
                                }
                            }
                            lastConnectTime = 0;
                        }
                        // The rest only logs detailed states and returns early when the intent
                        // lacks network info or an SSID in its extra info, so a custom-action
                        // intent without these logs nothing here.
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (networkInfo == null) return;
                        NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                        if (state == null) return;
                        String ssid = networkInfo.getExtraInfo();
                        if (TextUtils.isEmpty(ssid)) return;
                        if (state == NetworkInfo.DetailedState.IDLE || state == NetworkInfo.DetailedState.SCANNING) {
                            // 空闲和扫描状态不输出
                        } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
                            logStatus(ssid, "身份验证中...");
                        } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                            logStatus(ssid, "获取地址信息...");
                        } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                            logStatus(ssid, "已连接");
                        } else if (state == NetworkInfo.DetailedState.SUSPENDED) {
                            logStatus(ssid, "连接中断");
                        } else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
                            logStatus(ssid, "断开中...");
                        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                            logStatus(ssid, "已断开");
                        } else if (state == NetworkInfo.DetailedState.FAILED) {
                            logStatus(ssid, "连接失败");
                        } else if (state == NetworkInfo.DetailedState.BLOCKED) {
                            logStatus(ssid, "wifi无效");
                        } else if (state == NetworkInfo.DetailedState.VERIFYING_POOR_LINK) {
                            logStatus(ssid, "信号差");
                        } else if (state == NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK) {
                            logStatus(ssid, "强制登陆门户");
                        }
                        break;
                    // Registered in the filter but deliberately ignored.
                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces any earlier listener; null turns all callbacks off.
     */
    public void setListener(WifiListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run on the receiver's thread from onReceive, or on the caller's thread from
     * findTargetScanResult, which for connect's delayed retry is the app thread pool.
     * onConnectSussess carries the WifiInfo read when the broadcast arrived.
     */
    public interface WifiListener {
        void onConnectOther();

        void onConnectSussess(WifiInfo wifiInfo);

        void onConnectFail();

        void onOpen();

        void onClose();
    }
}
