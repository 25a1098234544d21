// Stands in for the app's backend server, which is not available. A small in-memory replacement
// built on the JDK's com.sun.net.httpserver and Gson, seeded from stubs/server/seed.json.
// The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort), so
// request lines are absolute ("http://host/index.php?s=/addon/Lseekhelper/api/NAME"); API calls
// are routed on the last segment of the "s" query parameter, other GETs by path.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory stand-in for the app's backend. State is one Gson tree loaded from seed.json:
 * users (workers are users of type "1"), kinds, menus, banners (place home/mall/company),
 * bottombanners, shops, shopcategories, companies, articles, posts, orders, ratings,
 * images (uploaded name -> Base64 bytes) and codes (phone -> last SMS code).
 * Answers {"errcode":1001,"errmsg":"","items":...} on success, errcode 1002 with a Chinese errmsg on failure.
 */
public final class BackendServer {
    public static final int OK = 1001, FAIL = 1002;
    private static final String DEFAULT_HOST = "http://www.service-host.example";
    private static final boolean QUIET = Boolean.getBoolean("backendstub.quiet");
    private static final Random RND = new Random();
    private static HttpServer server;
    private static JsonObject state;
    private static String host = DEFAULT_HOST;
    private static int seq;

    static { if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true"); }

    private BackendServer() { }

    /** Starts the server on 127.0.0.1:port; a second call while running does nothing. */
    public static synchronized void start(int port) {
        if (server != null) return;
        if (state == null) reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", BackendServer::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** Stops the server if running (state is kept). */
    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18080);
        start(port);
        System.out.println("[stub] backend stand-in listening on 127.0.0.1:" + port);
    }

    /** Reloads the whole state from the seed (SMS codes and uploads are forgotten). */
    public static synchronized void reset() {
        JsonObject s = JsonParser.parseString(readSeed()).getAsJsonObject();
        host = s.has("host") ? s.get("host").getAsString() : DEFAULT_HOST;
        absolutize(s);
        state = s;
        seq = 1000;
        for (String k : new String[]{"users", "kinds", "menus", "banners", "bottombanners", "shops",
                "shopcategories", "companies", "articles", "posts", "orders", "ratings"})
            if (!s.has(k)) s.add(k, new JsonArray());
        if (!s.has("images")) s.add("images", new JsonObject());
        s.add("codes", new JsonObject());
        rows("users").forEach(u -> {
            boolean worker = "1".equals(str(u, "type"));
            def(u, "photo", host + "/static/user" + str(u, "userid") + ".png");
            def(u, "isauthen", worker ? "1" : "0");
            def(u, "categoryid", "");
            def(u, "tel", str(u, "phone"));
            def(u, "address", "");
            def(u, "area", "");
            if (!u.has("latitude")) { u.addProperty("latitude", 0.0); u.addProperty("longitude", 0.0); }
            if (worker && u.has("star")) u.addProperty("star0", u.get("star").getAsInt());
        });
        rows("kinds").forEach(k -> def(k, "icon", host + "/static/kind" + str(k, "id") + ".png"));
        rows("banners").forEach(b -> def(b, "url", ""));
        rows("bottombanners").forEach(b -> def(b, "url", ""));
        rows("orders").forEach(o -> def(o, "workerid", ""));
        rows("shops").forEach(o -> def(o, "category_title",
                str(find("shopcategories", "id", str(o, "categoryid")), "category_title")));
        rows("companies").forEach(o -> def(o, "category_title", "装修公司"));
        rows("posts").forEach(p -> {
            JsonObject u = find("users", "userid", str(p, "userid"));
            def(p, "name", str(u, "nickname"));
            def(p, "photo", str(u, "photo"));
        });
    }

    /** The live state tree (read it under the class lock if the server is busy). */
    public static synchronized JsonObject state() {
        if (state == null) reset();
        return state;
    }

    /** The last SMS code made for a phone, or null. */
    public static synchronized String codeFor(String phone) {
        JsonElement e = state().getAsJsonObject("codes").get(phone);
        return e == null ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> query = parseForm(uri.getRawQuery());
            String s = query.getOrDefault("s", "");
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (s.contains("/api/")) {
                String api = s.substring(s.lastIndexOf('/') + 1);
                Map<String, String> f = new HashMap<>(query);
                f.remove("s");
                Map<String, byte[]> files = new HashMap<>();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, f, files);
                else f.putAll(parseForm(new String(body, UTF_8)));
                JsonObject res;
                synchronized (BackendServer.class) {
                    try {
                        res = api(api, f, files);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        res = fail("服务器错误");
                    }
                }
                log(ex.getRequestMethod() + " " + api + " -> " + res.get("errcode") + " " + res.get("errmsg").getAsString());
                send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(UTF_8));
            } else if (path.startsWith("/uploads/") || path.startsWith("/static/")) {
                String name = path.substring(path.indexOf('/', 1) + 1);
                byte[] data = null;
                if (path.startsWith("/uploads/")) {
                    synchronized (BackendServer.class) {
                        JsonElement e = state().getAsJsonObject("images").get(name);
                        if (e != null) data = Base64.getDecoder().decode(e.getAsString());
                    }
                }
                // /static/* and the seeded post pictures (/uploads/*.png not uploaded) are generated.
                if (data == null && (path.startsWith("/static/") || name.endsWith(".png"))) data = png(name);
                log("GET " + path + " -> " + (data == null ? 404 : 200));
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                else send(ex, 200, path.startsWith("/static/") ? "image/png" : imageType(name), data);
            } else {
                String page = s.isEmpty() ? path : s;
                page = escape(page.substring(page.lastIndexOf('/') + 1));
                log(ex.getRequestMethod() + " page " + page);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page
                        + "</title></head><body><h3>" + page + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    private static void log(String line) { if (!QUIET) System.out.println("[stub] " + line); }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Minimal multipart/form-data parsing: text parts become fields, file parts go to files (name.filename holds the file name). */
    private static void multipart(byte[] body, String ct, Map<String, String> f, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), data = part.substring(he + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = data.getBytes(ISO_8859_1);
            if (fn.find()) { files.put(n.group(1), bytes); f.put(n.group(1) + ".filename", new String(fn.group(1).getBytes(ISO_8859_1), UTF_8)); }
            else f.put(n.group(1), new String(bytes, UTF_8));
        }
    }

    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int rgb = ((h ^ (h >>> 12)) & 0xFFFFFF) | 0x303030;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String imageType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "image/png";
    }

    private static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---------------------------------------------------------------- APIs

    private static JsonObject api(String api, Map<String, String> f, Map<String, byte[]> files) {
        String area = norm(f.get("area"));
        JsonObject u = find("users", "userid", f.getOrDefault("userid", ""));
        switch (api) {
            case "registCode": {
                String phone = f.getOrDefault("telphone", f.getOrDefault("phone", "")).trim();
                if (phone.isEmpty()) return fail("请输入手机号");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                state.getAsJsonObject("codes").addProperty(phone, code);
                System.out.println("[sms] " + phone + " code " + code);
                return ok(new JsonObject());
            }
            case "memberRegist": {
                String phone = get(f, "phone"), code = get(f, "code"), pwd = get(f, "pwd");
                if (phone.isEmpty()) return fail("请输入手机号");
                if (code.isEmpty()) return fail("请输入验证码");
                if (pwd.isEmpty()) return fail("请输入密码");
                if (find("users", "phone", phone) != null) return fail("该手机号已注册");
                if (!codeOk(phone, code)) return fail("验证码错误");
                return ok(userOut(newCustomer(phone, pwd)));
            }
            case "pwlogin": {
                u = find("users", "phone", get(f, "phone"));
                String pwd = get(f, "pwd");
                if (u == null || pwd.isEmpty() || !pwd.equals(str(u, "pwd"))) return fail("手机号或密码错误");
                return ok(userOut(locate(u, f)));
            }
            case "codeAuthlogin": {
                String phone = get(f, "phone");
                if (phone.isEmpty()) return fail("请输入手机号");
                if (!codeOk(phone, get(f, "code"))) return fail("验证码错误");
                u = find("users", "phone", phone);
                return ok(userOut(locate(u != null ? u : newCustomer(phone, ""), f)));
            }
            case "autologin":
                return u == null ? fail("用户不存在") : ok(userOut(locate(u, f)));
            case "saveuserInfo": {
                if (u == null) return fail("用户不存在");
                if (get(f, "nickname").isEmpty()) return fail("请输入昵称");
                u.addProperty("nickname", get(f, "nickname"));
                return ok(userOut(u));
            }
            case "workerijoin": {
                if (u == null) return fail("用户不存在");
                String tel = get(f, "tel");
                if (tel.isEmpty()) return fail("请输入手机号");
                if (!codeOk(tel, get(f, "code"))) return fail("验证码错误");
                JsonObject kind = kind(get(f, "categoryid"));
                if (kind == null) return fail("请选择正确的工种");
                u.addProperty("type", "1");
                u.addProperty("categoryid", str(kind, "id"));
                u.addProperty("tel", tel);
                u.addProperty("isauthen", "1");
                if (!u.has("star")) u.addProperty("star", 5);
                return ok(userOut(u));
            }
            case "homeData": {
                JsonObject o = new JsonObject();
                o.add("banner", arr(rows("banners").filter(b -> "home".equals(str(b, "place"))).map(b -> pick(b, "img", "url", "title"))));
                o.add("category", arr(Stream.concat(rows("kinds"), rows("menus")).map(k -> pick(k, "id", "icon", "category_title"))));
                return ok(o);
            }
            case "bottombanner":
                return list(rows("bottombanners").filter(inArea(area)).map(b -> pick(b, "img", "url", "title")));
            case "farvirate":
                return list(workers(area, null));
            case "classify":
                return list(rows("kinds").map(k -> pick(k, "id", "category_title")));
            case "getcateMemb": {
                JsonObject kind = kind(get(f, "cateid"));
                return kind == null ? fail("暂无数据") : listOrNone(workers(area, str(kind, "id")));
            }
            case "reservedeal": {
                if (u == null) return fail("用户不存在");
                JsonObject o = new JsonObject();
                o.addProperty("id", next());
                o.addProperty("userid", str(u, "userid"));
                o.addProperty("workerid", "");
                o.addProperty("kindwork", get(f, "kindwork"));
                o.addProperty("decorate", get(f, "decorate"));
                o.addProperty("address", get(f, "address"));
                o.addProperty("servicetime", get(f, "servicetime"));
                o.addProperty("orderstatus", "0");
                o.addProperty("cusname", get(f, "name"));
                o.addProperty("tel", get(f, "tel"));
                o.add("latitude", u.get("latitude").deepCopy());
                o.add("longtitude", u.get("longitude").deepCopy());
                String oa = norm(f.get("order_area"));
                o.addProperty("area", oa.isEmpty() ? str(u, "area") : oa);
                o.addProperty("content", get(f, "content"));
                state.getAsJsonArray("orders").add(o);
                return ok(pick(o, "id"));
            }
            case "snaOrderCenter": {
                JsonObject kind = kind(get(f, "categoryid"));
                return kind == null ? fail("暂无数据") : listOrNone(openOrders(str(kind, "category_title"), area));
            }
            case "orderreceive": {
                JsonObject o = find("orders", "id", get(f, "orderid"));
                if (o == null) return fail("订单不存在");
                if (!"0".equals(str(o, "orderstatus"))) return fail("订单已被抢");
                if (u == null) return fail("用户不存在");
                o.addProperty("orderstatus", "1");
                o.addProperty("workerid", str(u, "userid"));
                return ok(pick(o, "id", "orderstatus"));
            }
            case "myHistoryOrder": {
                if (u == null) return fail("用户不存在");
                String id = str(u, "userid");
                JsonObject o = new JsonObject();
                o.add("order", arr(rows("orders").filter(x -> id.equals(str(x, "workerid"))
                        && ("1".equals(str(x, "orderstatus")) || "2".equals(str(x, "orderstatus")))).map(JsonObject::deepCopy)));
                return ok(o);
            }
            case "workerpageData": {
                if (u == null) return fail("用户不存在");
                String id = str(u, "userid");
                JsonObject kind = kind(f.getOrDefault("categoryid", "").isEmpty() ? str(u, "categoryid") : get(f, "categoryid"));
                JsonObject o = new JsonObject();
                o.add("order", arr(kind == null ? Stream.empty() : openOrders(str(kind, "category_title"), area)));
                o.addProperty("ordersnum", String.valueOf(rows("orders").filter(x -> id.equals(str(x, "workerid"))).count()));
                o.addProperty("evaluatenum", String.valueOf(rows("ratings").filter(x -> id.equals(str(x, "bememberid"))).count()));
                return ok(o);
            }
            case "minepageData": {
                if (u == null) return fail("用户不存在");
                String id = str(u, "userid");
                JsonArray my = new JsonArray();
                Set<String> listed = new HashSet<>();  // a worker is listed once, in his first list
                for (String st : new String[]{"1", "2"}) {
                    my.add(arr(rows("orders").filter(x -> id.equals(str(x, "userid")) && st.equals(str(x, "orderstatus")))
                            .map(x -> str(x, "workerid")).filter(listed::add).map(w -> find("users", "userid", w))
                            .filter(w -> w != null).map(BackendServer::workerOut)));
                }
                JsonObject o = new JsonObject();
                o.add("myworkers", my);
                o.add("workers", arr(workers(area, null)));
                o.addProperty("ordersnum", String.valueOf(rows("orders").filter(x -> id.equals(str(x, "userid"))).count()));
                o.addProperty("evaluatenum", String.valueOf(rows("ratings").filter(x -> id.equals(str(x, "userid"))).count()));
                return ok(o);
            }
            case "getKnow":
                return list(rows("articles").map(JsonObject::deepCopy));
            case "getMessboard":
                return list(rows("posts").sorted((a, b) -> Integer.compare(num(str(b, "guestid")), num(str(a, "guestid"))))
                        .map(BackendServer::postOut));
            case "stardeal": {
                JsonObject p = find("posts", "guestid", get(f, "guestid"));
                if (p == null) return fail("留言不存在");
                int add = f.getOrDefault("star", "").trim().matches("-?\\d+") ? Integer.parseInt(get(f, "star")) : 1;
                p.addProperty("star", String.valueOf(num(str(p, "star")) + add));
                return ok(pick(p, "guestid", "star"));
            }
            case "relnewsdeal": {
                if (u == null) return fail("用户不存在");
                if (get(f, "content").isEmpty()) return fail("请输入内容");
                JsonObject p = new JsonObject();
                p.addProperty("guestid", next());
                p.addProperty("userid", str(u, "userid"));
                p.addProperty("name", str(u, "nickname"));
                p.addProperty("photo", str(u, "photo"));
                p.addProperty("time", get(f, "time").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) : get(f, "time"));
                p.addProperty("content", get(f, "content"));
                p.addProperty("star", "0");
                p.addProperty("img1", storeBase64(f.get("img1Data")));
                p.addProperty("img2", storeBase64(f.get("img2Data")));
                state.getAsJsonArray("posts").add(p);
                return ok(postOut(p));
            }
            case "relvaluatdeal": {
                if (u == null) return fail("用户不存在");
                JsonObject w = find("users", "userid", get(f, "bememberid"));
                if (w == null || !"1".equals(str(w, "type"))) return fail("师傅不存在");
                if (!get(f, "star").matches("\\d+")) return fail("请选择评分");
                JsonObject r = new JsonObject();
                r.addProperty("id", next());
                r.addProperty("userid", str(u, "userid"));
                r.addProperty("bememberid", str(w, "userid"));
                r.addProperty("bejudgename", get(f, "bejudgename").isEmpty() ? str(w, "nickname") : get(f, "bejudgename"));
                r.addProperty("content", get(f, "content"));
                r.addProperty("time", get(f, "time"));
                r.addProperty("star", Math.max(1, Math.min(5, Integer.parseInt(get(f, "star")))));
                r.addProperty("img1", storeBase64(f.get("img1Data")));
                r.addProperty("img2", storeBase64(f.get("img2Data")));
                state.getAsJsonArray("ratings").add(r);
                // New star = round(average of the seeded star (counted once, if any) and all rating stars).
                List<Integer> stars = rows("ratings").filter(x -> str(w, "userid").equals(str(x, "bememberid")))
                        .map(x -> x.get("star").getAsInt()).collect(Collectors.toCollection(ArrayList::new));
                if (w.has("star0")) stars.add(w.get("star0").getAsInt());
                double avg = stars.stream().mapToInt(Integer::intValue).average().orElse(5);
                w.addProperty("star", (int) Math.max(1, Math.min(5, Math.round(avg))));
                JsonObject o = pick(r, "id", "star");
                o.addProperty("workerstar", w.get("star").getAsInt());
                o.addProperty("evaluatenum", String.valueOf(stars.size() - (w.has("star0") ? 1 : 0)));
                return ok(o);
            }
            case "shopcomyHomeData": {
                JsonObject o = new JsonObject();
                o.add("banner", arr(rows("banners").filter(b -> "mall".equals(str(b, "place"))).filter(inArea(area)).map(b -> pick(b, "img", "url", "title"))));
                o.add("category", arr(rows("shopcategories").map(c -> pick(c, "id", "icon", "category_title"))));
                return ok(o);
            }
            case "shopCompany":
                return list(rows("shops").filter(inArea(area)).map(JsonObject::deepCopy));
            case "shopList": {
                String c = get(f, "categoryid");
                return list(rows("shops").filter(inArea(area)).filter(x -> c.equals(str(x, "categoryid")) || c.equals(str(x, "category_title")))
                        .map(JsonObject::deepCopy));
            }
            case "searchShopcompany":
                return list(rows("shops").filter(inArea(area)).filter(x -> str(x, "name").contains(get(f, "search_key"))).map(JsonObject::deepCopy));
            case "decomyHomeData": {
                JsonObject o = new JsonObject();
                o.add("banner", arr(rows("banners").filter(b -> "company".equals(str(b, "place"))).filter(inArea(area)).map(b -> pick(b, "img", "url", "title"))));
                o.add("decompany", arr(rows("companies").filter(inArea(area)).map(JsonObject::deepCopy)));
                return ok(o);
            }
            case "searchDecompany":
                return list(rows("companies").filter(inArea(area)).filter(x -> str(x, "name").contains(get(f, "search_key"))).map(JsonObject::deepCopy));
            case "upload": {
                byte[] data = files.get("file");
                if (data == null || data.length == 0) return fail("请选择文件");
                String name = f.getOrDefault("file.filename", "");
                name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                if (!name.matches("[A-Za-z0-9][A-Za-z0-9._-]{0,80}")) name = "f" + next() + ".png";
                state.getAsJsonObject("images").addProperty(name, Base64.getEncoder().encodeToString(data));
                JsonObject o = new JsonObject();
                o.addProperty("path", "/uploads/" + name);
                return ok(o);
            }
            default:
                return fail("接口不存在");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(JsonElement items) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", OK);
        o.addProperty("errmsg", "");
        o.add("items", items);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", FAIL);
        o.addProperty("errmsg", msg);
        o.addProperty("items", "");
        return o;
    }

    /** A list answer: success, with an empty array when nothing matches. */
    private static JsonObject list(Stream<JsonObject> rows) {
        return ok(arr(rows));
    }

    /** A list answer for getcateMemb and snaOrderCenter, whose screens take the failure 暂无数据 as "none". */
    private static JsonObject listOrNone(Stream<JsonObject> rows) {
        JsonArray a = arr(rows);
        return a.size() == 0 ? fail("暂无数据") : ok(a);
    }

    private static JsonArray arr(Stream<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static Stream<JsonObject> rows(String key) {
        return StreamSupport.stream(state.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static JsonObject find(String key, String field, String value) {
        return value == null || value.isEmpty() ? null : rows(key).filter(o -> value.equals(str(o, field))).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String get(Map<String, String> f, String k) { return f.getOrDefault(k, "").trim(); }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static void def(JsonObject o, String k, String v) { if (!o.has(k)) o.addProperty(k, v); }

    /** Copies the named keys ("" for a missing one). */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
            else o.addProperty(k, "");
        }
        return o;
    }

    /** City names compare without a trailing 市; an empty area matches every city. */
    private static String norm(String area) {
        String a = area == null ? "" : area.trim();
        return a.endsWith("市") ? a.substring(0, a.length() - 1) : a;
    }

    private static Predicate<JsonObject> inArea(String area) {
        return o -> area.isEmpty() || area.equals(norm(str(o, "area")));
    }

    /** A kind by id or by title. */
    private static JsonObject kind(String idOrTitle) {
        JsonObject k = find("kinds", "id", idOrTitle);
        return k != null ? k : find("kinds", "category_title", idOrTitle);
    }

    private static Stream<JsonObject> workers(String area, String kindId) {
        return rows("users").filter(u -> "1".equals(str(u, "type"))).filter(inArea(area))
                .filter(u -> kindId == null || kindId.equals(str(u, "categoryid"))).map(BackendServer::workerOut);
    }

    private static Stream<JsonObject> openOrders(String kindTitle, String area) {
        return rows("orders").filter(o -> "0".equals(str(o, "orderstatus")) && kindTitle.equals(str(o, "kindwork")))
                .filter(inArea(area)).map(JsonObject::deepCopy);
    }

    private static JsonObject userOut(JsonObject u) {
        return pick(u, "userid", "nickname", "photo", "type", "isauthen", "categoryid");
    }

    private static JsonObject workerOut(JsonObject u) {
        JsonObject o = pick(u, "userid", "nickname", "photo", "area", "address", "tel");
        o.addProperty("category_title", str(kind(str(u, "categoryid")), "category_title"));
        o.addProperty("star", u.has("star") ? u.get("star").getAsInt() : 5);
        o.addProperty("latitude", u.get("latitude").getAsDouble());
        o.addProperty("longitude", u.get("longitude").getAsDouble());
        return o;
    }

    private static JsonObject postOut(JsonObject p) {
        return pick(p, "guestid", "name", "photo", "time", "content", "star", "img1", "img2");
    }

    private static JsonObject newCustomer(String phone, String pwd) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", next());
        u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("photo", host + "/static/user.png");
        u.addProperty("type", "2");
        u.addProperty("isauthen", "0");
        u.addProperty("categoryid", "");
        u.addProperty("phone", phone);
        u.addProperty("tel", phone);
        u.addProperty("pwd", pwd);
        u.addProperty("area", "");
        u.addProperty("address", "");
        u.addProperty("latitude", 0.0);
        u.addProperty("longitude", 0.0);
        state.getAsJsonArray("users").add(u);
        return u;
    }

    /** Stores the city and the location sent with a login (a 0,0 location is ignored). */
    private static JsonObject locate(JsonObject u, Map<String, String> f) {
        String area = norm(f.get("area"));
        if (!area.isEmpty()) u.addProperty("area", area);
        try {
            double lat = Double.parseDouble(get(f, "latitude")), lon = Double.parseDouble(get(f, "longitude"));
            if (lat != 0 || lon != 0) { u.addProperty("latitude", lat); u.addProperty("longitude", lon); }
        } catch (NumberFormatException ignored) { }
        return u;
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(str(state.getAsJsonObject("codes"), phone));
    }

    /** Decodes a Base64 picture (MIME-tolerant; '+' turned to ' ' by form decoding is restored) into /uploads/. */
    private static String storeBase64(String data) {
        if (data == null || data.trim().isEmpty()) return "";
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+')); } catch (IllegalArgumentException e) { return ""; }
        if (bytes.length == 0) return "";
        String name = "i" + next() + ".jpg";
        state.getAsJsonObject("images").addProperty(name, Base64.getEncoder().encodeToString(bytes));
        return "/uploads/" + name;
    }

    private static String next() { return String.valueOf(++seq); }

    /** Makes every "/static/..." string in the seed an absolute URL on the host. */
    private static void absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/static/"))
                    en.setValue(new com.google.gson.JsonPrimitive(host + v.getAsString()));
                else absolutize(v);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) absolutize(v);
        }
    }

    /** seed.json from -Dbackendstub.seed, ./stubs/server/seed.json, or stubs/server/seed.json above the class location. */
    private static String readSeed() {
        List<Path> candidates = new ArrayList<>();
        String prop = System.getProperty("backendstub.seed");
        if (prop != null) candidates.add(Paths.get(prop));
        candidates.add(Paths.get("stubs", "server", "seed.json"));
        try {
            for (Path d = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 d != null; d = d.getParent())
                candidates.add(d.resolve("stubs/server/seed.json"));
        } catch (Exception ignored) { }
        for (Path p : candidates) {
            try {
                if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found (set -Dbackendstub.seed=PATH)");
    }
}
