// Stand-in for the maker's servers: the state and rules of the server replacement (SignServer).
package com.privitor.sign.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * State and rules of the server replacement (see SignServer): the catalog from data/catalog.json,
 * users with their tokens, addresses, orders, suggestions, uploads and the files it serves.
 * Answers are Gson trees in the field names of the app's bean classes; a refused request throws
 * Refused with the code and message the app shows.
 */
public class SignStore {

    public static class Refused extends RuntimeException {
        public final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public String id, type, account, mobile, nickname, avatar, token;
    }

    public static class Order {
        public String id, userId, tradeNo, title, des, optionStr, price, img, payType, signName, contact, note, time;
        public int status = 1;
        public boolean postage;
        public List<String> fontNames = new ArrayList<>();
        public JsonObject address, media;
        public String company, companyCode, code;
        public List<String[]> traces = new ArrayList<>();
    }

    public static class Suggestion {
        public String userId, message;
        public List<String> images = new ArrayList<>();
    }

    private static final String PHONE = "1[3-9]\\d{9}";

    final JsonObject cat;
    String base = "";
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    public final List<Suggestion> suggestions = new ArrayList<>();
    public final Map<String, Integer> clicks = new LinkedHashMap<>();
    /** Files served under /files/, keyed by the path after it. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextUser = 10000, nextOrder = 1000, nextAddress = 1, nextFile = 1;

    /** The entries of the app's area.json (id, name, lvl, parent) by id. */
    private final Map<Integer, JsonObject> areas = new LinkedHashMap<>();

    SignStore(File dataDir) throws IOException {
        cat = JsonParser.parseString(Files.readString(new File(dataDir, "catalog.json").toPath())).getAsJsonObject();
        for (JsonElement e : JsonParser.parseString(Files.readString(SignServer.projectFile("src/main/assets/area.json").toPath())).getAsJsonArray()) {
            areas.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- helpers

    static Refused refuse(String msg) {
        return new Refused(400, msg);
    }

    static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same rounding and format as CommonUtils.getStringPrice / calcTotalPrice in the app. */
    static String price(double value) {
        double v = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        return new DecimalFormat("#0.00").format(v);
    }

    /** An image name of the catalog becomes a URL of a generated picture. */
    String img(String name) {
        return base + "/files/img/" + name + ".png";
    }

    String fileUrl(String path) {
        return base + "/files/" + path;
    }

    private JsonArray list(String key) {
        return cat.getAsJsonArray(key);
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double d(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- users

    User checkLogin(Map<String, String> p) {
        User u = users.get(str(p, "user_id"));
        if (u == null || !u.token.equals(str(p, "token"))) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return u;
    }

    /** User for a call that works without login too: the logged-in one when the token fits. */
    User optionalUser(Map<String, String> p) {
        User u = users.get(str(p, "user_id"));
        return u != null && u.token.equals(str(p, "token")) ? u : null;
    }

    JsonObject login(Map<String, String> p) {
        String type = str(p, "code");
        String account = str(p, "account");
        String mobile = str(p, "mobile");
        User user = null;
        if ("mobile".equals(type)) {
            if (!mobile.matches(PHONE)) throw refuse("请输入正确的手机号");
            for (User u : users.values()) if (mobile.equals(u.mobile)) user = u;
        } else if ("wx".equals(type) || "qq".equals(type)) {
            if (account.isEmpty()) throw refuse("授权信息不完整");
            for (User u : users.values()) if (type.equals(u.type) && account.equals(u.account)) user = u;
        } else {
            throw refuse("不支持的登录方式");
        }
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUser++);
            user.type = type;
            user.account = account;
            user.mobile = mobile;
            user.nickname = str(p, "nickname").isEmpty()
                    ? (mobile.length() == 11 ? "用户" + mobile.substring(7) : "用户" + user.id) : str(p, "nickname");
            user.avatar = str(p, "avatar");
            users.put(user.id, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return userJson(user);
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("token", u.token);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        return o;
    }

    /** Account deletion: the user, its addresses and orders go; its token stops working. */
    void cancel(User u) {
        users.remove(u.id);
        orders.values().removeIf(o -> o.userId.equals(u.id));
        addresses.values().removeIf(a -> u.id.equals(a.get("user_id").getAsString()));
    }

    String storeUpload(String name, byte[] bytes) {
        String path = "upload/" + (nextFile++) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, bytes);
        return fileUrl(path);
    }

    // ---------------------------------------------------------------- catalog

    JsonObject version() {
        JsonObject v = cat.getAsJsonObject("version").deepCopy();
        String path = "apk/sign-" + s(v, "version") + ".apk";
        v.addProperty("appUrl", fileUrl(path));
        v.addProperty("md5", md5(file(path)));
        return v;
    }

    JsonArray fontConfig() {
        JsonArray out = new JsonArray();
        for (JsonElement e : cat.getAsJsonObject("config").getAsJsonArray("font")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String path = "font/" + s(c, "file");
            byte[] bytes = file(path);
            if (bytes == null) continue;
            c.remove("file");
            c.addProperty("url", fileUrl(path));
            c.addProperty("file_md5", md5(bytes));
            out.add(c);
        }
        return out;
    }

    JsonElement config(String type) {
        JsonElement c = cat.getAsJsonObject("config").get(type);
        if (c == null) throw refuse("未知的配置类型");
        if ("font".equals(type)) return fontConfig();
        if ("icon".equals(type)) {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("icon", img(s(o, "icon")));
                o.addProperty("select_icon", img(s(o, "select_icon")));
                out.add(o);
            }
            return out;
        }
        return c;
    }

    JsonObject share() {
        JsonObject o = cat.getAsJsonObject("share").deepCopy();
        o.addProperty("image", img(s(o, "icon")));
        o.remove("icon");
        return o;
    }

    JsonArray types() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("types")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("name", s(t, "name"));
            o.addProperty("sign_type_id", s(t, "sign_type_id"));
            o.addProperty("sign_type", s(t, "sign_type"));
            out.add(o);
        }
        return out;
    }

    JsonArray banners(String position) {
        JsonArray out = new JsonArray();
        JsonArray src = cat.getAsJsonObject("banners").getAsJsonArray(position);
        if (src == null) return out;
        for (JsonElement e : src) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("resource_url", img(s(b, "resource_url")));
            JsonObject click = b.getAsJsonObject("click_event");
            if (s(click, "url").endsWith(".mp4")) click.addProperty("url", mediaUrl(s(click, "url")));
            out.add(b);
        }
        return out;
    }

    private String mediaUrl(String name) {
        String path = "media/" + name;
        files.computeIfAbsent(path, k -> video(name));
        return fileUrl(path);
    }

    private List<JsonObject> fontsOf(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("fonts")) {
            if (type == null || s(e.getAsJsonObject(), "sign_type").equals(type)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> seriesOf(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("series")) {
            if (s(e.getAsJsonObject(), "sign_type").equals(type)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A SignModel of the font lists. */
    JsonObject signModel(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("font_id", s(f, "font_id"));
        o.addProperty("show_name", s(f, "show_name"));
        o.addProperty("price", price(d(f, "price")));
        o.addProperty("buy_amount", f.get("buy_amount").getAsInt());
        o.addProperty("img", img("font_" + s(f, "font_id")));
        return o;
    }

    JsonArray fonts(String type) {
        if (type.isEmpty() || find("types", "sign_type", type) == null) throw refuse("签名类型不存在");
        JsonArray out = new JsonArray();
        for (JsonObject f : fontsOf(type)) out.add(signModel(f));
        return out;
    }

    JsonObject home() {
        JsonObject home = new JsonObject();
        JsonArray icons = new JsonArray(), series = new JsonArray(), today = new JsonArray();
        for (JsonElement e : list("types")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("icon_name", s(t, "name"));
            o.addProperty("icon_url", img("type_" + s(t, "sign_type")));
            o.addProperty("sign_type", s(t, "sign_type"));
            icons.add(o);
        }
        for (JsonElement e : list("series")) {
            JsonObject se = e.getAsJsonObject(), t = find("types", "sign_type", s(se, "sign_type")), o = new JsonObject();
            o.addProperty("series_id", s(se, "series_id"));
            o.addProperty("show_name", s(t, "name") + "·" + s(se, "name"));
            o.addProperty("price", startPrice(se, null)[0]);
            o.addProperty("buy_amount", se.get("buy_amount").getAsInt());
            o.addProperty("icon", img("type_" + s(se, "sign_type")));
            o.addProperty("img", img("series_" + s(se, "series_id")));
            series.add(o);
        }
        for (JsonObject f : fontsOf(null)) if (f.get("today").getAsBoolean()) today.add(signModel(f));
        home.add("icon_list", icons);
        home.add("series_list", series);
        home.add("font_list", today);
        return home;
    }

    JsonArray goodsList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("goods_id", g.get("goods_id").getAsInt());
            o.addProperty("goods_name", s(g, "goods_name"));
            o.addProperty("cover", img("goods_" + s(g, "goods_id")));
            o.addProperty("sales_num", g.get("sales_num").getAsInt());
            out.add(o);
        }
        return out;
    }

    JsonObject goodsDetail(String goodsId) {
        JsonObject g = find("goods", "goods_id", goodsId);
        if (g == null) throw refuse("商品不存在");
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", g.get("goods_id").getAsInt());
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("price", price(d(g, "price")));
        o.addProperty("cover", img("goods_" + goodsId));
        o.addProperty("sales_num", g.get("sales_num").getAsInt());
        o.add("attr", g.get("attr").deepCopy());
        JsonArray fonts = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("font_ids")) {
            JsonObject f = find("fonts", "font_id", id.getAsString()), fo = new JsonObject();
            fo.addProperty("font_id", id.getAsInt());
            fo.addProperty("font_name", s(f, "show_name"));
            fo.addProperty("font_img", img("font_" + id.getAsString()));
            fonts.add(fo);
        }
        o.add("fontList", fonts);
        return o;
    }

    private JsonArray signets() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("goods_id", g.get("goods_id").getAsInt());
            o.addProperty("name", s(g, "goods_name"));
            o.addProperty("cover", img("goods_" + s(g, "goods_id")));
            o.addProperty("price", d(g, "price"));
            o.add("attr", g.get("attr").deepCopy());
            out.add(o);
        }
        return out;
    }

    private JsonArray copybooks() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("copybooks")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("cover", img("copybook_" + s(o, "goods_id")));
            out.add(o);
        }
        return out;
    }

    /**
     * The sign detail for a type, a series or a font, whichever the request names (the type is
     * taken from the series or the font when not given). Series, fonts and options are offered for
     * choice; the shown price is that of the named (or first) series with the named (or first)
     * fonts and the first required option.
     */
    JsonObject signInfo(Map<String, String> p) {
        JsonObject series = find("series", "series_id", str(p, "series_id"));
        JsonObject font = find("fonts", "font_id", str(p, "font_id"));
        String type = str(p, "sign_type");
        if (type.isEmpty()) type = series != null ? s(series, "sign_type") : font != null ? s(font, "sign_type") : "";
        JsonObject t = find("types", "sign_type", type);
        if (t == null) throw refuse("签名类型不存在");
        if (series == null) series = seriesOf(type).get(0);
        JsonObject o = new JsonObject();
        o.addProperty("sign_type", type);
        o.addProperty("title", s(t, "name") + "·" + s(series, "name") + (font != null ? "·" + s(font, "show_name") : ""));
        String[] prices = startPrice(series, font);
        o.addProperty("show_price", prices[0]);
        o.addProperty("show_origin_price", prices[1]);
        o.addProperty("discount_price", prices[2]);
        o.addProperty("buy_amount", font != null ? font.get("buy_amount").getAsInt() : t.get("buy_amount").getAsInt());
        JsonArray banner = new JsonArray(), desPic = new JsonArray(), video = new JsonArray();
        JsonArray seriesList = new JsonArray(), fontList = new JsonArray();
        if (font != null) banner.add(img("font_" + s(font, "font_id")));
        for (JsonObject se : seriesOf(type)) {
            JsonObject so = new JsonObject();
            for (String k : new String[]{"series_id", "name"}) so.addProperty(k, s(se, k));
            so.addProperty("amount", se.get("amount").getAsInt());
            so.addProperty("discount", d(se, "discount"));
            seriesList.add(so);
        }
        for (JsonObject f : fontsOf(type)) {
            JsonObject fo = new JsonObject();
            for (String k : new String[]{"font_id", "name", "show_name"}) fo.addProperty(k, s(f, k));
            fo.addProperty("img", img("font_" + s(f, "font_id")));
            fo.addProperty("price", d(f, "price"));
            fontList.add(fo);
            if (font == null) banner.add(img("font_" + s(f, "font_id")));
        }
        desPic.add(img("detail_" + type + "_1"));
        desPic.add(img("detail_" + type + "_2"));
        for (JsonElement v : t.getAsJsonArray("banner_video")) video.add(mediaUrl(v.getAsString()));
        o.add("banner_img", banner);
        o.add("banner_video", video);
        o.add("des_pic", desPic);
        o.add("series_list", seriesList);
        o.add("font_list", fontList);
        o.add("options", list("options").deepCopy());
        o.add("require_options", list("require_options").deepCopy());
        o.add("signet", signets());
        o.add("copybook", copybooks());
        return o;
    }

    /** Current, original and discount price of a series with the given font, then the type's first fonts. */
    private String[] startPrice(JsonObject series, JsonObject font) {
        int amount = series.get("amount").getAsInt();
        List<Double> fontPrices = new ArrayList<>();
        if (font != null) fontPrices.add(d(font, "price"));
        for (JsonObject f : fontsOf(s(series, "sign_type"))) {
            if (fontPrices.size() < amount && f != font) fontPrices.add(d(f, "price"));
        }
        double required = d(list("require_options").get(0).getAsJsonObject(), "price");
        return calc(d(series, "discount"), fontPrices, required, Collections.emptyList(), 0, 0);
    }

    /**
     * The app's CommonUtils.calcTotalPrice: the required option and every optional option count
     * once per font, the discount (percent) applies to the fonts only; signet and copybook add
     * their price. Returns the current, original and discount price as two-decimal strings.
     */
    static String[] calc(double discount, List<Double> fontPrices, double required, List<Double> options,
                         double signet, double copybook) {
        double optionTotal = required, fontPrice = 0;
        for (double o : options) optionTotal += o;
        for (double f : fontPrices) fontPrice += f;
        double origin = optionTotal * fontPrices.size() + fontPrice + signet + copybook;
        double show = fontPrice * discount / 100 + optionTotal * fontPrices.size() + signet + copybook;
        return new String[]{price(show), price(origin), price(origin - show)};
    }

    // ---------------------------------------------------------------- addresses

    JsonObject editAddress(User u, Map<String, String> p) {
        String contact = str(p, "contact"), mobile = str(p, "mobile"), detail = str(p, "detail");
        int countryId = num(p, "country_id");
        if (contact.isEmpty()) throw refuse("请填写收件人");
        if (!mobile.matches(PHONE)) throw refuse("请填写正确的手机号码");
        if (detail.isEmpty()) throw refuse("请填写详细地址");
        String pcc = areaPath(countryId);
        if (pcc == null) throw refuse("请选择所在地区");
        int id = num(p, "address_id");
        JsonObject a = addresses.get(id);
        if (a == null || !u.id.equals(a.get("user_id").getAsString())) {
            id = nextAddress++;
            a = new JsonObject();
        }
        a.addProperty("address_id", id);
        a.addProperty("user_id", u.id);
        a.addProperty("contact", contact);
        a.addProperty("mobile", mobile);
        a.addProperty("country_id", countryId);
        a.addProperty("pcc_str", pcc);
        a.addProperty("detail", detail);
        a.addProperty("postage_price", cat.get("postage").getAsDouble());
        addresses.put(id, a);
        JsonObject out = a.deepCopy();
        out.remove("user_id");
        return out;
    }

    /**
     * Province, city and district names down to an area.json entry, joined as the picker shows
     * them; null for an unknown id.
     */
    String areaPath(int id) {
        StringBuilder path = new StringBuilder();
        for (JsonObject a = areas.get(id); a != null; a = areas.get(a.get("parent").getAsInt())) path.insert(0, s(a, "name"));
        return path.length() == 0 ? null : path.toString();
    }

    private JsonObject address(User u, int id, boolean needed) {
        JsonObject a = addresses.get(id);
        if (a != null && !u.id.equals(a.get("user_id").getAsString())) a = null;
        if (needed && a == null) throw refuse("请填写邮寄地址");
        return a;
    }

    // ---------------------------------------------------------------- orders

    private Order newOrder(User u, Map<String, String> p) {
        String payType = str(p, "pay_type");
        if (!"ali".equals(payType) && !"wx".equals(payType)) throw refuse("请选择支付方式");
        if (str(p, "sign_name").isEmpty()) throw refuse("请输入签名内容");
        if (!str(p, "contact").matches(PHONE)) throw refuse("请输入正确的手机号");
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.userId = u.id;
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.time = now();
        o.payType = payType;
        o.signName = str(p, "sign_name");
        o.contact = str(p, "contact");
        o.note = str(p, "order_note");
        return o;
    }

    /** "attrId:valId,attrId:valId" checked against the attributes; one value for each is needed. */
    private String attrText(JsonArray attrs, String chosen) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String pair : chosen.split(",")) {
            String[] kv = pair.split(":");
            if (kv.length == 2) picked.put(kv[0].trim(), kv[1].trim());
        }
        StringBuilder text = new StringBuilder();
        String[] suffix = {"外观", "印油"};
        for (int i = 0; i < attrs.size(); i++) {
            JsonObject a = attrs.get(i).getAsJsonObject();
            String val = picked.get(s(a, "attr_id")), name = null;
            for (JsonElement v : a.getAsJsonArray("attr_value")) {
                if (s(v.getAsJsonObject(), "val_id").equals(val)) name = s(v.getAsJsonObject(), "val_name");
            }
            if (name == null) throw refuse("请选择" + s(a, "attr_name"));
            text.append("+").append(name).append(i < suffix.length ? suffix[i] : "");
        }
        return text.toString();
    }

    JsonObject payOrder(User u, Map<String, String> p) {
        String type = str(p, "sign_type");
        JsonObject t = find("types", "sign_type", type);
        if (t == null) throw refuse("签名类型不存在");
        JsonObject series = find("series", "series_id", str(p, "series_id"));
        if (series == null || !s(series, "sign_type").equals(type)) throw refuse("请选择一项套餐");
        List<Double> fontPrices = new ArrayList<>();
        List<String> fontNames = new ArrayList<>();
        String img = null;
        for (String id : str(p, "font_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject f = find("fonts", "font_id", id.trim());
            if (f == null || !s(f, "sign_type").equals(type)) throw refuse("字体不存在");
            fontPrices.add(d(f, "price"));
            fontNames.add(s(f, "show_name"));
            if (img == null) img = img("font_" + id.trim());
        }
        if (fontPrices.size() != series.get("amount").getAsInt()) {
            throw refuse("必须选择" + series.get("amount").getAsInt() + "个字体");
        }
        JsonObject required = find("require_options", "option_id", str(p, "require_option_id"));
        if (required == null) throw refuse("请选择必选项");
        List<String> extras = new ArrayList<>();
        extras.add(s(required, "show_name"));
        List<Double> options = new ArrayList<>();
        for (String id : str(p, "option_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject op = find("options", "option_id", id.trim());
            if (op == null) throw refuse("附加项不存在");
            options.add(d(op, "price"));
            extras.add(s(op, "show_name"));
        }
        double signetPrice = 0, copybookPrice = 0;
        if (!str(p, "signet_id").isEmpty()) {
            JsonObject g = find("goods", "goods_id", str(p, "signet_id"));
            if (g == null) throw refuse("印章不存在");
            signetPrice = d(g, "price");
            extras.add(s(g, "goods_name") + attrText(g.getAsJsonArray("attr"), str(p, "signet_attr")));
        }
        if (!str(p, "copybook_id").isEmpty()) {
            JsonObject c = find("copybooks", "goods_id", str(p, "copybook_id"));
            if (c == null) throw refuse("字帖不存在");
            copybookPrice = d(c, "price");
            extras.add(s(c, "name"));
        }
        boolean postage = !str(p, "signet_id").isEmpty() || !str(p, "copybook_id").isEmpty();
        JsonObject addr = address(u, num(p, "address_id"), postage);
        Order o = newOrder(u, p);
        o.title = s(t, "name") + "·" + s(series, "name");
        o.des = String.join("+", fontNames);
        o.fontNames = fontNames;
        o.optionStr = String.join("+", extras);
        o.price = calc(d(series, "discount"), fontPrices, d(required, "price"), options, signetPrice, copybookPrice)[0];
        o.img = img;
        o.postage = postage;
        o.address = addr;
        orders.put(o.id, o);
        return payData(o);
    }

    JsonObject shopOrder(User u, Map<String, String> p) {
        JsonObject g = find("goods", "goods_id", str(p, "goods_id"));
        if (g == null) throw refuse("商品不存在");
        JsonObject font = null;
        for (JsonElement id : g.getAsJsonArray("font_ids")) {
            if (id.getAsString().equals(str(p, "font_id"))) font = find("fonts", "font_id", id.getAsString());
        }
        if (font == null) throw refuse("请选择字体");
        String attrs = attrText(g.getAsJsonArray("attr"), str(p, "attr"));
        JsonObject addr = address(u, num(p, "address_id"), true);
        Order o = newOrder(u, p);
        o.title = s(g, "goods_name");
        o.des = s(font, "show_name");
        o.fontNames.add(s(font, "show_name"));
        o.optionStr = attrs.substring(1);
        o.price = price(d(g, "price"));
        o.img = img("goods_" + s(g, "goods_id"));
        o.postage = true;
        o.address = addr;
        orders.put(o.id, o);
        return payData(o);
    }

    /** Pay data for the app: an Alipay order string, or the WeChat Pay request fields. */
    private JsonObject payData(Order o) {
        JsonObject pay = cat.getAsJsonObject("pay"), out = new JsonObject();
        out.addProperty("order_id", o.id);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if ("ali".equals(o.payType)) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.tradeNo);
            biz.addProperty("total_amount", o.price);
            biz.addProperty("subject", o.title);
            String params = "app_id=" + s(pay, "ali_appid") + "&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + ts + "&version=1.0";
            // The order string here is signed with an MD5 of the parameters followed by the wx_key
            // value, and it has no sign_type field. Alipay expects an RSA or RSA2 signature, with
            // sign_type naming which one. It also expects the timestamp as "yyyy-MM-dd HH:mm:ss",
            // whereas this string carries epoch seconds.
            out.addProperty("link", params + "&sign=" + md5((params + s(pay, "wx_key")).getBytes(StandardCharsets.UTF_8)));
        } else {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // The prepay id is made up locally from an MD5 of the trade number and the nonce, with
            // a "wx" prefix. WeChat Pay issues the prepay id from its unified order call, so no
            // WeChat Pay order backs this one.
            String prepay = "wx" + md5((o.tradeNo + nonce).getBytes(StandardCharsets.UTF_8));
            out.addProperty("appid", s(pay, "wx_appid"));
            out.addProperty("partnerid", s(pay, "wx_partnerid"));
            out.addProperty("prepayid", prepay);
            out.addProperty("packagestr", "Sign=WXPay");
            out.addProperty("noncestr", nonce);
            out.addProperty("timestamp", ts);
            String signed = "appid=" + s(pay, "wx_appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + s(pay, "wx_partnerid") + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(pay, "wx_key");
            out.addProperty("sign", md5(signed.getBytes(StandardCharsets.UTF_8)).toUpperCase());
        }
        return out;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Order order(User u, String id) {
        Order o = orders.get(id);
        if (o == null || !o.userId.equals(u.id)) throw refuse("订单不存在");
        return o;
    }

    JsonObject repay(User u, Map<String, String> p) {
        Order o = order(u, str(p, "order_id"));
        if (o.status != 1) throw refuse("订单无需支付");
        String payType = str(p, "pay_type");
        if (!"ali".equals(payType) && !"wx".equals(payType)) throw refuse("请选择支付方式");
        o.payType = payType;
        return payData(o);
    }

    JsonArray orderList(User u, int status) {
        JsonArray out = new JsonArray();
        List<Order> mine = new ArrayList<>(orders.values());
        Collections.reverse(mine);
        for (Order o : mine) {
            if (!o.userId.equals(u.id) || status != 0 && o.status != status) continue;
            JsonObject j = new JsonObject();
            j.addProperty("order_id", o.id);
            j.addProperty("trade_no", o.tradeNo);
            j.addProperty("title", o.title);
            j.addProperty("des", o.des);
            j.addProperty("option_str", o.optionStr);
            j.addProperty("order_time", o.time);
            j.addProperty("show_price", o.price);
            j.addProperty("img", o.img);
            j.addProperty("order_status", o.status);
            j.addProperty("has_postage", o.postage ? "1" : "0");
            out.add(j);
        }
        return out;
    }

    void deleteOrder(User u, String id) {
        Order o = order(u, id);
        if (o.status != 1 && o.status != 4) throw refuse("订单已支付，无法删除");
        orders.remove(id);
    }

    JsonObject orderInfo(User u, String id) {
        Order o = order(u, id);
        if (o.status != 3) throw refuse("签名设计中，完成后即可下载");
        return o.media;
    }

    JsonObject shipping(User u, String id) {
        Order o = order(u, id);
        if (o.code == null) throw refuse("暂无物流信息");
        JsonObject j = new JsonObject();
        j.addProperty("company", o.company);
        j.addProperty("company_code", o.companyCode);
        j.addProperty("icon", img("courier_" + o.companyCode));
        j.addProperty("code", o.code);
        JsonObject a = o.address;
        j.addProperty("address", a == null ? "" : s(a, "contact") + " " + s(a, "mobile") + " " + s(a, "pcc_str") + s(a, "detail"));
        return j;
    }

    /** The trace of the user's shipment with this courier and number, oldest first. */
    JsonArray trace(User u, String company, String code) {
        JsonArray out = new JsonArray();
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.id) || !code.equals(o.code) || !company.equals(o.companyCode)) continue;
            for (String[] t : o.traces) {
                JsonObject j = new JsonObject();
                j.addProperty("AcceptTime", t[0]);
                j.addProperty("AcceptStation", t[1]);
                out.add(j);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- operator steps

    Order anyOrder(String id) {
        Order o = orders.get(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        return o;
    }

    void markPaid(String id) {
        Order o = anyOrder(id);
        if (o.status != 1) throw new IllegalStateException("order " + id + " is not unpaid");
        o.status = 2;
    }

    void markClosed(String id) {
        Order o = anyOrder(id);
        if (o.status != 1) throw new IllegalStateException("order " + id + " is not unpaid");
        o.status = 4;
    }

    /** The design is done: per font a picture on white and a transparent png, and one video. */
    void markDesigned(String id) {
        Order o = anyOrder(id);
        if (o.status != 2) throw new IllegalStateException("order " + id + " is not paid");
        JsonObject media = new JsonObject();
        JsonArray imgs = new JsonArray(), png = new JsonArray(), video = new JsonArray();
        for (int i = 0; i < o.fontNames.size(); i++) {
            imgs.add(media(o, "sign_" + (i + 1) + ".png", design(o.signName, i, false)));
            png.add(media(o, "sign_" + (i + 1) + "_transparent.png", design(o.signName, i, true)));
        }
        video.add(media(o, "sign.mp4", video(o.tradeNo)));
        media.add("imgs", imgs);
        media.add("png", png);
        media.add("video", video);
        o.media = media;
        o.status = 3;
    }

    private JsonObject media(Order o, String name, byte[] bytes) {
        String path = "media/" + o.id + "/" + o.tradeNo + "_" + name;
        files.put(path, bytes);
        JsonObject m = new JsonObject();
        m.addProperty("url", fileUrl(path));
        m.addProperty("md5", md5(bytes));
        return m;
    }

    void markShipped(String id, String company, String code) {
        Order o = anyOrder(id);
        if (!o.postage || o.status < 2 || o.status == 4) throw new IllegalStateException("order " + id + " cannot ship");
        JsonElement cc = cat.getAsJsonObject("couriers").get(company);
        o.company = company;
        o.companyCode = cc != null ? cc.getAsString() : company;
        o.code = code;
        o.traces.clear();
        o.traces.add(new String[]{now(), "【" + company + "】已揽收，运单号 " + code});
    }

    void addTrace(String id, String station) {
        Order o = anyOrder(id);
        if (o.code == null) throw new IllegalStateException("order " + id + " is not shipped");
        o.traces.add(new String[]{now(), station});
    }

    // ---------------------------------------------------------------- files

    /** The bytes of a served file: stored ones, else made on first request (null: none). */
    synchronized byte[] file(String path) {
        byte[] bytes = files.get(path);
        if (bytes != null) return bytes;
        try {
            if (path.startsWith("img/") && path.endsWith(".png")) {
                bytes = picture(path.substring(4, path.length() - 4));
            } else if (path.startsWith("font/")) {
                File ttf = SignServer.projectFile("src/main/assets/贤二体.ttf");
                bytes = ttf.isFile() ? Files.readAllBytes(ttf.toPath()) : null;
            } else if (path.startsWith("apk/")) {
                bytes = apk(path);
            }
        } catch (IOException e) {
            bytes = null;
        }
        if (bytes != null) files.put(path, bytes);
        return bytes;
    }

    /** A placeholder picture whose colour follows its name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(30, 30, 60, 60);
        g.dispose();
        return png(im);
    }

    /** The signature drawn with the app's bundled font (another size per design). */
    private static byte[] design(String name, int index, boolean transparent) {
        BufferedImage im = new BufferedImage(480, 200, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        if (!transparent) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 480, 200);
        }
        Font font = new Font(Font.SERIF, Font.ITALIC, 64);
        try {
            File ttf = SignServer.projectFile("src/main/assets/贤二体.ttf");
            if (ttf.isFile()) font = Font.createFont(Font.TRUETYPE_FONT, ttf).deriveFont(64f + 8 * index);
        } catch (Exception ignored) {
            // the serif face stays
        }
        g.setFont(font);
        g.setColor(Color.BLACK);
        g.drawString(name, 30, 130);
        g.dispose();
        try {
            return png(im);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** An MP4 header (ftyp and free boxes) naming what it stands for; no playable track. */
    private static byte[] video(String label) {
        byte[] text = label.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.write(ftyp, 0, ftyp.length);
        int size = 8 + text.length;
        out.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 'f', 'r', 'e', 'e'}, 0, 8);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** The update package: a zip holding the version record. */
    private byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(cat.getAsJsonObject("version").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
