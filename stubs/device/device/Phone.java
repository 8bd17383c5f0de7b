/*
 * Device stand-in: the phone the app runs on, under Robolectric. It starts the app as Android does (the
 * Application from the manifest, then the launcher activity or an activity with extras), keeps the activity
 * stack (started activities are created, finished ones destroyed, results handed back), starts the services the
 * app starts, carries out a user's steps (tap, type, back, wait) and holds the device's world (Wi-Fi access
 * points, the location fix, what the camera sees). After a step it reports the foreground activity, the texts on
 * screen (dialogs, popups and toasts included) and can draw the screen into a PNG.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private int toastsSeen = 0;
    private final List<ScanResult> accessPoints = new ArrayList<>();
    /** Intents for other apps (installer, dialer, camera ...): recorded in the order the app started them. */
    public final List<Intent> outside = new ArrayList<>();

    public Phone() {
        // A phone whose user has granted what the app asks for.
        try {
            String[] perms = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) {
                shadowOf(app).grantPermissions(perms);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Wi-Fi on, with no access point in range until the world holds one.
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(new ArrayList<>());
    }

    /** Starts the launcher activity, as tapping the app's icon does; {@code data} is an optional deep link. */
    public Activity launch(String data) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        if (data != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(data));
        }
        return open(intent);
    }

    /** Opens an activity with the given intent on top of the stack. */
    public Activity open(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(resolve(intent));
        }
        if (intent.getComponent() == null) {
            System.out.println("device: nothing handles " + intent);
            outside.add(intent);
            return top();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.removeLast());
            }
            requestCodes.clear();
        }
        ActivityController<? extends Activity> below = stack.peekLast();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.addLast(c);
            c.setup();
            if (below != null && !below.get().isFinishing()) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            System.out.println("device: no activity " + intent.getComponent());
        }
        settle();
        return top();
    }

    private ComponentName resolve(Intent intent) {
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Closes every screen and stops the services, as when the app's process ends. */
    public void close() {
        while (!stack.isEmpty()) {
            destroy(stack.removeLast());
        }
        for (Service s : services) {
            s.onDestroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peekLast().get();
    }

    /** Runs what is due on the main thread and follows the activities and services the app started or finished. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            wifiWorld();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                changed = true;
                Activity from = top();
                // The request code is kept before the activity opens: one that finishes in onCreate (a scan) hands
                // its result back while it opens.
                if (from != null && (started.intent.getComponent() != null || resolve(started.intent) != null)) {
                    requestCodes.add(started.requestCode);
                }
                open(started.intent);
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                startService(service);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    changed = true;
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    Integer requestCode = i - 1 < requestCodes.size() && i >= 1 ? requestCodes.remove(i - 1) : null;
                    if (i == 0 && !requestCodes.isEmpty()) {
                        requestCodes.remove(0); // the new bottom activity was started by the one that finished
                    }
                    destroy(c);
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> back = stack.peekLast();
                        if (requestCode != null && requestCode >= 0) {
                            ShadowActivity s = shadowOf(c.get());
                            shadowOf(back.get()).receiveResult(c.getIntent(), s.getResultCode(), s.getResultIntent());
                        }
                        back.restart().resume();
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void destroy(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already paused or stopped
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // As Android does when an activity is destroyed: the windows it leaked (dialogs still showing) are removed.
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : new ArrayList<>((List<?>) f.get(g.getMethod("getInstance").invoke(null)))) {
                if (owner(((View) v).getContext()) == c.get()) {
                    c.get().getWindowManager().removeViewImmediate((View) v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            for (Service s : services) {
                if (s.getClass() == cls) {
                    s.onStartCommand(intent, 0, 1);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (Exception e) {
            System.out.println("device: service " + intent.getComponent() + " failed: " + e);
        }
    }

    /** Waits {@code ms} on the phone's clock and on the wall clock, so timers and network answers both arrive. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long slice = Math.min(50, Math.max(1, end - System.currentTimeMillis()));
            try {
                Thread.sleep(slice);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            settle();
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until a text shows on screen, at most {@code ms}; true when it showed. */
    public boolean waitForText(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (screenTexts().contains(text) || screenTexts().stream().anyMatch(t -> t.contains(text))) {
                return true;
            }
            waitFor(100);
        }
        return false;
    }

    // ---- the user's hands ----

    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("nothing to tap on screen: " + idOrText);
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
        settle();
    }

    /** Pulls a refresh layout down and lets go, so it refreshes. */
    public void pull(String id) {
        View v = find(id);
        if (!(v instanceof com.scwang.smart.refresh.layout.api.RefreshLayout)) {
            throw new IllegalArgumentException("nothing to pull on screen: " + id);
        }
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) v).autoRefresh();
        settle();
    }

    /** Touches the middle of a view with a finger (down, then up): whatever is drawn there takes the tap. */
    public void touch(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("nothing to touch on screen: " + idOrText);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public void type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no text field on screen: " + id);
        }
        ((EditText) v).setText(text);
        settle();
    }

    /**
     * The back key, as a phone sends it: down and up to the focused window, the top dialog or popup when one
     * shows (its key listener, else it is cancelled), otherwise the activity (onKeyDown, then onBackPressed).
     */
    public void back() {
        List<View> roots = windows();
        if (!roots.isEmpty()) {
            View focused = roots.get(roots.size() - 1);
            long t = android.os.SystemClock.uptimeMillis();
            focused.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
            focused.dispatchKeyEvent(new android.view.KeyEvent(t, t + 80, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
        }
        settle();
    }

    public View find(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            View v = id != 0 ? shownById(root, id) : null;
            if (v != null) {
                return v;
            }
            v = byText(root, idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first view on screen with this id (a hidden fragment may hold another view with the same id). */
    private static View shownById(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownById(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- what the screen shows ----

    /** The root views of the windows on screen, bottom first: the activity, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(global))) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                    roots.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity a = top();
        if (a != null) {
            // Windows of the activities below the top one are covered.
            roots.removeIf(v -> {
                Activity owner = owner(v.getContext());
                return owner != null && owner != a;
            });
            // An activity's decor view has a DecorContext, not the activity, as its context.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() != a) {
                    roots.remove(c.get().getWindow().getDecorView());
                }
            }
            View decor = a.getWindow().getDecorView();
            if (roots.remove(decor)) {
                roots.add(0, decor);
            }
        }
        return roots;
    }

    private static Activity owner(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            out.add(e.getText().length() > 0 ? e.getText().toString() : "[" + e.getHint() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Toast texts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        List<String> out = new ArrayList<>();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text"); // this toast's own text
            View view = toasts.get(i).getView();
            if (view instanceof TextView) {
                text = ((TextView) view).getText().toString();
            } else if (view != null) {
                List<String> parts = new ArrayList<>();
                collect(view, parts);
                text = String.join(" ", parts);
            }
            out.add(text);
        }
        toastsSeen = toasts.size();
        return out;
    }

    /** Draws the screen (the activity, then each dialog or popup over it) into a PNG file. */
    public void screenshot(File file) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int save = canvas.save();
            if (root != base) {
                canvas.drawColor(0x66000000);
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                int x = at[0] != 0 ? at[0] : (w - root.getWidth()) / 2;
                int y = at[1] != 0 ? at[1] : (h - root.getHeight()) / 2;
                canvas.translate(x, y);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private String lastShade = "";

    /** The texts of the notifications in the shade, one entry each (a custom layout drawn as the shade would). */
    public List<String> notifications() {
        List<String> out = new ArrayList<>();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            List<String> parts = new ArrayList<>();
            if (n.contentView != null) {
                shadeTexts(n.contentView.apply(app, new android.widget.FrameLayout(app)), parts);
            } else {
                parts.add(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
                parts.add(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
            }
            out.add(String.join(" | ", parts));
        }
        return out;
    }

    private static void shadeTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shadeTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Prints what the screen shows now, and writes the screenshot when {@code png} is given. */
    public void report(String step, File png) {
        System.out.println("== " + step);
        Activity a = top();
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getSimpleName()));
        System.out.println("texts: " + String.join(" | ", screenTexts()));
        for (String t : newToasts()) {
            System.out.println("toast: " + t);
        }
        String shade = String.join(" || ", notifications());
        if (!shade.equals(lastShade)) {
            System.out.println("notifications: " + shade);
            lastShade = shade;
        }
        if (png != null) {
            try {
                screenshot(png);
                System.out.println("screenshot: " + png.getPath());
            } catch (Exception e) {
                System.out.println("screenshot failed: " + e);
            }
        }
    }

    // ---- the device's world ----

    public void wifiEnabled(boolean on) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(on);
        settle();
    }

    /** An access point in range: it shows in the Wi-Fi scan results. */
    public void accessPoint(String ssid, String bssid, int rssi, int frequency) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.level = rssi;
        r.frequency = frequency;
        r.capabilities = "[ESS]";
        accessPoints.removeIf(p -> p.BSSID.equalsIgnoreCase(bssid));
        accessPoints.add(r);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(new ArrayList<>(accessPoints));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
    }

    public List<ScanResult> accessPoints() {
        return Collections.unmodifiableList(accessPoints);
    }

    // The Wi-Fi link as a phone near the access points keeps it: the switch's broadcasts, joining the network the
    // app enables when one of its access points is in range (connection info, DHCP, network-state broadcasts, the
    // active Wi-Fi network), and each network request answered with onAvailable for that Wi-Fi network.
    private boolean wifiOn = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    private int joinedNetId = -1;
    private final java.util.Set<Object> requestsSeen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The Wi-Fi network the phone is on, or null. */
    public android.net.Network wifiNetwork() {
        return joinedNetId < 0 ? null : org.robolectric.shadows.ShadowNetwork.newInstance(android.net.ConnectivityManager.TYPE_WIFI);
    }

    private void wifiWorld() {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (wm.isWifiEnabled() != wifiOn) {
            wifiOn = !wifiOn;
            if (!wifiOn) {
                leaveWifi(wm, cm);
            }
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                    wifiOn ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        }
        android.util.Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
        if (wifiOn && last != null && last.second && last.first != joinedNetId && shadowOf(wm).isNetworkEnabled(last.first)
                && shadowOf(wm).getWifiConfiguration(last.first) != null) {
            String ssid = shadowOf(wm).getWifiConfiguration(last.first).SSID.replace("\"", "");
            ScanResult best = null;
            for (ScanResult r : accessPoints) {
                if (r.SSID.equals(ssid) && (best == null || r.level > best.level)) {
                    best = r;
                }
            }
            if (best != null) {
                joinWifi(wm, cm, last.first, best);
            }
        }
        // Each new network request (a requestNetwork registration) hears of the Wi-Fi network once.
        try {
            Field f = org.robolectric.shadows.ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
            f.setAccessible(true);
            java.util.Collection<?> requests = new ArrayList<>(((java.util.Map<?, ?>) f.get(null)).values());
            if (joinedNetId >= 0 && !requestsSeen.containsAll(requests)) {
                android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
                shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
                for (int c : new int[]{android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET,
                        android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                        android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
                        android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                        android.net.NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED}) {
                    shadowOf(caps).addCapability(c);
                }
                shadowOf(cm).setNetworkCapabilities(wifiNetwork(), caps);
            }
            requestsSeen.clear();
            if (joinedNetId >= 0) {
                requestsSeen.addAll(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void joinWifi(WifiManager wm, android.net.ConnectivityManager cm, int netId, ScanResult ap) {
        joinedNetId = netId;
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ap.SSID);
        shadowOf(info).setBSSID(ap.BSSID);
        shadowOf(info).setRssi(ap.level);
        shadowOf(info).setFrequency(ap.frequency);
        shadowOf(info).setNetworkId(netId);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        try {
            shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(new byte[]{10, 20, 31, 57}));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wm).setConnectionInfo(info);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.ipAddress = info.getIpAddress();
        dhcp.gateway = 10 | 20 << 8 | 1 << 24;
        dhcp.netmask = 0x00ffffff;
        dhcp.dns1 = dhcp.gateway;
        dhcp.leaseDuration = 7200;
        shadowOf(wm).setDhcpInfo(dhcp);
        android.net.NetworkInfo ni = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(ni).setExtraInfo("\"" + ap.SSID + "\"");
        shadowOf(cm).setActiveNetworkInfo(ni);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni)
                .putExtra(WifiManager.EXTRA_BSSID, ap.BSSID).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
    }

    private void leaveWifi(WifiManager wm, android.net.ConnectivityManager cm) {
        if (joinedNetId < 0) {
            return;
        }
        // The requests that had the Wi-Fi network hear onLost.
        shadowOf(cm).setNetworkCapabilities(wifiNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        joinedNetId = -1;
        shadowOf(wm).setConnectionInfo(org.robolectric.shadows.ShadowWifiInfo.newInstance());
        shadowOf(wm).setDhcpInfo(new android.net.DhcpInfo());
        android.net.NetworkInfo ni = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, ni);
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
    }

    /**
     * WeChat coming back after the user left it without paying: its answer to the pay request {@code prepayId}
     * (errCode -2 cancelled, -1 failed), sent through the SDK's own channel to the app's wxapi.WXPayEntryActivity.
     */
    public void wechatAnswers(int errCode, String prepayId) {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        com.tencent.mm.opensdk.channel.MMessageActV2.Args answer = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        answer.content = "weixin://sendresp?prepayid=" + prepayId;
        answer.bundle = new android.os.Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context wechat = new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        com.tencent.mm.opensdk.channel.MMessageActV2.send(wechat, answer);
        settle();
    }

    /** Calls a static hook of a stand-in (location, camera, album) by name, so the phone needs no compile-time link. */
    public static void hook(String className, String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(className).getMethod(method, types);
            m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no hook " + className + "." + method, e);
        }
    }
}
