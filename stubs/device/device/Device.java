/*
 * Device stand-in, the runner: starts the server stand-in, points the app at it (system property wifi.server),
 * then starts the app on the phone (Phone) and carries out the steps a user gives, one per line or separated by
 * ';', from the system property `steps` (or the file named by `steps.file`). After each step it prints the
 * foreground activity, the texts on screen and the toasts (and the URL a web page on screen last loaded), and writes
 * a screenshot to target/device/NN.png.
 *
 * Steps:
 *   launch [uri]                 start the app from its icon, or from a deep link
 *   open <Activity> [k=v ...]    open an activity (simple name under ui.activity, or a full class name) with extras
 *   tap <id|text>                tap a view by its id name or its text
 *   type <id> <text>             type into a field; $sms stands for the last SMS code the server sent
 *   back | wait <ms>             the back key; let time pass
 *   pull <id>                    pull a refresh layout down (pull to refresh)
 *   touch <id|text>              put a finger on the middle of a view (e.g. a banner's current slide)
 *   wifi on|off                  the phone's Wi-Fi switch
 *   ap <ssid> <bssid> [rssi] [mhz]   an access point in range
 *   location <lat> <lon> [m] | location none     the phone's location fix
 *   camera <text> | camera none  what the camera sees (for a scan)
 *   pref <key>=<value>           a value the app has stored (e.g. Token=... for a logged-in phone)
 *   sms <phone>                  print the last SMS code the server sent to that phone
 *   server <hook> [args ...]     call a hook of the server stand-in (e.g. server setAppVersion 230 1 0,
 *                                server issuePcQrcode) and print its answer; $last in a later step stands for it
 *   page <url>                   the web page on screen goes to <url> (a link, or its script), as its WebViewClient sees it
 *   album <image file ...> | album none     the pictures the phone's album holds (for a picker)
 *   js <method> [a|b|...]        the web page on screen calls <method> of the app's JavaScript object "android"
 *                                with the arguments separated by '|' (numbers for int parameters)
 *   wechat cancel|fail           WeChat comes back without payment: its answer to the last pay request goes to the
 *                                app's pay result screen (the server stand-in's last order; never paid)
 */
package device;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    @Test
    public void run() throws Exception {
        String text = System.getProperty("steps", "launch");
        if (System.getProperty("steps.file") != null) {
            text = new String(Files.readAllBytes(Paths.get(System.getProperty("steps.file"))), "UTF-8");
        }
        List<String> steps = new ArrayList<>();
        for (String s : text.split("[;\n]")) {
            if (!s.trim().isEmpty() && !s.trim().startsWith("#")) {
                steps.add(s.trim());
            }
        }
        StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("wifi.server", server.url());
        System.out.println("server stand-in: " + server.url());
        Phone phone = new Phone();
        File dir = new File("target/device");
        int n = 0;
        try {
            for (String step : steps) {
                n++;
                try {
                    step(phone, server, step);
                } catch (RuntimeException e) {
                    System.out.println("step failed: " + e);
                }
                phone.report(String.format("%02d %s", n, step), new File(dir, String.format("%02d.png", n)));
                com.tencent.smtt.sdk.WebView web = phone.top() == null ? null : webView(phone.top().getWindow().getDecorView());
                if (web != null) {
                    System.out.println("page: " + org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
                }
            }
        } finally {
            server.stop();
        }
    }

    static String last = "";

    static void step(Phone phone, StubServer server, String step) {
        step = step.replace("$last", last);
        String[] w = step.split("\\s+");
        String rest = step.substring(w[0].length()).trim();
        switch (w[0]) {
            case "launch":
                phone.launch(rest.isEmpty() ? null : rest);
                phone.waitFor(300);
                break;
            case "open": {
                String name = w[1].contains(".") ? w[1] : "com.ixvedex.wifi.ui.activity." + w[1];
                Intent intent = new Intent().setClassName(phone.app, name);
                for (int i = 2; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    if (kv[1].matches("-?\\d{1,9}")) {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
                phone.open(intent);
                phone.waitFor(300);
                break;
            }
            case "tap":
                phone.tap(rest);
                phone.waitFor(300);
                break;
            case "type": {
                String value = step.substring(step.indexOf(w[1]) + w[1].length()).trim();
                if (value.contains("$sms")) {
                    value = value.replace("$sms", String.valueOf(server.lastSmsCode(null)));
                }
                phone.type(w[1], value);
                break;
            }
            case "touch":
                phone.touch(rest);
                phone.waitFor(300);
                break;
            case "pull":
                phone.pull(rest);
                phone.waitFor(300);
                break;
            case "back":
                phone.back();
                phone.waitFor(300);
                break;
            case "wait":
                phone.waitFor(Long.parseLong(w[1]));
                break;
            case "wifi":
                phone.wifiEnabled("on".equals(w[1]));
                break;
            case "ap":
                phone.accessPoint(w[1], w[2], w.length > 3 ? Integer.parseInt(w[3]) : -55,
                        w.length > 4 ? Integer.parseInt(w[4]) : 2437);
                break;
            case "location":
                if ("none".equals(w[1])) {
                    Phone.hook("com.amap.api.location.AMapLocationClient", "clearDeviceLocation", new Class<?>[0]);
                } else {
                    Phone.hook("com.amap.api.location.AMapLocationClient", "setDeviceLocation",
                            new Class<?>[]{double.class, double.class, float.class},
                            Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                            w.length > 3 ? Float.parseFloat(w[3]) : 30f);
                }
                break;
            case "camera":
                Phone.hook("com.huawei.hms.hmsscankit.ScanUtil", "setCameraView", new Class<?>[]{String.class},
                        "none".equals(rest) ? null : rest);
                break;
            case "pref": {
                String[] kv = rest.split("=", 2);
                android.content.SharedPreferences.Editor e = phone.app.getSharedPreferences(".wifi_cache_data", Context.MODE_PRIVATE).edit();
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    e.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    e.putString(kv[0], kv[1]);
                }
                e.commit();
                break;
            }
            case "sms":
                System.out.println("sms to " + w[1] + ": " + server.lastSmsCode(w[1]));
                break;
            case "album": {
                List<android.net.Uri> images = new ArrayList<>();
                for (int i = 1; i < w.length && !"none".equals(w[1]); i++) {
                    images.add(android.net.Uri.fromFile(new File(w[i]).getAbsoluteFile()));
                }
                Phone.hook("com.zhihu.matisse.Matisse", "setAlbum", new Class<?>[]{List.class}, images);
                break;
            }
            case "page": {
                com.tencent.smtt.sdk.WebView web = webView(phone.top().getWindow().getDecorView());
                if (!web.getWebViewClient().shouldOverrideUrlLoading(web, rest)) {
                    web.loadUrl(rest);
                }
                phone.waitFor(300);
                break;
            }
            case "js": {
                com.tencent.smtt.sdk.WebView web = webView(phone.top().getWindow().getDecorView());
                Object bridge = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
                String[] a = w.length > 2 ? step.substring(step.indexOf(w[1]) + w[1].length()).trim().split("\\|", -1) : new String[0];
                for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(w[1]) && m.getParameterCount() == a.length
                            && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                        Object[] args = new Object[a.length];
                        for (int i = 0; i < a.length; i++) {
                            args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(a[i]) : a[i];
                        }
                        try {
                            m.invoke(bridge, args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                phone.waitFor(300);
                break;
            }
            case "wechat": {
                // WeChat answers the last pay request (the last order the server issued pay values for); never paid.
                if (!rest.matches("cancel|fail") || server.lastPrepayId() == null) {
                    throw new IllegalArgumentException("wechat cancel|fail, after a pay request");
                }
                phone.wechatAnswers("cancel".equals(rest) ? -2 : -1, server.lastPrepayId());
                phone.waitFor(300);
                break;
            }
            case "server":
                last = String.valueOf(serverHook(server, w));
                System.out.println("server " + rest + ": " + last);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    static com.tencent.smtt.sdk.WebView webView(android.view.View v) {
        if (v instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            com.tencent.smtt.sdk.WebView found = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls the public StubServer method named w[1] with the arguments w[2..] (int, boolean or text; "null" for none). */
    static Object serverHook(StubServer server, String[] w) {
        if ("grantVipDays".equals(w[1])) {
            // Membership comes from a purchase or an offer the user claims, never from the start command.
            throw new IllegalArgumentException("membership can't be granted from here");
        }
        for (java.lang.reflect.Method m : StubServer.class.getMethods()) {
            if (m.getName().equals(w[1]) && m.getParameterCount() == w.length - 2) {
                Object[] args = new Object[w.length - 2];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    String v = w[i + 2];
                    args[i] = "null".equals(v) ? null : t == int.class || t == Integer.class ? (Object) Integer.valueOf(v)
                            : t == boolean.class || t == Boolean.class ? (Object) Boolean.valueOf(v) : v;
                }
                try {
                    return m.invoke(server, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no server hook " + w[1] + " with " + (w.length - 2) + " arguments");
    }
}
