// Server stand-in (stubs/server): the back end (api.wifi.example), the campus gateway (gwid.json), the iKuai
// portal (webauth-up), the ops server (:4430) and the connectivity probe, as one local HTTP server for tests.
// State lives in memory; schools, prices, notices, welfare, version and APs come from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long DAY = 24L * 3600 * 1000;

    static class Account {
        int userId;
        String phone, realname, salt, pwdHash, gwid;
        long viptime;
        String state = "normal"; // see setAccountState
        long freeBeg, freeEnd;
        String trialDay = "";
        int trialUsed;
        final Set<Long> claimed = new HashSet<>();
        final Set<Integer> read = new HashSet<>();
        final Map<String, Long> applies = new LinkedHashMap<>();
    }

    static class Grant {
        Account user;
        String mac, ip;
        int upload, download, timeout;
        long validUntil;
    }

    static class Qr {
        String text, mac, ip;
        long created;
        Account user;
    }

    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone|type -> {code, validUntil}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, Long> portalSessions = new HashMap<>(); // mac -> expiry ms
    private final Map<Integer, JsonObject> feedbacks = new LinkedHashMap<>();
    private final Map<Integer, Account> feedbackOwners = new HashMap<>();
    private final Map<Integer, JsonObject> feedbackLogs = new HashMap<>(); // id -> {opLog, apLog, networkStatus, apDevice} as sent
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonArray> cardOrders = new HashMap<>(); // phone -> account-card orders from the H5 register page
    private String lastPrepayId;
    private final List<JsonObject> opsReports = new ArrayList<>();
    private final Map<String, Qr> qrcodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 10001, nextFeedbackId = 1001;
    private Boolean internet;
    private byte[] apk;
    private volatile int apkMillis;

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- API for tests and main

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.url());
    }

    /** The last SMS code the server "sent" to {@code phone} (any type), or null; with null, the last code sent to any phone. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone == null ? "" : phone);
    }

    /** Creates an account as registration would; gwid null binds the school at the first login-info. */
    public synchronized int addAccount(String phone, String pwd, String realname, String gwid) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        a.realname = realname;
        a.gwid = gwid;
        setPwd(a, pwd);
        accounts.put(phone, a);
        return a.userId;
    }

    /** Adds membership days to an account, as a confirmed payment would. */
    public synchronized void grantVipDays(String phone, int days) {
        Account a = accounts.get(phone);
        a.viptime = Math.max(a.viptime, now()) + days * DAY;
    }

    /**
     * Puts an account into a state the back end gives: "myself" (login answers 402 with the self-service page),
     * "paused" (a temporary account's stop reminder: the next login answers 405 once), "realname" (the real-name
     * check is due within {@code days}; 0: overdue), "exempt" (an exemption period of {@code days} from now) or "normal".
     */
    public synchronized void setAccountState(String phone, String state, int days) {
        Account a = accounts.get(phone);
        if (!state.matches("normal|myself|paused|realname|exempt")) throw new IllegalArgumentException("no account state " + state);
        a.state = state;
        a.freeBeg = state.matches("realname|exempt") ? now() : 0;
        a.freeEnd = state.matches("realname|exempt") ? now() + days * DAY : 0;
    }

    /** Places an unpaid account-card order for {@code phone}, as the H5 register page does; answers its pay values as appId|partnerId|prepayId|nonceStr|timeStamp|sign, the order the JS bridge's pay takes. */
    public synchronized String placeCardOrder(String phone) {
        JsonObject card = data.getAsJsonObject("card");
        JsonObject pay = prepay();
        String orderNo = s(pay, "orderNo");
        System.out.println("[stub-server] card order " + orderNo + " placed for " + phone + " (unpaid)");
        cardOrders.computeIfAbsent(phone, k -> new JsonArray()).add(o("orderNo", orderNo, "phone", phone, "title", card.get("title"),
                "cashAmount", card.get("price"), "payStatus", 0, "createTime", now()));
        return String.join("|", s(pay, "appId"), s(pay, "partnerId"), s(pay, "prepayId"), s(pay, "nonceStr"), s(pay, "timeStamp"), s(pay, "sign"));
    }

    /** The prepay id of the last order the server issued WeChat pay values for, or null. */
    public synchronized String lastPrepayId() {
        return lastPrepayId;
    }

    /** null: the probe answers only while a portal session is active (a captive portal); true/false: forced. */
    public synchronized void setInternet(Boolean open) {
        internet = open;
    }

    /** The gwid the gateway's gwid.json answers; null: the gateway does not answer. */
    public synchronized void setGatewayGwid(String gwid) {
        data.addProperty("gatewayGwid", gwid);
    }

    public synchronized void setAppVersion(int versionCode, int status, int forceStatus) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("versionCode", versionCode);
        v.addProperty("status", status);
        v.addProperty("forceStatus", forceStatus);
        apk = null;
    }

    /** The update APK is sent in ten parts over about {@code ms} (0: at once), so a download can be cancelled while it runs. */
    public void setApkMillis(int ms) {
        apkMillis = ms;
    }

    /** Moves a feedback on: 2 = being handled, 3 = done (with the reply text). */
    public synchronized void setFeedbackStatus(int id, int status, String results) {
        JsonObject f = feedbacks.get(id);
        f.addProperty("status", status);
        if (status >= 2 && f.get("doingTime").getAsLong() == 0) f.addProperty("doingTime", now());
        if (status == 3) {
            f.addProperty("doneTime", now());
            f.addProperty("doResults", results);
        }
    }

    /** The action log (opLog), Wi-Fi log (apLog), networkStatus and apDevice a feedback was sent with, as the app sent them. */
    public synchronized JsonObject feedbackLogs(int id) {
        return feedbackLogs.get(id).deepCopy();
    }

    /** A fresh PC-login QR text ("nwifi..."), as the PC page would show. */
    public synchronized String issuePcQrcode() {
        return newQr("", "").text;
    }

    /** The phone that authorized this PC QR code, or null. */
    public synchronized String pcQrcodeUser(String text) {
        Qr q = qrcodes.get(text);
        return q == null || q.user == null ? null : q.user.phone;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (!path.startsWith("/")) path = "/" + path;
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + (host == null ? "" : host) + path);
            if (path.equals("/stub/speedtest.bin")) {
                speedTest(ex);
                return;
            }
            if (path.matches(".*\\.(jpg|jpeg|png)") && !path.startsWith("/stub/upload/")) {
                picture(ex, path);
                return;
            }
            JsonObject p = new JsonObject();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            Object out;
            synchronized (this) {
                out = route(ex, path, p, files);
            }
            if (out == null && (path.equals("/") || path.equals("/gwid.json"))) {
                ex.close(); // captive portal: no answer for the probe before authentication; a gateway that is down
                return;
            }
            if (out == null) {
                send(ex, 404, "application/json;charset=utf-8", err(404, "Not Found: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw && apkMillis > 0 && path.startsWith("/stub/apk/")) {
                sendSlowly(ex, (Raw) out, apkMillis);
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", err(500, "服务器异常：" + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void sendSlowly(HttpExchange ex, Raw raw, int ms) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(200, raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0, n = raw.body.length; i < 10; i++) {
                os.write(raw.body, n * i / 10, n * (i + 1) / 10 - n * i / 10);
                os.flush();
                Thread.sleep(ms / 10);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client hung up: the download was cancelled
        }
    }

    private static void readParams(HttpExchange ex, JsonObject p, Map<String, byte[]> files) throws IOException {
        query(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
        } else if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        } else if (!text.isEmpty()) {
            query(text, p);
        }
    }

    private static void query(String q, JsonObject p) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, JsonObject p, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // skip CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if (head.contains("filename=")) {
                    files.put(name, content);
                    p.addProperty(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    p.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The pictures the pages and the back end name (help picture, icons): one plain shape each, coloured by name. */
    private void picture(HttpExchange ex, String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 320, 480);
        g.setColor(new java.awt.Color(0x1E6FD9 ^ (path.hashCode() & 0x3F3F3F)));
        g.fillRoundRect(40, 60, 240, 360, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void speedTest(HttpExchange ex) throws IOException {
        long size = data.get("speedTestMB").getAsLong() * 1024 * 1024;
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size);
        byte[] chunk = new byte[64 * 1024];
        rnd.nextBytes(chunk);
        try (OutputStream os = ex.getResponseBody()) {
            for (long sent = 0; sent < size; sent += chunk.length) os.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
        } catch (IOException ignored) {
            // the client stops reading when its test time is up
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return o("code", 200, "msg", "success", "data", data);
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return o("code", 200, "msg", msg, "data", data);
    }

    private static JsonObject err(int code, String msg) {
        return o("code", code, "msg", msg, "data", null);
    }

    private static String s(JsonObject p, String k) {
        JsonElement e = p.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long n(JsonObject p, String k) {
        try {
            return (long) Double.parseDouble(s(p, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha(String text, String alg) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPwd(Account a, String pwd) {
        a.salt = hex(8);
        a.pwdHash = sha(a.salt + pwd, "SHA-256");
    }

    private JsonObject school(String gwid) {
        for (JsonElement e : data.getAsJsonArray("schools")) {
            if (s(e.getAsJsonObject(), "gwid").equals(gwid)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject schoolOf(Account u) {
        return school(u.gwid == null ? s(data, "defaultGwid") : u.gwid);
    }

    // ---------------------------------------------------------------- routes

    private Object route(HttpExchange ex, String path, JsonObject p, Map<String, byte[]> files) throws IOException {
        boolean needsUser = path.startsWith("/api/v2/h5/user/") || path.startsWith("/api/h5/user/") || path.startsWith("/api/v2/h5/pc-user/")
                || path.startsWith("/api/v2/h5/sms/user/") || path.startsWith("/api/h5/sms/user/") || path.equals("/api/v2/h5/modify-pwd");
        // the school lookup and (anonymous, userId -1) feedback are also sent from the login screens
        boolean anonymous = path.equals("/api/v2/h5/user/school-gwid") || path.equals("/api/v2/h5/user/feedback");
        Account u = needsUser || anonymous ? userOf(ex) : null;
        if (needsUser && !anonymous && u == null) return err(401, "登录已过期，请重新登录");
        switch (path) {
            // --- accounts and SMS
            case "/api/v2/h5/sms/code": return smsCode(s(p, "phone"), (int) n(p, "type"));
            case "/api/v2/h5/reg": return register(p);
            case "/api/v2/h5/login": {
                Account a = accounts.get(s(p, "phone"));
                if (a == null) return err(500, "该手机号未注册，请先注册");
                if (!a.pwdHash.equals(sha(a.salt + s(p, "pwd"), "SHA-256"))) return err(500, "账号或密码错误");
                return login(a);
            }
            case "/api/v2/h5/login-sms": {
                Account a = accounts.get(s(p, "phone"));
                if (a == null) return err(500, "该手机号未注册，请先注册");
                if (!validCode(a.phone, 0, s(p, "code"))) return err(500, "验证码错误或已过期");
                JsonObject answer = login(a);
                if (answer.get("code").getAsInt() == 200) smsCodes.remove(a.phone + "|0"); // a held login keeps the code for the retry
                return answer;
            }
            case "/api/v2/h5/reset-pwd": {
                Account a = accounts.get(s(p, "phone"));
                if (a == null) return err(500, "该手机号未注册");
                if (s(p, "pwd").length() < 6) return err(500, "密码长度不能少于6位");
                if (!useCode(a.phone, 0, s(p, "code"))) return err(500, "验证码错误或已过期");
                setPwd(a, s(p, "pwd"));
                return ok("密码重置成功", null);
            }
            case "/api/v2/h5/modify-pwd":
                if (s(p, "pwd").length() < 6) return err(500, "密码长度不能少于6位");
                setPwd(u, s(p, "pwd"));
                return ok("密码修改成功", null);
            case "/api/v2/h5/deleted": {
                Account a = accounts.get(s(p, "phone"));
                if (a == null) return err(500, "该手机号未注册");
                if (!useCode(a.phone, 0, s(p, "code"))) return err(500, "验证码错误或已过期");
                accounts.remove(a.phone);
                tokens.values().removeIf(x -> x == a);
                return ok("账号已注销", null);
            }
            case "/api/v2/h5/sms/user/reauth":
                System.out.println("[stub-server] SMS to " + u.phone + ": 回复1完成上网验证 (reauth; the stand-in only logs it)");
                return ok("发送成功", null);
            case "/api/h5/sms/user/notify": {
                JsonObject pop = popup();
                if (pop == null) return err(404, "暂无通知");
                return ok(o("id", pop.get("id"), "notifyType", 1, "schoolId", schoolOf(u).get("id"), "title", pop.get("title"),
                        "content", pop.get("content"), "notifyExpire", now() + DAY, "sendState", 1, "wifiState", pop.get("wifiState")));
            }
            // --- the user's record and school
            case "/api/v2/h5/user/login-info":
                if (u.gwid == null) u.gwid = school(s(p, "gwid")) != null ? s(p, "gwid") : s(data, "defaultGwid");
                return ok(userInfo(u));
            case "/api/v2/h5/user/auth-info": return ok(schoolOf(u).get("authInfo"));
            case "/api/v2/h5/user/apply": {
                String op = s(p, "optype");
                if (!op.matches("mobile|unicom|telecom|other")) return err(500, "业务类型错误");
                if (!op.equals("other") && !schoolOf(u).get(op).getAsBoolean()) return err(500, "当前学校暂不支持该运营商业务");
                if (u.applies.containsKey(op)) return err(400, "您已提交过该业务申请，请联系运营商经理办理");
                u.applies.put(op, now());
                return ok("提交成功", null);
            }
            case "/api/v2/h5/user/apply/my": {
                JsonArray list = new JsonArray();
                u.applies.forEach((op, at) -> list.add(o("state", 0, "uername", u.phone, "optype", op, "createAt", at)));
                return ok(list);
            }
            case "/api/v2/h5/user/connect": return connect(u, p);
            case "/api/h5/user/online/submit": return ok("success", null);
            case "/api/v2/h5/user/school-gwid": return schoolGwid(p);
            // --- notices and feedback
            case "/api/v2/h5/user/notify-list": {
                JsonArray all = notices(u), page = page(all, p);
                return ok(o("list", page, "totalCount", all.size(), "currPage", Math.max(1, n(p, "page"))));
            }
            case "/api/v2/h5/user/notifylast": {
                JsonArray all = notices(u), last = new JsonArray();
                for (int i = 0; i < Math.min(5, all.size()); i++) last.add(all.get(i));
                JsonObject pop = popup();
                return ok(o("msgList", last, "popup", pop == null ? null : notice(pop, u)));
            }
            case "/api/v2/h5/user/feedback": {
                int id = nextFeedbackId++;
                JsonObject f = o("id", id, "type", n(p, "type"), "status", 1, "feedback", s(p, "feedback"), "createTime", now(),
                        "doResults", "", "doingTime", 0, "doneTime", 0);
                feedbacks.put(id, f);
                feedbackOwners.put(id, u);
                feedbackLogs.put(id, o("opLog", p.get("opLog"), "apLog", p.get("apLog"), "networkStatus", p.get("networkStatus"), "apDevice", p.get("apDevice")));
                System.out.println("[stub-server] feedback " + id + " from " + (u == null ? "user " + s(p, "userId") : u.phone) + ": " + s(p, "feedback") + " (address "
                        + s(p, "address") + ", apLog " + (p.has("apLog") ? p.get("apLog").toString().length() : 0) + " chars)");
                return ok("提交成功", o("id", id));
            }
            case "/api/v2/h5/user/myfeedback": {
                JsonArray mine = new JsonArray();
                long status = n(p, "status");
                List<Integer> ids = new ArrayList<>(feedbacks.keySet());
                for (int i = ids.size() - 1; i >= 0; i--) {
                    JsonObject f = feedbacks.get(ids.get(i));
                    if (feedbackOwners.get(ids.get(i)) == u && (status == 0 || f.get("status").getAsLong() == status)) mine.add(f.deepCopy());
                }
                return ok(o("list", page(mine, p), "totalCount", mine.size()));
            }
            // --- membership, prices, orders, welfare
            case "/api/v2/h5/user/vipfee-template": {
                JsonObject sc = s(p, "gwid").isEmpty() ? schoolOf(u) : school(s(p, "gwid"));
                if (sc == null) return err(404, "未找到该学校的套餐");
                return ok(sc.get("prices"));
            }
            case "/api/v2/h5/user/vipfee-submit": return submitOrder(u, p);
            case "/api/v2/h5/user/vipfee-record": {
                JsonArray paid = new JsonArray(); // no payment is ever confirmed here, so no order is listed
                for (JsonObject ord : orders) if (ord.get("paid").getAsBoolean() && ord.get("userId").getAsInt() == u.userId) paid.add(ord);
                long limit = Math.max(1, n(p, "limit"));
                return ok(o("totalCount", paid.size(), "pageSize", limit, "totalPage", (paid.size() + limit - 1) / limit,
                        "currPage", Math.max(1, n(p, "page")), "list", page(paid, p)));
            }
            case "/api/v2/h5/user/wifi/welfare": {
                JsonObject w = data.getAsJsonObject("welfare");
                JsonArray open = new JsonArray();
                for (JsonElement e : w.getAsJsonArray("offers")) {
                    JsonObject offer = e.getAsJsonObject().deepCopy();
                    if (u.claimed.contains(offer.get("welfareId").getAsLong())) continue;
                    offer.add("schoolId", schoolOf(u).get("id"));
                    offer.addProperty("platform", "android");
                    offer.addProperty("isUsed", false);
                    open.add(offer);
                }
                if (open.size() == 0) return err(404, "暂无可领取的福利");
                return ok(o("activityTitle", w.get("activityTitle"), "schoolId", schoolOf(u).get("id"), "welfareVos", open));
            }
            case "/api/v2/h5/user/wifi/user-welfare/android":
                for (JsonElement e : data.getAsJsonObject("welfare").getAsJsonArray("offers")) {
                    JsonObject offer = e.getAsJsonObject();
                    if (offer.get("welfareType").getAsInt() == 2 && u.claimed.contains(offer.get("welfareId").getAsLong())) {
                        return ok(o("id", offer.get("welfareId")));
                    }
                }
                return err(404, "暂无优惠");
            case "/api/v2/h5/user/wifi/user-welfare/add": {
                JsonArray ids = p.has("welfareIds") && p.get("welfareIds").isJsonArray() ? p.getAsJsonArray("welfareIds") : new JsonArray();
                if (ids.size() == 0) return err(500, "请选择福利");
                for (JsonElement id : ids) {
                    JsonObject offer = null;
                    for (JsonElement e : data.getAsJsonObject("welfare").getAsJsonArray("offers")) {
                        if (e.getAsJsonObject().get("welfareId").getAsLong() == id.getAsLong()) offer = e.getAsJsonObject();
                    }
                    if (offer == null) return err(404, "福利不存在");
                    if (u.claimed.contains(id.getAsLong())) return err(400, "该福利已领取");
                    u.claimed.add(id.getAsLong());
                    if (offer.get("welfareType").getAsInt() == 1) u.viptime = Math.max(u.viptime, now()) + Long.parseLong(s(offer, "vipDays")) * DAY;
                }
                return ok("领取成功", null);
            }
            case "/api/v2/h5/user/wifi/apinfo": {
                JsonObject ap = ap(s(p, "wifiHighMac"));
                return ok(GSON.toJsonTree(ap == null ? "" : s(ap, "building_name") + s(ap, "floor_number") + "层 " + s(ap, "device_name")));
            }
            // --- PC login by QR code
            case "/api/v2/h5/pc-user/connectpc": {
                Qr q = qrcodes.get(s(p, "qrcodeStr"));
                if (q == null || now() - q.created > 10 * 60 * 1000) return err(404, "二维码已失效，请在电脑上刷新二维码");
                if (q.user != null) return err(400, "该二维码已使用，请在电脑上刷新二维码");
                // Authorizing only records the user on the QR entry, for pcQrcodeUser. No portal
                // session is made for the PC's mac and ip, so the probe does not open because of
                // it.
                q.user = u;
                System.out.println("[stub-server] PC " + q.mac + " authorized by " + u.phone);
                return ok("认证成功", null);
            }
            // --- app version and registration helpers
            case "/api/admin/app/info/android":
            case "/api/admin/app/v2/info": {
                JsonObject v = data.getAsJsonObject("appVersion").deepCopy();
                v.addProperty("url", url() + "/stub/apk/" + s(v, "apkName"));
                v.addProperty("size", apk().length);
                return ok(v);
            }
            case "/api/v2/h5/reg-uploadidcard": {
                byte[] file = files.get("file");
                if (file == null || file.length == 0) return err(500, "请选择要上传的图片");
                String name = hex(8) + ".jpg";
                uploads.put(name, file);
                return ok("上传成功", GSON.toJsonTree(url() + "/stub/upload/" + name));
            }
            // --- gateway, portal, ops server, probe, stand-in extras
            case "/gwid.json": return data.get("gatewayGwid").isJsonNull() ? null : o("gwid", data.get("gatewayGwid"));
            case "/Action/webauth-up": return portal(p);
            case "/api/wifi/user-connect":
                opsReports.add(p);
                return o("code", 200, "msg", "success", "data", null);
            case "/api/device-entity-list-by-mac-not-auth": {
                JsonArray list = new JsonArray();
                JsonObject ap = ap(s(p, "mac"));
                if (ap != null) {
                    JsonObject e = ap.deepCopy();
                    e.add("school_name", school(s(ap, "school_gwid")).get("cname"));
                    e.addProperty("last_heartbeat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    list.add(e);
                }
                return ok(list);
            }
            case "/": {
                // When internet is null, the probe opens for every client as soon as any unexpired
                // portal session exists, whatever its mac and ip. A real captive portal lets
                // through only the device that authenticated.
                boolean open = internet != null ? internet : portalSessions.values().stream().anyMatch(t -> t > now());
                return open ? new Raw("text/html;charset=utf-8", "<html><body>probe stand-in: online</body></html>".getBytes(StandardCharsets.UTF_8)) : null;
            }
            case "/stub/pc-qrcode":
                return new Raw("text/plain;charset=utf-8", newQr(s(p, "mac"), s(p, "ip")).text.getBytes(StandardCharsets.UTF_8));
            default:
                break;
        }
        String tail;
        if ((tail = tail(path, "/api/v2/h5/user/notifydetails/")) != null) {
            for (JsonElement e : data.getAsJsonArray("notices")) {
                if (s(e.getAsJsonObject(), "id").equals(tail)) {
                    u.read.add(e.getAsJsonObject().get("id").getAsInt());
                    return ok(notice(e.getAsJsonObject(), u));
                }
            }
            return err(404, "公告不存在");
        }
        if ((tail = tail(path, "/api/v2/h5/user/feedbackdetails/")) != null) {
            for (Map.Entry<Integer, JsonObject> f : feedbacks.entrySet()) {
                if (String.valueOf(f.getKey()).equals(tail) && feedbackOwners.get(f.getKey()) == u) return ok(f.getValue().deepCopy());
            }
            return err(404, "反馈不存在");
        }
        if ((tail = tail(path, "/api/v2/h5/user/order-record/")) != null) {
            return ok(cardOrders.getOrDefault(tail, new JsonArray()));
        }
        if ((tail = tail(path, "/api/v2/h5/user/school-op/")) != null) {
            JsonObject sc = tail.isEmpty() ? schoolOf(u) : school(tail);
            return sc == null ? err(404, "未找到学校客服信息") : ok(sc.get("service"));
        }
        if ((tail = tail(path, "/api/v2/h5/reg-conf/")) != null) {
            JsonObject sc = school(tail);
            return sc == null ? err(404, "未找到学校") : ok(o("quickregBtnShow", sc.get("quickregBtnShow")));
        }
        if ((tail = tail(path, "/api/v2/h5/pc-user/qrcode-info/")) != null) {
            Qr q = qrcodes.get(tail);
            if (q == null || now() - q.created > 10 * 60 * 1000) return err(404, "二维码无效或已过期，请在电脑上刷新二维码");
            if (q.user != null) return err(400, "该二维码已使用，请在电脑上刷新二维码");
            return ok(o("ip", q.ip, "qrcodeStr", q.text, "qrcodeImg", "", "schoolName", schoolOf(u).get("cname"), "mac", q.mac, "qrcodeImgBase64", ""));
        }
        if ((tail = tail(path, "/stub/apk/")) != null && tail.equals(s(data.getAsJsonObject("appVersion"), "apkName"))) {
            return new Raw("application/vnd.android.package-archive", apk());
        }
        if ((tail = tail(path, "/stub/upload/")) != null && uploads.containsKey(tail)) {
            return new Raw("image/jpeg", uploads.get(tail));
        }
        return null;
    }

    private Account userOf(HttpExchange ex) {
        List<String> sent = ex.getRequestHeaders().get("token");
        if (sent != null) for (String t : sent) for (String one : t.split(",")) if (tokens.containsKey(one.trim())) return tokens.get(one.trim());
        return null;
    }

    private static String tail(String path, String prefix) {
        return path.startsWith(prefix) ? URLDecoder.decode(path.substring(prefix.length()), StandardCharsets.UTF_8) : null;
    }

    private static JsonArray page(JsonArray all, JsonObject p) {
        long pageNo = Math.max(1, n(p, "page")), limit = n(p, "limit") > 0 ? n(p, "limit") : 20;
        JsonArray out = new JsonArray();
        for (long i = (pageNo - 1) * limit; i < Math.min(all.size(), pageNo * limit); i++) out.add(all.get((int) i));
        return out;
    }

    // ---------------------------------------------------------------- accounts and SMS

    private JsonObject smsCode(String phone, int type) {
        if (!phone.matches("1\\d{10}")) return err(500, "请输入正确的手机号");
        if (type == 1 && accounts.containsKey(phone)) return err(500, "该手机号已注册，请直接登录");
        if (type != 1 && !accounts.containsKey(phone)) return err(500, "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        long minutes = data.get("smsCodeMinutes").getAsLong();
        smsCodes.put(phone + "|" + type, new String[]{code, String.valueOf(now() + minutes * 60 * 1000)});
        lastSms.put(phone, code);
        lastSms.put("", code);
        // The code is only printed here and kept for lastSmsCode, so a test can read it. No text
        // message is sent, unlike the real back end's SMS endpoint.
        System.out.println("[stub-server] SMS to " + phone + ": code " + code + " (type " + type + ", valid " + minutes + " min)");
        return ok("发送成功", null);
    }

    private boolean validCode(String phone, int type, String code) {
        String[] c = smsCodes.get(phone + "|" + type);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) >= now();
    }

    private boolean useCode(String phone, int type, String code) {
        if (!validCode(phone, type, code)) return false;
        smsCodes.remove(phone + "|" + type);
        return true;
    }

    /** The answer to a login with the right password or code: held by the account's state, else a new token. */
    private JsonObject login(Account a) {
        if (a.state.equals("myself")) {
            return o("code", 402, "msg", "请先完成帐号自助处理", "data", o("myselfUrl", s(data, "myselfUrl") + "?phone=" + a.phone));
        }
        if (a.state.equals("paused")) {
            a.state = "normal"; // the reminder is shown once
            return o("code", 405, "msg", "您的<font color='#ff0000'>临时上网帐号</font>已停用，请尽快办理正式帐号。<br>点击“立即登录”继续使用。", "data", null);
        }
        return ok("登录成功", o("token", newToken(a)));
    }

    private JsonObject register(JsonObject p) {
        String realname = s(p, "realname"), phone = s(p, "phone"), pwd = s(p, "pwd");
        if (realname.isEmpty()) return err(500, "请输入真实姓名");
        if (!phone.matches("1\\d{10}")) return err(500, "请输入正确的手机号");
        if (accounts.containsKey(phone)) return err(500, "该手机号已注册，请直接登录");
        if (pwd.length() < 6) return err(500, "密码长度不能少于6位");
        if (!useCode(phone, 1, s(p, "code"))) return err(500, "验证码错误或已过期");
        addAccount(phone, pwd, realname, null);
        return ok("注册成功", null);
    }

    private String newToken(Account a) {
        String t = hex(16);
        tokens.put(t, a);
        return t;
    }

    private int trialLeft(Account u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.trialDay)) {
            u.trialDay = today;
            u.trialUsed = 0;
        }
        return Math.max(0, schoolOf(u).getAsJsonObject("schoolExpplanVo").get("times").getAsInt() - u.trialUsed);
    }

    private JsonObject userInfo(Account u) {
        JsonObject sc = schoolOf(u).deepCopy();
        for (String k : new String[]{"isOpen", "province", "city", "address", "lat", "lon", "radiusMeters", "quickregBtnShow", "authInfo", "service", "prices"}) {
            sc.remove(k); // server-side school fields the user record does not carry
        }
        boolean vip = u.viptime > now();
        int left = trialLeft(u), every = sc.getAsJsonObject("schoolExpplanVo").get("everyTime").getAsInt();
        JsonObject plan = sc.getAsJsonObject("schoolExpplanVo");
        plan.add("schoolId", sc.get("id"));
        plan.addProperty("times", left);
        plan.addProperty("isExp", left > 0);
        plan.addProperty("expOver", left == 0);
        // accountType, accState, authState, isTrial, teacher and expTime are fixed here for every
        // account, whatever its state. The real back end reports them per account.
        return o("userId", u.userId, "phone", u.phone, "realname", u.realname, "accountType", 2, "schoolId", sc.get("id"),
                "viplv", o("value", vip ? 1 : 0, "label", vip ? "高速会员" : "普通会员"), "viptime", vip ? u.viptime : 0,
                "accState", o("value", 1, "label", "正常"), "authState", 0, "realnameAuthShow", u.state.equals("realname") ? 1 : 0, "freeBeg", u.freeBeg,
                "freeEnd", u.freeEnd, "isFree", u.state.equals("exempt") ? 1 : 0, "isTrial", false, "teacher", 0, "expTime", 0,
                "userExpVo", o("expOver", left == 0, "everyTime", every, "times", left),
                "speedTestUrl", url() + "/stub/speedtest.bin", "school", sc);
    }

    // ---------------------------------------------------------------- connect chain

    private JsonObject connect(Account u, JsonObject p) {
        String gwid = s(p, "gwid"), mac = s(p, "mac"), ip = s(p, "userIp");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject sc = school(gwid);
        if (sc == null) return err(500, "未找到当前网络所属学校，请确认已连接校园WiFi");
        if (u.gwid != null && !u.gwid.equals(gwid)) return err(500, "您的账号不属于当前学校，无法在此认证上网");
        if (ip.isEmpty() || ip.equals("0.0.0.0")) {
            return o("code", 200, "msg", "未获取到您的IP地址，请重新连接WiFi后再试", "time", time, "data", o("mac", mac, "userIp", ""));
        }
        Grant g = new Grant();
        JsonObject limit;
        if (n(p, "isExp") == 1) {
            if (trialLeft(u) <= 0) return err(500, "今日试用次数已用完");
            u.trialUsed++;
            limit = sc.getAsJsonObject("lv1limit");
            g.timeout = sc.getAsJsonObject("schoolExpplanVo").get("everyTime").getAsInt() * 60;
        } else if (u.viptime > now()) {
            limit = sc.getAsJsonObject("lv1limit");
            g.timeout = (int) Math.min(86400, (u.viptime - now()) / 1000);
        } else {
            limit = sc.getAsJsonObject("lv0limit");
            g.timeout = 86400;
        }
        g.user = u;
        g.mac = mac;
        g.ip = ip;
        g.upload = limit.get("uplimit").getAsInt();
        g.download = limit.get("downlimit").getAsInt();
        g.validUntil = now() + 5 * 60 * 1000;
        String token = hex(16);
        grants.put(token, g);
        return o("code", 200, "msg", "success", "time", time, "data", o("mac", mac, "userIp", ip, "userId", String.valueOf(u.userId),
                "token", token, "timestamp", now() / 1000, "upload", g.upload, "download", g.download, "timeout", g.timeout));
    }

    private JsonObject portal(JsonObject p) {
        Grant g = grants.remove(s(p, "token"));
        if (g == null || g.validUntil < now()) return o("result", 10001, "errmsg", "认证失败：token无效或已过期", "data", null);
        if (!g.mac.equalsIgnoreCase(s(p, "mac")) || !g.ip.equals(s(p, "user_ip"))) {
            return o("result", 10002, "errmsg", "认证失败：设备信息不匹配", "data", null);
        }
        long expires = now() / 1000 + g.timeout;
        // The session only decides the probe's answer at "/". No traffic is opened or throttled,
        // and upload and download are only echoed back, where the real gateway applies them to the
        // device.
        portalSessions.put(g.mac + "|" + g.ip, expires * 1000);
        return o("result", 10000, "errmsg", "success", "data", o("username", s(p, "custom_name"), "ip_addr", g.ip, "mac", g.mac,
                "upload", String.valueOf(g.upload), "download", String.valueOf(g.download), "session", hex(8), "expires", expires,
                "webid", 1, "is_callback_uri", false));
    }

    private JsonObject schoolGwid(JsonObject p) {
        JsonObject found = null;
        for (String mac : s(p, "mac").toUpperCase().split(",")) {
            if (found == null && data.getAsJsonObject("bssids").has(mac.trim())) found = school(s(data.getAsJsonObject("bssids"), mac.trim()));
        }
        double lat = Double.parseDouble(s(p, "lat").isEmpty() ? "0" : s(p, "lat")), lon = Double.parseDouble(s(p, "lon").isEmpty() ? "0" : s(p, "lon"));
        if (found == null && lat != 0) {
            for (JsonElement e : data.getAsJsonArray("schools")) {
                JsonObject sc = e.getAsJsonObject();
                double dy = (sc.get("lat").getAsDouble() - lat) * 111320;
                double dx = (sc.get("lon").getAsDouble() - lon) * 111320 * Math.cos(Math.toRadians(lat));
                if (Math.sqrt(dx * dx + dy * dy) <= sc.get("radiusMeters").getAsDouble()) found = sc;
            }
        }
        if (found == null) return ok(o("gwid", ""));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"gwid", "id", "cname", "wifiName", "appkey", "province", "city", "address", "mobile", "unicom", "telecom"}) {
            r.addProperty(k, s(found, k));
        }
        r.add("isOpen", found.get("isOpen"));
        for (String k : new String[]{"btnText", "showUrl", "wechatId"}) r.addProperty(k, s(found.getAsJsonObject("authInfo"), k));
        return ok(r);
    }

    private JsonObject ap(String mac) {
        for (JsonElement e : data.getAsJsonArray("aps")) {
            JsonObject ap = e.getAsJsonObject();
            if (s(ap, "wifi_high_mac").equalsIgnoreCase(mac) || s(ap, "wifi_low_mac").equalsIgnoreCase(mac)) return ap;
        }
        return null;
    }

    private Qr newQr(String mac, String ip) {
        Qr q = new Qr();
        q.text = "nwifi" + hex(12);
        q.mac = mac.isEmpty() ? String.format("00:E0:4C:%02X:%02X:%02X", rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)) : mac;
        q.ip = ip.isEmpty() ? "10.10.8." + (2 + rnd.nextInt(250)) : ip;
        q.created = now();
        qrcodes.put(q.text, q);
        return q;
    }

    // ---------------------------------------------------------------- notices, orders, APK

    /** Notices newest first; userId is the reader's id once the user opened the details, else 0 (unread). */
    private JsonArray notices(Account u) {
        TreeMap<Long, JsonObject> sorted = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("notices")) sorted.put(-e.getAsJsonObject().get("createTime").getAsLong(), e.getAsJsonObject());
        JsonArray out = new JsonArray();
        sorted.values().forEach(n -> out.add(notice(n, u)));
        return out;
    }

    private static JsonObject notice(JsonObject n, Account u) {
        JsonObject c = n.deepCopy();
        c.remove("popup");
        c.addProperty("userId", u.read.contains(n.get("id").getAsInt()) ? u.userId : 0);
        return c;
    }

    private JsonObject popup() {
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().has("popup") && e.getAsJsonObject().get("popup").getAsBoolean()) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject submitOrder(Account u, JsonObject p) {
        Account buyer = accounts.get(s(p, "username"));
        if (buyer == null) return err(500, "充值账号不存在");
        JsonObject tpl = null;
        for (JsonElement e : schoolOf(buyer).getAsJsonArray("prices")) {
            if (e.getAsJsonObject().get("id").getAsLong() == n(p, "vipfeeTemplateId")) tpl = e.getAsJsonObject();
        }
        if (tpl == null) return err(500, "套餐不存在或已下架");
        JsonObject pay = prepay();
        String orderNo = s(pay, "orderNo");
        orders.add(o("orderNo", orderNo, "userId", buyer.userId, "payerId", u.userId, "templateId", tpl.get("id"), "cashAmount", s(tpl, "priPrice"),
                "contractDays", Integer.parseInt(s(tpl, "contractDays")), "paytype", 1, "tasktype", 1, "payedTime", 0, "paid", false));
        System.out.println("[stub-server] order " + orderNo + " created for " + buyer.phone + " (" + s(tpl, "title") + ", unpaid)");
        return ok(pay);
    }

    /** A new unpaid order: the WeChat pay values (the prepay id WeChat would issue, signed with the merchant key) and its orderNo. */
    private JsonObject prepay() {
        JsonObject pay = data.getAsJsonObject("pay");
        Map<String, String> req = new TreeMap<>();
        req.put("appid", s(pay, "appId"));
        req.put("partnerid", s(pay, "partnerId"));
        req.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + hex(10));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", hex(16));
        req.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder sign = new StringBuilder();
        req.forEach((k, v) -> sign.append(k).append('=').append(v).append('&'));
        sign.append("key=").append(s(pay, "apiKey"));
        lastPrepayId = req.get("prepayid");
        return o("appId", req.get("appid"), "partnerId", req.get("partnerid"), "prepayId", req.get("prepayid"), "packageValue", "Sign=WXPay",
                "nonceStr", req.get("noncestr"), "timeStamp", req.get("timestamp"), "sign", sha(sign.toString(), "MD5").toUpperCase(),
                "orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(3));
    }

    /** A small zip standing in for the release APK of the version record. */
    private byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("stub.txt"));
                zip.write(("Server stand-in APK, versionCode " + data.getAsJsonObject("appVersion").get("versionCode") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("padding.bin"));
                byte[] pad = new byte[256 * 1024];
                rnd.nextBytes(pad);
                zip.write(pad);
            }
            apk = bytes.toByteArray();
        }
        return apk;
    }
}
