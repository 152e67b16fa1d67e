/*
 * Stand-in for the app-store server (the asp_api and productupdatelib endpoints), which can't be
 * had here. A small HTTP server on 127.0.0.1 that answers every call of the app's ServerApi
 * classes from stubs/server/data/store.json and the files beside it. Billing answers unpaid: the
 * server never adds a purchase; only test code may add one to `purchases`.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StoreServer {

    /** One catalogue app; size and md5 are measured from {@code file} when it is first served. */
    public static class App {
        public int id, appVersionId, versionCode, downloads;
        public String name, packageName, versionName, menu, createTime, operationStyle, icon, file, appDesc;
        public String price, currency; // price null = free
        public List<String> screenshots = new ArrayList<>();
        public long size;
        public String md5;
    }

    public static class Menu {
        public String cname, parentId;
    }

    public static class Subject {
        public String subjectName;
        public List<String> packages = new ArrayList<>();
    }

    public static class Banner {
        public int bannerType, position; // 1 app (packageName), 3 web page (url)
        public String bannerName, icon, packageName, url;
    }

    public static class ClientUpdate {
        public int versionNum, isForceUpdate;
        public String versionName, updateDesc, file;
    }

    public static class User {
        public String memId, userCode, email, password, nickName, birthday, country, sex, mobile;
        public boolean loggedIn;
    }

    private static class Data {
        List<App> apps;
        List<Menu> menus;
        List<Subject> subjects;
        List<Banner> banners;
        List<String> notices, blacklist;
        ClientUpdate clientUpdate;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> TOKEN_ROUTES = Set.of("app/index", "app/subject", "app/search",
            "app/detail", "app/download", "app/updateapps", "app/notice", "app/userAction",
            "blackFile/get", "systemApp/checkAppStatus");

    // The catalogue and the server's state: tests may change any of these.
    public final List<App> apps = new CopyOnWriteArrayList<>();
    public final List<Menu> menus = new CopyOnWriteArrayList<>();
    public final List<Subject> subjects = new CopyOnWriteArrayList<>();
    public final List<Banner> banners = new CopyOnWriteArrayList<>();
    public final List<String> notices = new CopyOnWriteArrayList<>();
    public final List<String> blacklist = new CopyOnWriteArrayList<>();
    public volatile ClientUpdate clientUpdate;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Keyed by the lower-case e-mail address. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Bought apps, matched on their "userCode" value; mybuyapps answers with these maps. */
    public final List<Map<String, Object>> purchases = new CopyOnWriteArrayList<>();
    /** Orders sent to tobepaid; they stay unpaid. */
    public final List<Map<String, String>> pendingOrders = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> userActions = new CopyOnWriteArrayList<>();
    /** Addresses that asked for their password (retrpwd); no mail is sent. */
    public final List<String> passwordResets = new CopyOnWriteArrayList<>();
    /** Routes, as "app/regist", that answer success with no payload, for tests. */
    public final Set<String> noPayload = ConcurrentHashMap.newKeySet();
    /** A slow network, for tests: while set, an APK answer sends its first half, then waits until it opens. */
    public volatile CountDownLatch apkHold;
    public final File filesDir;

    private final AtomicInteger nextMemId = new AtomicInteger(1);
    private HttpServer server;
    private ExecutorService executor;

    private StoreServer(File dataDir) throws IOException {
        Data data = GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, "store.json").toPath()),
                StandardCharsets.UTF_8), Data.class);
        filesDir = new File(dataDir, "files");
        apps.addAll(data.apps);
        menus.addAll(data.menus);
        subjects.addAll(data.subjects);
        banners.addAll(data.banners);
        notices.addAll(data.notices);
        blacklist.addAll(data.blacklist);
        clientUpdate = data.clientUpdate;
        for (App app : apps) {
            measure(app);
        }
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the data of stubs/server/data or -Dstore.data. */
    public static StoreServer start(int port) {
        StoreServer store;
        try {
            store = new StoreServer(new File(System.getProperty("store.data", "stubs/server/data")));
            store.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        store.server.setExecutor(store.executor);
        store.server.createContext("/", store::handle);
        store.server.start();
        return store;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("store.port", "18080"));
        System.out.println(start(port).baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            int files = path.indexOf("/files/");
            if (files >= 0) {
                sendFile(ex, path.substring(files + 7));
            } else if (path.endsWith("/blackFile/list.xml")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<apps>\n");
                for (String pkg : blacklist) {
                    xml.append("  <app packageName=\"").append(pkg).append("\"/>\n");
                }
                send(ex, 200, "application/xml; charset=utf-8", xml.append("</apps>\n").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer = route(path, params(ex), base);
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(answer == null ? fail(404, "not found") : answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query string and form body together; empty pairs (as in "?&queryToken=") are skipped. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                p.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        send(ex, code, type, body, null);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, CountDownLatch hold) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            int half = hold == null ? body.length : body.length / 2;
            out.write(body, 0, half);
            if (hold != null) {
                out.flush();
                hold.await();
            }
            out.write(body, half, body.length - half);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A file of the data folder; "Range: bytes=a-b", "a-" or "-n" gives 206 with Content-Range. */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(filesDir, decode(name));
        if (name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length(), from = 0, to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=") && !range.contains(",");
        if (partial) {
            String[] r = range.substring(6).trim().split("-", -1);
            if (r[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(r[1]));
            } else {
                from = Long.parseLong(r[0]);
                to = r[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(r[1]), length - 1);
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        String n = file.getName();
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, partial ? 206 : 200, n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream", body, n.endsWith(".apk") ? apkHold : null);
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String path, Map<String, String> p, String base) {
        int logout = path.indexOf("/uct/logout/");
        if (logout >= 0) {
            User user = users.get(path.substring(logout + 12).toLowerCase());
            if (user == null) {
                return fail(1, "account not found");
            }
            user.loggedIn = false;
            return ok("datas", null);
        }
        String[] seg = path.split("/");
        String key = seg.length < 2 ? path : seg[seg.length - 2] + "/" + seg[seg.length - 1];
        if (TOKEN_ROUTES.contains(key) && !tokens.contains(String.valueOf(p.get("queryToken")))) {
            return fail(1, "authority failed");
        }
        if (noPayload.contains(key)) {
            return map("error", 0, "message", "success");
        }
        switch (key) {
            case "app/regist": {
                String token = "tok-" + UUID.randomUUID();
                tokens.add(token);
                return ok("datas", map("queryToken", token));
            }
            case "app/notice": {
                List<Object> list = new ArrayList<>();
                String word = p.getOrDefault("keyWord", "").toLowerCase();
                for (String notice : notices) {
                    if (notice.toLowerCase().contains(word)) {
                        list.add(map("notice", notice));
                    }
                }
                return ok("datas", map("notices", list));
            }
            case "blackFile/get":
                return ok("data", map("address", base + "blackFile/list.xml"));
            case "app/index":
                return ok("datas", home(base));
            case "app/subject": {
                List<Object> list = new ArrayList<>();
                for (Subject subject : subjects) {
                    List<Object> items = new ArrayList<>();
                    for (String pkg : subject.packages) {
                        App a = byPackage(pkg);
                        if (a != null) {
                            items.add(map("appId", a.id, "appVersionId", a.appVersionId, "packageName", a.packageName,
                                    "name", a.name, "iconAddr", base + "files/" + a.icon));
                        }
                    }
                    list.add(map("subjectName", subject.subjectName, "subjectApps", items));
                }
                return ok("datas", map("subjectApp", list));
            }
            case "app/search": {
                List<Object> list = new ArrayList<>();
                String word = p.getOrDefault("keyWord", "").trim().toLowerCase();
                for (App a : apps) {
                    if (!word.isEmpty() && (a.name.toLowerCase().contains(word) || a.packageName.toLowerCase().contains(word))) {
                        list.add(app(a, base));
                    }
                }
                return ok("datas", list);
            }
            case "app/detail": {
                App a = p.containsKey("packageName") ? byPackage(p.get("packageName")) : byId(p.get("appId"), p.get("appVersionId"));
                return ok("data", a == null ? null : app(a, base));
            }
            case "app/download": {
                App a = byId(p.get("appId"), p.get("appVersionId"));
                if (a == null) {
                    return fail(1, "app not found");
                }
                synchronized (a) {
                    a.downloads++;
                }
                return ok("datas", map("url", base + "files/" + a.file));
            }
            case "app/updateapps":
                return ok("datas", updates(p.get("installedPkgs"), base));
            case "app/userAction": {
                if (byId(p.get("appId"), p.get("appVersionId")) == null) {
                    return fail(1, "app not found");
                }
                userActions.add(pick(p, "actionId", "appId", "appVersionId", "queryToken"));
                return ok("datas", null);
            }
            case "systemApp/checkAppStatus":
                return ok("datas", systemApps(p.get("jsonParam")));
            case "info/update": {
                ClientUpdate update = clientUpdate;
                if (update == null || number(p.get("versionNum")) >= update.versionNum) {
                    return ok("data", null);
                }
                return ok("data", map("versionNum", update.versionNum, "versionName", update.versionName,
                        "isForceUpdate", update.isForceUpdate, "updateDesc", update.updateDesc,
                        "clientSize", new File(filesDir, update.file).length(), "downloadUrl", base + "files/" + update.file));
            }
            default:
                return members(key, p);
        }
    }

    private Object members(String key, Map<String, String> p) {
        switch (key) {
            case "mem/isregist":
                return users.containsKey(lower(p.get("email"))) ? fail(102, "102") : ok("datas", null);
            case "mem/regist": {
                String email = lower(p.get("account"));
                if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                    return fail(1, "account and password are required");
                }
                User user = new User();
                user.memId = String.valueOf(nextMemId.getAndIncrement());
                user.userCode = "U" + user.memId;
                user.email = p.get("account");
                user.password = p.get("password");
                return users.putIfAbsent(email, user) != null ? fail(102, "102") : ok("datas", null);
            }
            case "mem/login": {
                User user = users.get(lower(p.get("account")));
                if (user == null) {
                    return fail(1, "account not found");
                }
                if (!user.password.equals(p.get("password"))) {
                    return fail(192, "192");
                }
                user.loggedIn = true;
                return ok("data", map("memId", user.memId, "userCode", user.userCode, "email", user.email, "nickName", user.nickName));
            }
            case "mem/userinfo": {
                User user = byUserCode(p.get("userCode"));
                return user == null ? fail(1, "account not found") : ok("data", map("memId", user.memId,
                        "userCode", user.userCode, "email", user.email, "nickName", user.nickName, "birthday", user.birthday,
                        "country", user.country, "sex", user.sex, "mobile", user.mobile));
            }
            case "mem/modUserInfo": {
                User user = byUserCode(p.get("userCode"));
                if (user == null) {
                    return fail(1, "account not found");
                }
                String email = p.get("email");
                if (email != null && !email.equalsIgnoreCase(user.email)) {
                    if (users.putIfAbsent(lower(email), user) != null) {
                        return fail(102, "102");
                    }
                    users.remove(lower(user.email));
                    user.email = email;
                }
                user.nickName = p.getOrDefault("nickName", user.nickName);
                user.birthday = p.getOrDefault("birthday", user.birthday);
                user.country = p.getOrDefault("country", user.country);
                user.sex = p.getOrDefault("sex", user.sex);
                user.mobile = p.getOrDefault("mobile", user.mobile);
                return ok("datas", null);
            }
            case "mem/chanagePassword": {
                User user = byUserCode(p.get("userCode"));
                if (user == null) {
                    return fail(1, "account not found");
                }
                if (!user.password.equals(p.get("oldPassword"))) {
                    return fail(192, "192");
                }
                if (p.getOrDefault("newPassword", "").isEmpty()) {
                    return fail(1, "new password is required");
                }
                user.password = p.get("newPassword");
                return ok("datas", null);
            }
            case "uct/retrpwd": {
                User user = users.get(lower(p.get("email")));
                if (user == null) {
                    return fail(1, "account not found");
                }
                passwordResets.add(user.email);
                return ok("datas", null);
            }
            case "memdownload/tobepaid":
                if (byId(p.get("appId"), p.get("appVersionId")) == null) {
                    return fail(1, "app not found");
                }
                pendingOrders.add(pick(p, "appId", "appVersionId", "memId", "userCode", "productId", "dOrderNo"));
                return ok("datas", null);
            case "memdownload/mybuyapps": {
                List<Object> list = new ArrayList<>();
                String version = p.getOrDefault("appVersionId", "");
                for (Map<String, Object> bought : purchases) {
                    String owner = String.valueOf(bought.get("userCode"));
                    if ((owner.equals(p.get("userCode")) || owner.equals(p.get("memId")))
                            && (version.isEmpty() || version.equals(String.valueOf(bought.get("appVersionId"))))) {
                        list.add(bought);
                    }
                }
                return ok("datas", list);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> home(String base) {
        List<Object> bannerList = new ArrayList<>();
        for (Banner b : banners) {
            App a = b.packageName == null ? null : byPackage(b.packageName);
            String url = b.url == null || b.url.startsWith("http") ? b.url : base + b.url;
            bannerList.add(map("bannerType", b.bannerType, "position", b.position, "bannerName", b.bannerName,
                    "iconAddr", base + "files/" + b.icon, "url", url, "bannerApp", a == null ? null : app(a, base)));
        }
        List<App> top = new ArrayList<>(apps);
        top.sort(Comparator.comparingInt((App a) -> a.downloads).reversed());
        List<App> latest = new ArrayList<>(apps);
        latest.sort(Comparator.comparing((App a) -> a.createTime).reversed());
        List<Object> menuList = new ArrayList<>();
        for (Menu menu : menus) {
            List<Object> items = new ArrayList<>();
            for (App a : apps) {
                if (menu.cname.equals(a.menu)) {
                    items.add(app(a, base));
                }
            }
            menuList.add(map("cname", menu.cname, "parentId", menu.parentId, "data", items));
        }
        return map("bannerApps", bannerList, "topApps", apps(top, base), "newApps", apps(latest, base), "menuApps", menuList);
    }

    /** installedPkgs = {"pkgs":[{"pkg":..,"version":"<versionCode>"}]}: the catalogue apps with a higher versionCode. */
    private List<Object> updates(String installed, String base) {
        List<Object> list = new ArrayList<>();
        JsonElement json = installed == null ? null : JsonParser.parseString(installed);
        JsonArray pkgs = json != null && json.isJsonObject() && json.getAsJsonObject().has("pkgs")
                && json.getAsJsonObject().get("pkgs").isJsonArray() ? json.getAsJsonObject().getAsJsonArray("pkgs") : new JsonArray();
        for (JsonElement e : pkgs) {
            App a = byPackage(text(e.getAsJsonObject(), "pkg"));
            if (a != null && a.versionCode > number(text(e.getAsJsonObject(), "version"))) {
                list.add(map("id", a.appVersionId, "appId", a.id, "pkg", a.packageName, "appName", a.name,
                        "versionCode", a.versionCode, "versionName", a.versionName, "iconAddr", base + "files/" + a.icon,
                        "fileAddress", base + "files/" + a.file, "md5", measure(a).md5, "size", a.size));
            }
        }
        return list;
    }

    /** jsonParam = [{"appPkg":..,"versionCode":..}]: status 1 when the catalogue holds a newer version, else 0. */
    private List<Object> systemApps(String jsonParam) {
        List<Object> list = new ArrayList<>();
        JsonElement json = jsonParam == null ? null : JsonParser.parseString(jsonParam);
        for (JsonElement e : json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray()) {
            App a = byPackage(text(e.getAsJsonObject(), "appPkg"));
            if (a != null) {
                list.add(map("appPkg", a.packageName, "appId", a.id, "appVersionId", a.appVersionId, "versionCode", a.versionCode,
                        "versionName", a.versionName, "status", a.versionCode > number(text(e.getAsJsonObject(), "versionCode")) ? 1 : 0));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    /** One app with the keys of both the list item (AppsDataModel) and the details (AppDetailsModel). */
    private Map<String, Object> app(App a, String base) {
        measure(a);
        List<String> shots = new ArrayList<>();
        for (String shot : a.screenshots) {
            shots.add(base + "files/" + shot);
        }
        Map<String, Object> m = map("id", a.id, "appVersionId", a.appVersionId, "name", a.name, "packageName", a.packageName,
                "iconAddr", base + "files/" + a.icon, "versionCode", a.versionCode, "versionName", a.versionName,
                "appDesc", a.appDesc, "operationStyle", a.operationStyle, "createTime", a.createTime,
                "fileAddress", base + "files/" + a.file, "md5", a.md5, "size", a.size, "appSize", a.size,
                "downloads", a.downloads, "downloadTimes", String.valueOf(a.downloads),
                "screenshot", String.join(",", shots), "screenShot", String.join(",", shots));
        m.putAll(map("price", a.price, "currency", a.currency, "payType", a.price == null ? 0 : 1,
                "isDiscount", 0, "discountPrice", null, "installed", null));
        return m;
    }

    private List<Object> apps(List<App> list, String base) {
        List<Object> out = new ArrayList<>();
        for (App a : list) {
            out.add(app(a, base));
        }
        return out;
    }

    /** Size and md5 of the app's file, measured once (also for apps that tests add later). */
    private App measure(App a) {
        if (a.md5 == null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(filesDir, a.file).toPath());
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                    hex.append(String.format("%02x", b));
                }
                a.size = bytes.length;
                a.md5 = hex.toString();
            } catch (IOException | java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException("no file for " + a.packageName, e);
            }
        }
        return a;
    }

    private App byPackage(String pkg) {
        for (App a : apps) {
            if (a.packageName.equals(pkg)) {
                return a;
            }
        }
        return null;
    }

    /** By appId, and by appVersionId too when one is sent. */
    private App byId(String appId, String appVersionId) {
        for (App a : apps) {
            if (String.valueOf(a.id).equals(appId)
                    && (appVersionId == null || appVersionId.isEmpty() || String.valueOf(a.appVersionId).equals(appVersionId))) {
                return a;
            }
        }
        return null;
    }

    /** The account by its userCode, or by its e-mail address (what the app keeps of a login). */
    private User byUserCode(String code) {
        for (User user : users.values()) {
            if (user.userCode.equals(code) || user.email.equalsIgnoreCase(String.valueOf(code))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String key, Object value) {
        return map("error", 0, "message", "success", key, value);
    }

    private static Map<String, Object> fail(int error, String message) {
        return map("error", error, "message", message);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, String> pick(Map<String, String> p, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, p.get(k));
        }
        return m;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }
}
