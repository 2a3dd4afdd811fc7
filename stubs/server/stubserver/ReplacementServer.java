/*
 * Replacement for the app's backend servers (outside code, not part of the app): one HTTP server on
 * loopback that answers every host the app calls (the app points them here through the system
 * property app.server). State lives in memory, stored files in a temp dir.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Content.map;

/**
 * The app's backend, replaced. API paths sit under /app3_&lt;appid&gt; and answer
 * {"code", "msg", "data"} (code 0 = ok; 403 = bad login; 503 bad SMS code; 506 phone taken; 404/409 errors):
 * <pre>
 * /pub/Cfg3                      production, new_version, osscfg (endpoint and domain = this server)
 * /pub/GetCfg?id=                remote config of one id, e.g. 6020 -> {"s1":0} (editor type)
 * /user/GetSMSCode?phone=        issues a 4-digit code (the client takes 4) -> {vcode}
 * /user/UUIDLogin?uuid=          device account (created on first call) -> {uid, token, islogin}
 * /user/PhoneLogin?phone=&vcode= | /user/WXLogin?code=   (the WeChat code stands for the WeChat id)
 * /user/PhoneBindLogin|WXBindLogin (+resetoldaccount=100) binds to the logged-in account; token "" when
 *                                bound, else the other account's {uid, token}
 * /user/BindPhone?phone=&vcode=  | /user/GetUInfo -> the stored user (VIP only through markPaid)
 * /user/DeleteAccount            deletes the logged-in user
 * /user/ListSku2?skuids=         -> {list:[sku]}: 42 lifetime, 43 a year, 44 a month, 190 a quarter
 * /user/PrePay                   -> an unpaid order (wxapp: object; else text)
 * /user/AdUpload, UserAction, Feedback  recorded  | /user/OSSUploadSign (e=) -> {signature} for OSS PUTs
 * /user/RequestTask?tasktype=&taskparams= | RequestBigTask?tasktype=ai_ppt&taskparams_url= -> task id
 * /user/QueryTask?taskid=        "0" queued, "-1" failed, else the URL of the result JSON
 * /user/FavAdd|FavDel?favid=, FavQuery?favidlist= -> [{favid}], FavList?pindex=&psize= -> [{favid, favid_info}]
 * /aippt/ThemeList?keywords=     -> {list:[{id, title, thumbnail}]} | /aippt/Generate -> {token} for the streams
 * /officetpl/TemplateList?kw=&category=&doctype=&style=&color=&pindex=&psize= -> [template], page from 1
 * /officetpl/TemplateRecommend?doctype= -> [template], most favourited first
 * /officetpl/TemplateCfg?doctype= -> {hotwords, categories, styles, colors}: lists of {id, title}
 * /storage/DocSavedNotify?filename=&download_url= | HistoryAll -> [{url, ctime, fsize, storageClass,
 *                                restoreInfo}] (saved and user_storage files) | RestoreFile?filename=
 * /editor/OpenUrl?fileurl=&filename=&mode= -> {url} of the editor page
 * </pre>
 * Other paths: /aippt/Chat and /aippt/PPTOutline?token=&auth= stream an outline (JSON; Markdown ending
 * "[DONE]"); /http_res/ui/app_&lt;appid&gt;/config.php; /http_res/tpl/&lt;id&gt;/ (thumb.png, config.json
 * {total, ext}, &lt;n&gt;.png, &lt;title&gt;.pptx); /http_res/outline/&lt;topic&gt;.json; any /http_res/...&lt;name&gt;.pptx;
 * /editor/index.html?fileurl=&title=; the customer-service chat /chat/kefuchat.html?visitor_id=&visitor_name=
 * (a stand-in page that names the visitor); the user agreement and privacy policy pages
 * /http_res/ui/app_&lt;appid&gt;/agreement_&lt;cn|en&gt;.html and privacy_&lt;cn|en&gt;.html; the editor's usage guide
 * /http_res/editor_help/help2.html (Chinese) and help_en.html?appid=&appname=&desc=&tab= (a stand-in page that
 * names the tab). Any other path is
 * an OSS object: PUT (signed with a signature from OSSUploadSign; path style /bucket/key, as the OSS SDK
 * sends to an IP endpoint) stores it, GET reads it at /bucket/key or /key.
 */
public class ReplacementServer {
    static final String[] CATEGORIES = {"工作总结", "述职报告", "商业计划", "教育课件", "营销策划", "毕业答辩"};
    static final String[] STYLES = {"全部风格", "简约", "商务", "科技", "卡通", "中国风"};
    static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "粉色", "灰色", "黑色"};
    static final int[] RGB = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00ACC1, 0x1E88E5, 0x8E24AA, 0xEC407A, 0x757575, 0x212121};
    static final int TEMPLATES = 150;
    static final List<Map<String, Object>> SKUS = List.of(
            map("id", 42, "type", 1, "title", "终身会员", "ownday", 36500, "price", 398, "realprice", 198, "coupon", 0, "points", 0, "punit", "元"),
            map("id", 43, "type", 1, "title", "年度会员", "ownday", 366, "price", 198, "realprice", 98, "coupon", 0, "points", 0, "punit", "元"),
            map("id", 44, "type", 1, "title", "月度会员", "ownday", 31, "price", 30, "realprice", 18, "coupon", 0, "points", 0, "punit", "元"),
            map("id", 190, "type", 1, "title", "季度会员", "ownday", 92, "price", 68, "realprice", 45, "coupon", 0, "points", 0, "punit", "元"));
    static final Pattern TPL = Pattern.compile("/http_res/tpl/(\\d+)/(.+)"), USER_STORAGE = Pattern.compile("/user_storage/[^/]*/(\\d+)/"),
            LEGAL = Pattern.compile("/http_res/ui/app_[^/]*/(agreement|privacy)_(cn|en)\\.html");

    static class User {
        int id, vipExpire;
        String uuid, phone = "", wx = "", nickname, channel, device;
        long created = now(), loginTime;
        Map<String, Object> member;
        final Set<String> tokens = new LinkedHashSet<>();
        final Set<Integer> favs = new LinkedHashSet<>();
        final List<Map<String, Object>> history = new ArrayList<>(), orders = new ArrayList<>();
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What the app sent to /user/Feedback, and to /user/UserAction and /user/AdUpload: the params, "path" and "uid". */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>(), actions = new CopyOnWriteArrayList<>();
    /** Keys of config.php besides "outlines"; remote config by id (/pub/GetCfg). */
    public final Map<String, Object> cdnConfig = new ConcurrentHashMap<>(map("aippt_type", "0", "aippt_type2", "2"));
    public final Map<Integer, Map<String, Object>> remoteConfig = new ConcurrentHashMap<>(Map.of(6020, map("s1", 0)));

    final HttpServer http;
    final Path dir;
    final Map<String, Path> objects = new ConcurrentHashMap<>();
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), tasks = new ConcurrentHashMap<>();
    final Map<String, String[]> streams = new ConcurrentHashMap<>();
    final Set<String> signatures = ConcurrentHashMap.newKeySet();
    final AtomicInteger ids = new AtomicInteger(10000);
    final SecureRandom random = new SecureRandom();
    final String ossKeyId = "STUB" + hex(8), ossSecret = hex(16);
    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> daemon(r));

    ReplacementServer(int port) throws IOException {
        dir = Files.createTempDirectory("stubserver");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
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
        worker.shutdownNow();
        objects.values().forEach(f -> f.toFile().delete());
        dir.toFile().delete();
    }

    /** Test code only: makes the user a paying member for days more days (there is no HTTP path for this). */
    public synchronized void markPaid(int uid, int days) {
        User u = users.get(uid);
        long now = now(), end = Math.max(now, u.vipExpire) + days * 86400L;
        Map<String, Object> sku = SKUS.stream().filter(s -> (int) s.get("ownday") >= days)
                .min(java.util.Comparator.comparingInt(s -> (int) s.get("ownday"))).orElse(SKUS.get(0));
        u.vipExpire = (int) end;
        u.member = map("starttime", (int) now, "endtime", (int) end, "skuinfo", sku);
    }

    /** The SMS code last issued to the phone and not used yet, or null (the test reads the "text message"). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user as /user/GetUInfo returns it, or null. */
    public synchronized Map<String, Object> userInfo(int uid) {
        return users.containsKey(uid) ? userInfo(users.get(uid), null) : null;
    }

    /** Test code only: a file in the user's cloud storage, archived (cold) or not; answers its URL. */
    public synchronized String keep(int uid, String filename, byte[] data, boolean cold) throws IOException {
        String url = url() + store("/user_storage/kept/" + uid + "/" + filename, data);
        users.get(uid).history.add(map("url", url, "filename", filename, "ctime", now(), "fsize", data.length, "storageClass", cold ? "ColdArchive" : "Standard"));
        return url;
    }

    /** The names of the files in the user's cloud storage (/storage/HistoryAll), oldest first. */
    public synchronized List<Object> history(int uid) {
        return users.get(uid).history.stream().map(h -> h.get("filename")).collect(Collectors.toList());
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new ApiError(404, "missing " + key);
        return v;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("PUT")) {
                putObject(ex, path);
            } else if (path.startsWith("/app3_") && path.indexOf('/', 1) > 0) {
                reply(ex, 200, "application/json", Content.GSON.toJson(api(path.substring(path.indexOf('/', 1)), q)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/aippt/Chat") || path.equals("/aippt/PPTOutline")) {
                stream(ex, path, q);
            } else {
                byte[] body = content(path, q);
                if (body == null) reply(ex, 404, "text/plain", "not found".getBytes());
                else reply(ex, 200, type(path), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "json": case "php": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            default: return "application/octet-stream";
        }
    }

    // ---- API ----

    Map<String, Object> api(String path, Map<String, String> q) throws Exception {
        if (q.containsKey("e")) q = decodeParams(q.get("e"));
        try {
            return map("code", 0, "msg", "", "data", call(path, q));
        } catch (ApiError e) {
            return map("code", e.code, "msg", e.getMessage());
        }
    }

    /** The params of an encrypted call: e = the app's substitution base64 of a JSON object. */
    static Map<String, String> decodeParams(String e) {
        String plain = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", shuffled = "STUefghijkVWXYZaABCDEKLMHIJ34567NOPQ829Rbcdlmnopqrstuvwxyz01FG";
        StringBuilder b = new StringBuilder();
        for (char c : e.toCharArray()) b.append(shuffled.indexOf(c) < 0 ? c : plain.charAt(shuffled.indexOf(c)));
        Map<String, String> q = new HashMap<>();
        JsonParser.parseString(new String(Base64.getDecoder().decode(b.toString()), StandardCharsets.UTF_8))
                .getAsJsonObject().entrySet().forEach(kv -> q.put(kv.getKey(), kv.getValue().getAsString()));
        return q;
    }

    synchronized Object call(String path, Map<String, String> q) throws Exception {
        User cur = null;
        if (q.containsKey("u")) {
            cur = users.get(toInt(q.get("u")));
            if (cur == null || !signed(cur, q)) throw new ApiError(403, "not logged in");
        }
        switch (path) {
            case "/pub/Cfg3":
                return map("production", 1, "new_version", map("android", List.of(toInt(q.get("v")), "", "")),
                        "osscfg", map("bucket", "sampleapp", "endpoint", url(), "domain", url() + "/", "asset_domain", url() + "/", "key_prefix", "sampleapp"));
            case "/pub/GetCfg":
                return remoteConfig.getOrDefault(toInt(q.get("id")), map());
            case "/user/GetSMSCode": {
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(need(q, "phone"), code);
                return map("vcode", code);
            }
            case "/user/UUIDLogin": {
                String uuid = need(q, "uuid");
                return loginOrCreate(u -> uuid.equals(u.uuid), q, u -> u.uuid = uuid);
            }
            case "/user/PhoneLogin": {
                String phone = checkCode(q);
                return loginOrCreate(u -> phone.equals(u.phone), q, u -> u.phone = phone);
            }
            case "/user/WXLogin": {
                String wx = "wx_" + need(q, "code");
                return loginOrCreate(u -> wx.equals(u.wx), q, u -> u.wx = wx);
            }
            case "/user/PhoneBindLogin":
            case "/user/WXBindLogin": {
                boolean wx = path.startsWith("/user/WX");
                User me = me(cur);
                String id = wx ? "wx_" + need(q, "code") : checkCode(q);
                User other = find(u -> id.equals(wx ? u.wx : u.phone));
                if (other != null && other != me) {
                    if (!"100".equals(q.get("resetoldaccount"))) return login(other, true);
                    if (wx) other.wx = ""; else other.phone = "";
                }
                if (wx) me.wx = id; else me.phone = id;
                return map("uid", me.id, "token", "", "islogin", true);
            }
            case "/user/BindPhone": {
                User me = me(cur);
                String phone = checkCode(q);
                User other = find(u -> phone.equals(u.phone));
                if (other != null && other != me || !me.phone.isEmpty() && !me.phone.equals(phone)) throw new ApiError(506, "phone already bound");
                me.phone = phone;
                return map();
            }
            case "/user/DeleteAccount":
                users.remove(me(cur).id);
                return map();
            case "/user/GetUInfo":
                return userInfo(me(cur), q.get("editor"));
            case "/user/ListSku2": {
                List<String> wanted = List.of(q.getOrDefault("skuids", "").split(","));
                return map("list", SKUS.stream().filter(s -> wanted.contains(String.valueOf(s.get("id"))))
                        .limit(q.containsKey("psize") ? toInt(q.get("psize")) : 100).collect(Collectors.toList()));
            }
            case "/user/PrePay": {
                User me = me(cur);
                Map<String, Object> sku = SKUS.stream().filter(s -> String.valueOf(s.get("id")).equals(q.get("skuid"))).findFirst()
                        .orElseThrow(() -> new ApiError(404, "no such sku"));
                String order = now() + "" + ids.incrementAndGet();
                me.orders.add(map("orderid", order, "skuid", sku.get("id"), "price", q.get("price"), "paytype", q.get("type"), "status", 0, "createtime", now()));
                if ("wxapp".equals(q.get("type")))
                    return map("appid", "", "partnerid", "", "prepayid", order, "package", "Sign=WXPay", "noncestr", order,
                            "timestamp", String.valueOf(now()), "sign", "", "orderid", order, "status", 0);
                return "orderid=" + order + "&skuid=" + sku.get("id") + "&status=unpaid";
            }
            case "/user/AdUpload":
            case "/user/UserAction":
            case "/user/Feedback": {
                Map<String, String> record = new HashMap<>(q);
                record.put("path", path);
                record.put("uid", cur == null ? "0" : String.valueOf(cur.id));
                (path.endsWith("Feedback") ? feedback : actions).add(record);
                return map();
            }
            case "/user/OSSUploadSign": {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(ossSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                String sig = "OSS " + ossKeyId + ":" + Base64.getEncoder().encodeToString(mac.doFinal(need(q, "signcontent").getBytes(StandardCharsets.UTF_8)));
                signatures.add(sig);
                return map("signature", sig);
            }
            case "/user/RequestTask":
                return submit(need(q, "tasktype"), JsonParser.parseString(need(q, "taskparams")).getAsJsonObject());
            case "/user/RequestBigTask": {
                byte[] params = fetch(need(q, "taskparams_url"));
                if (params == null) throw new ApiError(404, "taskparams_url not found");
                return submit(need(q, "tasktype"), JsonParser.parseString(new String(params, StandardCharsets.UTF_8)).getAsJsonObject());
            }
            case "/user/QueryTask": {
                String state = tasks.get(need(q, "taskid"));
                if (state == null) throw new ApiError(404, "no such task");
                return state;
            }
            case "/user/FavQuery": {
                User me = me(cur);
                return List.of(q.getOrDefault("favidlist", "").split(",")).stream().filter(id -> me.favs.contains(toInt(id)))
                        .map(id -> map("favid", toInt(id))).collect(Collectors.toList());
            }
            case "/user/FavAdd":
                me(cur).favs.add(toInt(need(q, "favid")));
                return map("favid", toInt(q.get("favid")));
            case "/user/FavDel":
                me(cur).favs.remove(toInt(need(q, "favid")));
                return map("favid", toInt(q.get("favid")));
            case "/user/FavList": {
                List<Integer> favs = new ArrayList<>(me(cur).favs);
                Collections.reverse(favs);
                return page(favs.stream().map(id -> map("favid", id, "favid_info", template(id))).collect(Collectors.toList()), q);
            }
            case "/aippt/ThemeList": {
                String kw = q.getOrDefault("keywords", "");
                return map("list", templates().filter(t -> matches(t, kw)).limit(20)
                        .map(t -> map("id", String.valueOf(t.get("id")), "title", t.get("title"), "thumbnail", t.get("thumb_url"))).collect(Collectors.toList()));
            }
            case "/aippt/Generate": {
                JsonObject msg = JsonParser.parseString(need(q, "message_data")).getAsJsonObject();
                String token = hex(16);
                streams.put(token, new String[]{q.get("outtype"), msg.get("topic").getAsString(), msg.has("lang") ? msg.get("lang").getAsString() : ""});
                return map("token", token);
            }
            case "/officetpl/TemplateList": {
                String kw = q.getOrDefault("kw", "");
                int category = toInt(q.get("category")), style = toInt(q.get("style")), color = toInt(q.get("color"));
                String doctype = q.getOrDefault("doctype", "2");
                return page(templates().filter(t -> matches(t, kw) && doctype.equals(t.get("type"))
                        && (category <= 0 || t.get("category").equals(category)) && (style <= 1 || t.get("style").equals(style))
                        && (color <= 0 || t.get("color").equals(color))).collect(Collectors.toList()), q);
            }
            case "/officetpl/TemplateRecommend": {
                String doctype = q.getOrDefault("doctype", "2");
                return templates().filter(t -> doctype.equals(t.get("type")))
                        .sorted((a, b) -> fans((int) b.get("id")) - fans((int) a.get("id"))).limit(12).collect(Collectors.toList());
            }
            case "/officetpl/TemplateCfg": {
                List<Object> hot = new ArrayList<>(titled(CATEGORIES, 1));
                hot.addAll(titled(STYLES, 1).subList(1, STYLES.length));
                return map("hotwords", hot, "categories", titled(CATEGORIES, 1), "styles", titled(STYLES, 1), "colors", titled(COLORS, 20));
            }
            case "/storage/DocSavedNotify": {
                String url = need(q, "download_url");
                byte[] data = fetch(url);
                me(cur).history.add(map("url", url, "filename", need(q, "filename"), "ctime", now(), "fsize", data == null ? 0 : data.length, "storageClass", "Standard"));
                return map();
            }
            case "/storage/HistoryAll": {
                List<Map<String, Object>> list = new ArrayList<>(me(cur).history);
                Collections.reverse(list);
                return list;
            }
            case "/storage/RestoreFile": {
                String name = need(q, "filename");
                List<Map<String, Object>> hits = me(cur).history.stream().filter(h -> name.equals(h.get("filename"))).collect(Collectors.toList());
                if (hits.isEmpty()) throw new ApiError(404, "no such file");
                hits.forEach(h -> h.put("restoreInfo", map("ongoing-request", false, "expiry-date", now() + 7 * 86400L)));
                return map();
            }
            case "/editor/OpenUrl": {
                String file = need(q, "fileurl"), name = q.getOrDefault("filename", "");
                if (name.isEmpty()) name = URLDecoder.decode(file.replaceAll("[?#].*", "").replaceAll(".*/", ""), StandardCharsets.UTF_8);
                return map("url", url() + "/editor/index.html?fileurl=" + enc(file) + "&title=" + enc(name) + "&mode=" + enc(q.getOrDefault("mode", "edit")));
            }
            default:
                throw new ApiError(409, "no such path: " + path);
        }
    }

    boolean signed(User u, Map<String, String> q) throws Exception {
        for (String token : u.tokens)
            if (md5((u.id + "_" + token + "_" + q.get("t") + "_SIGN_SALT").getBytes(StandardCharsets.UTF_8)).equals(q.get("x"))) return true;
        return false;
    }

    static User me(User cur) {
        if (cur == null) throw new ApiError(403, "not logged in");
        return cur;
    }

    User find(Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    String checkCode(Map<String, String> q) {
        String phone = need(q, "phone");
        if (!need(q, "vcode").equals(smsCodes.get(phone))) throw new ApiError(503, "wrong code");
        smsCodes.remove(phone);
        return phone;
    }

    Map<String, Object> loginOrCreate(Predicate<User> p, Map<String, String> q, java.util.function.Consumer<User> init) {
        User u = find(p);
        if (u != null) return login(u, true);
        u = new User();
        u.id = ids.incrementAndGet();
        u.nickname = "用户" + u.id;
        u.channel = q.getOrDefault("c", "");
        u.device = q.get("devicemodel");
        init.accept(u);
        users.put(u.id, u);
        return login(u, false);
    }

    Map<String, Object> login(User u, boolean existed) {
        String token = hex(16);
        u.tokens.add(token);
        u.loginTime = now();
        return map("uid", u.id, "token", token, "islogin", existed);
    }

    Map<String, Object> userInfo(User u, String editor) {
        Map<String, Object> m = map("id", u.id, "nickname", u.nickname, "headurl", "", "phone", u.phone, "wxunionid", u.wx,
                "visitor", u.phone.isEmpty() && u.wx.isEmpty() ? 1 : 0, "olduser", 0, "isrich", 0, "rateus", 0, "vipexpiretime", u.vipExpire,
                "createtime", u.created, "region", 0, "visitor_bind_tip", 0, "editor", editor, "payleaveattention", false,
                "channel", u.channel, "inviterid", 0, "invitecode", String.valueOf(u.id), "logintime", u.loginTime);
        if (u.member != null) m.put("memberinfo", u.member);
        return m;
    }

    static List<Object> page(List<?> list, Map<String, String> q) {
        int size = q.containsKey("psize") ? Math.max(1, toInt(q.get("psize"))) : 24, from = (Math.max(1, toInt(q.get("pindex"))) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static List<Object> titled(String[] titles, int firstId) {
        return IntStream.range(0, titles.length).mapToObj(i -> map("id", firstId + i, "title", titles[i])).collect(Collectors.toList());
    }

    // ---- templates ----

    /** Template id (1..150, 25 a category: more than one page of 24): category, style and colour follow from the id. */
    Map<String, Object> template(int id) {
        if (id < 1 || id > TEMPLATES) return null;
        int category = (id - 1) % CATEGORIES.length + 1, style = (id - 1) / CATEGORIES.length % (STYLES.length - 1) + 2, color = 20 + id * 7 % 10;
        String title = STYLES[style - 1] + CATEGORIES[category - 1] + "模板", base = url() + "/http_res/tpl/" + id + "/";
        String file = base + enc(title) + ".pptx", thumb = base + "thumb.png";
        return map("id", id, "type", "2", "tpl_type", "1", "createtime", 1700000000L + id * 86400L, "title", title, "topic", CATEGORIES[category - 1],
                "url", file, "thumburl", thumb, "val1", "", "lang", "cn", "file_url", file, "thumb_url", thumb,
                "preview_cfg", base + "config.json", "preview_path", base, "category", category, "style", style, "color", color);
    }

    java.util.stream.Stream<Map<String, Object>> templates() {
        return IntStream.rangeClosed(1, TEMPLATES).mapToObj(this::template);
    }

    static boolean matches(Map<String, Object> t, String kw) {
        return ((String) t.get("title")).contains(kw) || ((String) t.get("topic")).contains(kw);
    }

    int fans(int id) {
        return (int) users.values().stream().filter(u -> u.favs.contains(id)).count();
    }

    // ---- tasks ----

    String submit(String type, JsonObject params) {
        if (!List.of("ai_ppt", "doc2pic", "oo_doc2pdf", "pdf2doc").contains(type)) throw new ApiError(404, "no such task type");
        String id = "t" + ids.incrementAndGet();
        tasks.put(id, "0");
        worker.execute(() -> {
            String state;
            try {
                state = url() + store("/tasks/" + id + ".json", Content.GSON.toJson(run(type, params, "/sampleapp/task_results/" + id + "/")).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                state = "-1";
            }
            tasks.put(id, state);
        });
        return id;
    }

    Object run(String type, JsonObject p, String out) throws Exception {
        if (type.equals("ai_ppt")) {
            JsonElement e = p.get("params");
            JsonObject params = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            String func = p.get("func").getAsString(), lang = params.has("language") ? params.get("language").getAsString() : "";
            if (func.equals("createPPT")) {
                JsonObject outline = JsonParser.parseString(params.get("outline").getAsString()).getAsJsonObject();
                String name = outline.has("title") ? outline.get("title").getAsString() : params.get("query").getAsString();
                return map("result", url() + store(out + safe(name) + ".pptx", Content.pptx(Content.slides(outline))));
            }
            if (func.equals("createOutlineByFile")) {
                String query = params.has("query") ? params.get("query").getAsString() : "";
                return Content.outline(query.isEmpty() ? base(params.get("filename").getAsString()) : query, lang);
            }
            return Content.outline(params.get("topic").getAsString(), lang);
        }
        String url = p.get("url").getAsString(), name = base(URLDecoder.decode(url.replaceAll("[?#].*", "").replaceAll(".*/", ""), StandardCharsets.UTF_8));
        name = name.replaceFirst("^\\d+_", "").replaceFirst("-\\d+$", "");
        byte[] src = fetch(url);
        if (src == null) throw new IOException("not found: " + url);
        List<String> pages = Content.pages(src, name);
        if (type.equals("doc2pic")) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < pages.size(); i++) urls.add(url() + store(out + (i + 1) + ".jpg", Content.image(RGB[i % RGB.length], 640, 360, "jpg")));
            return map("result", urls);
        }
        String to = p.has("to") ? p.get("to").getAsString() : "docx";
        byte[] result = to.equals("pdf") ? Content.pdf(pages) : to.startsWith("ppt") ? Content.pptx(pages.stream().map(List::of).collect(Collectors.toList())) : src;
        return map("result", url() + store(out + safe(name) + "." + to, result));
    }

    static String base(String name) {
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    static String safe(String name) {
        return name.replaceAll("[/\\\\?#%]", "_");
    }

    // ---- files ----

    /** Stores bytes at a URL path and returns the path as the URL encodes it. */
    String store(String path, byte[] data) throws IOException {
        Path f = Files.write(dir.resolve(String.valueOf(ids.incrementAndGet())), data);
        Path old = objects.put(path, f);
        if (old != null) old.toFile().delete();
        return List.of(path.split("/", -1)).stream().map(ReplacementServer::enc).collect(Collectors.joining("/"));
    }

    /** The bytes this server answers for a URL of any host (by its path), or null. */
    byte[] fetch(String url) throws IOException {
        String rest = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int qi = rest.indexOf('?');
        String path = URLDecoder.decode((qi < 0 ? rest : rest.substring(0, qi)).replace("+", "%2B"), StandardCharsets.UTF_8);
        return content(path, query(qi < 0 ? null : rest.substring(qi + 1)));
    }

    void putObject(HttpExchange ex, String path) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!signatures.contains(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")))) {
            reply(ex, 403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>SignatureDoesNotMatch</Code><Message>unsigned request</Message></Error>".getBytes());
            return;
        }
        String key = path.indexOf('/', 1) > 0 ? path.substring(path.indexOf('/', 1)) : path;
        store(path, body);
        String url = url() + store(key, body);
        Matcher m = USER_STORAGE.matcher(key);
        User owner = m.find() ? users.get(toInt(m.group(1))) : null;
        if (owner != null) synchronized (this) {
            owner.history.add(map("url", url, "filename", key.substring(key.lastIndexOf('/') + 1), "ctime", now(), "fsize", body.length, "storageClass", "Standard"));
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", hex(12));
        reply(ex, 200, "application/xml", new byte[0]);
    }

    byte[] content(String path, Map<String, String> q) throws IOException {
        Path f = objects.get(path);
        if (f != null) return Files.readAllBytes(f);
        if (path.equals("/editor/index.html")) return Content.editorPage(q.get("fileurl"), q.get("title"));
        if (path.equals("/chat/kefuchat.html")) return Content.chatPage(q.get("visitor_id"), q.get("visitor_name"));
        Matcher page = LEGAL.matcher(path);
        if (page.matches()) return Content.legalPage(page.group(1), page.group(2));
        if (path.matches("/http_res/editor_help/help(2|_en)\\.html")) return Content.helpPage(path.endsWith("help2.html"), q.get("tab"));
        if (path.matches("/http_res/ui/app_[^/]*/config\\.php")) {
            Map<String, Object> config = new HashMap<>(cdnConfig);
            config.put("outlines", List.of("年终工作总结", "新品发布会", "毕业论文答辩").stream().map(t -> map("title", t,
                    "url", url() + "/http_res/outline/" + enc(t) + ".json", "url1", url() + "/http_res/outline/" + enc(t) + ".pptx", "url2", "")).collect(Collectors.toList()));
            return Content.GSON.toJson(config).getBytes(StandardCharsets.UTF_8);
        }
        if (!path.startsWith("/http_res/")) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher m = TPL.matcher(path);
        Map<String, Object> t = m.matches() ? template(toInt(m.group(1))) : null;
        if (t != null) {
            int id = (int) t.get("id"), rgb = RGB[(int) t.get("color") - 20];
            if (name.equals("config.json")) return Content.GSON.toJson(map("total", 3 + id % 3, "ext", "png")).getBytes(StandardCharsets.UTF_8);
            if (name.equals("thumb.png")) return Content.image(rgb, 320, 180, "png");
            if (name.endsWith(".png")) return Content.image(rgb, 960, 540, "png");
            if (name.endsWith(".pptx")) return Content.pptx(List.of(List.of((String) t.get("title"), (String) t.get("topic"))));
        }
        if (path.startsWith("/http_res/outline/") && name.endsWith(".json"))
            return Content.GSON.toJson(Content.outline(base(name), "cn")).getBytes(StandardCharsets.UTF_8);
        if (path.startsWith("/http_res/outline/") && name.endsWith(".pptx"))
            return Content.pptx(Content.slides(Content.outline(base(name), "cn")));
        if (name.endsWith(".pptx")) return Content.pptx(List.of(List.of(base(name))));
        return null;
    }

    // ---- streams ----

    void stream(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String token = q.getOrDefault("token", "");
        String[] s = streams.get(token);
        if (s == null || !md5((token + "_SIGN_SALT").getBytes(StandardCharsets.UTF_8)).equals(q.get("auth"))) {
            reply(ex, 403, "text/plain", "bad token".getBytes());
            return;
        }
        JsonObject tree = Content.outline(s[1], s[2]);
        String text = path.endsWith("Chat") ? Content.GSON.toJson(tree) : Content.markdown(tree) + "[DONE]";
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        int step = Math.max(8, text.length() / 40);
        for (int i = 0; i < text.length(); i += step) {
            out.write(text.substring(i, Math.min(text.length(), i + step)).getBytes(StandardCharsets.UTF_8));
            out.flush();
            Thread.sleep(10);
        }
        out.close();
    }
}
