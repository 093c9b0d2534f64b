// Stand-in for the maker's servers (API hosts, file downloads, the advert library's config): the
// HTTP side of the server replacement; see the class comment.
package com.privitor.sign.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.privitor.sign.app.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's servers: the endpoints of the app's API (http/ApiService: api, buss,
 * img and service hosts) that the app calls, the file downloads and the advert library's config,
 * answered on 127.0.0.1 in this JVM from stubs/server/data and in-memory state (SignStore).
 * Answers have the BaseModel shape {code, msg, data}: 200 success, 401 a missing / wrong /
 * replaced token on a call that needs a login, 400 a refused request. A request through the AES
 * interceptor carries its fields in the encrypted APIDATA form field; one through the plain
 * interceptor in the query string (noAes=1) and, for uploads, a multipart body. Payment always leaves an order unpaid: paying,
 * finishing the design, shipping and closing happen only through the static operator calls.
 */
public final class SignServer {

    /** Per path, the last request as received: raw query string and body text (UTF-8). */
    public static final Map<String, String[]> received = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static SignStore store;
    private static String url;

    private SignServer() {
    }

    /** Starts on a free port (or returns the running server's URL) and points the app at it. */
    public static synchronized String start() {
        if (server != null) return url;
        try {
            store = new SignStore(projectFile("stubs/server/data"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server replacement cannot start", e);
        }
        server.createContext("/", SignServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sign-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        store.base = url;
        System.setProperty("sign.server.url", url);
        return url;
    }

    /** The server's state (users, orders, addresses, suggestions, files) for checks. */
    public static SignStore store() {
        return store;
    }

    /** Order from unpaid (1) to paid, design in progress (2). */
    public static void markPaid(String orderId) {
        synchronized (store) {
            store.markPaid(orderId);
        }
    }

    /** Order from paid (2) to designed (3): its pictures and video become downloadable. */
    public static void markDesigned(String orderId) {
        synchronized (store) {
            store.markDesigned(orderId);
        }
    }

    /** A paid order with goods goes out: company (e.g. 顺丰速运) and waybill code, first trace entry. */
    public static void markShipped(String orderId, String company, String code) {
        synchronized (store) {
            store.markShipped(orderId, company, code);
        }
    }

    /** One more trace entry of a shipped order. */
    public static void addTrace(String orderId, String station) {
        synchronized (store) {
            store.addTrace(orderId, station);
        }
    }

    /** An unpaid order closes (4), as an unpaid order times out. */
    public static void markClosed(String orderId) {
        synchronized (store) {
            store.markClosed(orderId);
        }
    }

    /** Publishes another release for GetAppUpdate: its code, forced or not, the markets to update through. */
    public static void publishVersion(int versionCode, boolean isUpdate, String marketPackages) {
        synchronized (store) {
            JsonObject v = store.cat.getAsJsonObject("version");
            v.addProperty("versionCode", versionCode);
            v.addProperty("isUpdate", isUpdate);
            v.addProperty("marketPackages", marketPackages);
        }
    }

    /** A file of the project tree (the working directory). */
    static File projectFile(String relative) {
        return new File(System.getProperty("user.dir"), relative);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String rawQuery = ex.getRequestURI().getRawQuery();
        received.put(path, new String[]{rawQuery == null ? "" : rawQuery, new String(body, StandardCharsets.UTF_8)});
        try {
            if (path.startsWith("files/")) {
                byte[] bytes = store.file(path.substring(6));
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject answer = new JsonObject();
            int status = 200;
            try {
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    Map<String, String> form = new LinkedHashMap<>();
                    parseQuery(new String(body, StandardCharsets.UTF_8), form);
                    if (form.containsKey("APIDATA")) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(decrypt(form.remove("APIDATA"))).getAsJsonObject().entrySet()) {
                            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                    p.putAll(form);
                } else if (type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, p, uploads);
                }
                JsonElement data;
                synchronized (store) {
                    data = route(path, p, uploads);
                }
                answer.addProperty("code", 200);
                answer.addProperty("msg", "success");
                answer.add("data", data);
            } catch (SignStore.Refused r) {
                answer.addProperty("code", r.code);
                answer.addProperty("msg", r.getMessage());
                if (r.code == 404) status = 404;
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.addProperty("code", 500);
                answer.addProperty("msg", "服务器错误：" + e.getMessage());
            }
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonElement route(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        switch (path) {
            case "Browser/AppData/GetAppUpdate":
                return store.version();
            case "LR_WaterMark/AppData/GetAppAD":
                return store.cat.get("ad_control");
            case "LR_WaterMark/AppData/InfoView": {
                String key = JsonParser.parseString(SignStore.str(p, "strEntity")).getAsJsonObject().get("F_InfoId").getAsString();
                store.clicks.merge(key, 1, Integer::sum);
                return new JsonPrimitive(store.clicks.get(key));
            }
            case "advert/config":
                return store.cat.get("advert_config");
            case "api/login":
                return store.login(p);
            case "api/v2/home":
                return store.home();
            case "api/getConfig":
                return store.config(SignStore.str(p, "type"));
            case "api/goodsList":
                return store.goodsList();
            case "api/goodsDetail":
                return store.goodsDetail(SignStore.str(p, "goods_id"));
            case "api/v2/bannerList":
                return store.types();
            case "api/getFont":
                return store.fonts(SignStore.str(p, "sign_type"));
            case "api/shareConfig":
                return store.share();
            case "api/getBanner":
                return store.banners(SignStore.str(p, "position"));
            case "api/v2/signInfo":
                return store.signInfo(p);
            case "api/suggestion": {
                String message = SignStore.str(p, "message");
                if (message.isEmpty()) throw SignStore.refuse("请先输入意见内容");
                if (uploads.size() > 3) throw SignStore.refuse("最多上传三张");
                SignStore.Suggestion s = new SignStore.Suggestion();
                SignStore.User u = store.optionalUser(p);
                s.userId = u == null ? null : u.id;
                s.message = message;
                for (Map.Entry<String, byte[]> f : uploads.entrySet()) s.images.add(store.storeUpload(f.getKey(), f.getValue()));
                store.suggestions.add(s);
                return null;
            }
            default:
                return userRoute(path, p);
        }
    }

    /** The calls that need a login: a missing or wrong token answers 401. */
    private static JsonElement userRoute(String path, Map<String, String> p) {
        if (!path.startsWith("api/")) throw new SignStore.Refused(404, "接口不存在");
        SignStore.User u = store.checkLogin(p);
        switch (path) {
            case "api/cancel":
                store.cancel(u);
                return null;
            case "api/editUserAddress":
                return store.editAddress(u, p);
            case "api/payOrder":
                return store.payOrder(u, p);
            case "api/shopOrder":
                return store.shopOrder(u, p);
            case "api/repayOrder":
                return store.repay(u, p);
            case "api/getOrderList":
                return store.orderList(u, SignStore.num(p, "order_status"));
            case "api/getOrderInfo":
                return store.orderInfo(u, SignStore.str(p, "order_id"));
            case "api/orderDel":
                store.deleteOrder(u, SignStore.str(p, "order_id"));
                return null;
            case "api/shipping":
                return store.shipping(u, SignStore.str(p, "order_id"));
            case "api/postageTrace":
                return store.trace(u, SignStore.str(p, "company"), SignStore.str(p, "code"));
            default:
                throw new SignStore.Refused(404, "接口不存在");
        }
    }

    /** The cipher of the app's FH_CipherUtilWithPHP, reversed. */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Constant.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Constant.AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SignStore.Refused(400, "请求数据无法解密");
        }
    }

    /** Form or query pairs; the first value of a name counts. */
    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(key, value);
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts into p as sent, files into uploads. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> uploads) {
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
            if (file.find()) {
                String key = file.group(1);
                while (uploads.containsKey(key)) key = "_" + key;
                uploads.put(key, content);
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
