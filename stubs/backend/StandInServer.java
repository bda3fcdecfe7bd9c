// Stand-in for the app's PHP backend at http://192.168.1.205/meixian/api (not reachable here).
// It answers only the requests the app sends, computing every reply from the data in
// stubs/backend/data.json, which it loads at start and keeps (and changes) in memory.
// The app reaches it as its HTTP proxy, so requests are answered by URI path alone.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    private static final Path DIR = Path.of("stubs", "backend");
    private static final String API = "/meixian/api/";
    private static final String UPLOAD = "/meixian/upload/";
    private static final String UPLOAD_URL = "http://192.168.1.205" + UPLOAD;
    private static final Set<String> ENDPOINTS =
            Set.of("home", "merchant", "activity", "myfavor", "shopping_cart", "order", "login");
    private static final int PER_NUM = 5;
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final byte[] placeholder;
    private final Set<String> images = new HashSet<>();                        // every image name in the data
    private final Map<String, String> sessions = new HashMap<>();              // session_key -> m_id
    private final Map<String, Set<String>> favourites = new HashMap<>();       // m_id -> product ids
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();   // m_id -> product id -> num
    private final Map<String, Set<String>> signUps = new HashMap<>();          // m_id -> activity ids
    private int nextOrderId;

    /** A reply other than success: state "0" (refusal) or "2" (login needed), with its message. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String state;
        Refusal(String state, String message) { super(message, null, false, false); this.state = state; }
    }

    private record Item(JSONObject product, int num) {}

    private StandInServer(int port) throws IOException {
        try {
            data = new JSONObject(Files.readString(DIR.resolve("data.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("data.json is not valid JSON: " + e.getMessage(), e);
        }
        placeholder = Files.readAllBytes(DIR.resolve("placeholder.png"));
        collectImages(data);
        nextOrderId = data.optInt("next_order_id", 1001);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("Stand-in backend listening on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path;
            String name = path.startsWith(API) && path.endsWith(".php")
                    ? path.substring(API.length(), path.length() - 4) : null;
            if (path.startsWith(UPLOAD) && images.contains(path.substring(UPLOAD.length()))) {
                send(ex, 200, "image/png", placeholder);
            } else if (name != null && ENDPOINTS.contains(name)) {
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                JSONObject reply;
                synchronized (this) {
                    reply = answer(name, p);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        try {
            if (name.equals("home")) return home();
            if (name.equals("login")) return login(p);
            return switch (name + ":" + arg(p, "type")) {
                case "merchant:brand" -> ok(page(brands(), arg(p, "page")));
                case "merchant:protype" -> ok(categories());
                case "merchant:all" -> ok(merchants(p));
                case "merchant:product_info" -> ok(productInfo(p));
                case "activity:list" -> ok(page(activities(false), arg(p, "page")));
                case "activity:info" ->
                        ok(activities(true).get(indexOf("activities", "id", arg(p, "id"), "活动不存在")));
                case "activity:join" -> ok(join(p));
                case "myfavor:add", "myfavor:del_this" -> ok(favour(p));
                case "shopping_cart:cart_add" -> ok(cartAdd(p));
                case "order:gain_send" ->
                        ok(sendFields(new JSONObject(), find("merchants", "id", arg(p, "merchant_id"), "商家不存在")));
                case "order:confirm" -> ok(confirm(p));
                case "order:add" -> ok(addOrder(p));
                default -> throw refuse("未知的请求类型：" + arg(p, "type"));
            };
        } catch (Refusal r) {
            return obj("state", r.state, "return_data", r.getMessage());
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject home() throws JSONException {
        JSONArray ads = new JSONArray(), hot = new JSONArray(), top = new JSONArray();
        for (JSONObject pr : rows("products")) {
            if (pr.optBoolean("banner")) ads.put(obj("img", firstImage(pr), "id", pr.optString("id")));
            if (pr.optBoolean("hot")) {
                hot.put(obj("id", pr.optString("id"), "name", pr.optString("name"),
                        "price_all", money(pr.optDouble("price")), "img", firstImage(pr), "tag", pr.optString("tag")));
            }
        }
        List<JSONObject> ms = rows("merchants");
        ms.sort(Comparator.comparingDouble((JSONObject m) -> -m.optDouble("shop_rate"))
                .thenComparingInt(m -> m.optInt("id")));
        for (JSONObject m : ms.subList(0, Math.min(4, ms.size()))) {
            top.put(obj("id", m.optString("id"), "name", m.optString("name"), "info", m.optString("info"),
                    "logo", url(m.optString("logo"))));
        }
        JSONObject home = data.optJSONObject("home");
        JSONObject version = home.optJSONObject("version");
        JSONObject reply = ok(obj("scrollAD", ads, "merchant", top, "product", hot));
        reply.put("version", obj("android", version.optString("android"), "android_url", version.optString("android_url")));
        reply.put("notice", home.optString("notice"));
        reply.put("qrcode", home.optString("qrcode"));
        return reply;
    }

    private List<JSONObject> brands() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : rows("brands")) {
            out.add(obj("id", b.optString("id"), "name", b.optString("name"), "img", url(b.optString("img"))));
        }
        return out;
    }

    private JSONArray categories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows("categories")) out.put(obj("id", c.optString("id"), "name", c.optString("name")));
        return out;
    }

    private JSONObject merchants(Map<String, String> p) throws JSONException {
        double[] here = coordinates(arg(p, "lat"), arg(p, "lon"));
        List<JSONObject> ms = new ArrayList<>();
        for (JSONObject m : rows("merchants")) {
            if (matches(p, "province", m, "province") && matches(p, "city", m, "city")
                    && matches(p, "county", m, "district") && matches(p, "shop_cat", m, "category")) {
                ms.add(m);
            }
        }
        Comparator<JSONObject> byId = Comparator.comparingInt(m -> m.optInt("id"));
        Comparator<JSONObject> order = switch (arg(p, "order")) {
            case "1" -> Comparator.comparingDouble(m -> -m.optDouble("shop_rate"));
            case "2" -> Comparator.comparingDouble(m -> -m.optDouble("points"));
            default -> here == null ? byId : Comparator.comparingDouble(m -> km(here, m));
        };
        ms.sort(order.thenComparing(byId));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : ms) {
            out.add(obj("id", m.optString("id"), "name", m.optString("name"), "shop_rate", rate(m),
                    "send_start", money(m.optDouble("send_start")),
                    "distance", here == null ? "" : String.format(Locale.ROOT, "%.2fkm", km(here, m)),
                    "logo", url(m.optString("logo"))));
        }
        return page(out, arg(p, "dpage"));
    }

    private JSONObject productInfo(Map<String, String> p) throws JSONException {
        JSONObject pr = find("products", "id", arg(p, "product_id"), "商品不存在");
        JSONObject m = merchantOf(pr);
        String member = memberOrNull(p);
        boolean favour = member != null && favourites.getOrDefault(member, Set.of()).contains(pr.optString("id"));
        JSONArray imgs = new JSONArray();
        JSONArray names = pr.optJSONArray("images");
        for (int i = 0; names != null && i < names.length(); i++) {
            imgs.put(obj("img", url(names.optString(i)), "img_original", url(names.optString(i))));
        }
        String sendInfo = "1".equals(m.optString("is_send"))
                ? "满" + money(m.optDouble("send_start")) + "元起送，运费" + money(m.optDouble("send_fee")) + "元"
                : "不支持配送";
        JSONObject out = obj("id", pr.optString("id"), "is_favor", favour ? "1" : "0", "img", imgs,
                "img_info", url(pr.optString("info_image")), "name", pr.optString("name"),
                "price", money(pr.optDouble("price")), "range", m.optString("send_range"),
                "call_phone", m.optString("phone"), "standard1", pr.optString("standard1"),
                "standard2", pr.optString("standard2"), "info", pr.optString("info"), "send_info", sendInfo);
        return sendFields(out, m);
    }

    /** The activity rows as listed ({@code withFee}: as shown by "info", with the entry fee). */
    private List<JSONObject> activities(boolean withFee) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : rows("activities")) {
            JSONObject row = obj("id", a.optString("id"), "title", a.optString("title"), "place", a.optString("place"),
                    "time", a.optString("time"), "img", url(a.optString("img")));
            if (withFee) row.put("entryfee", money(a.optDouble("entryfee")));
            out.add(row);
        }
        return out;
    }

    private String join(Map<String, String> p) throws JSONException {
        String member = member(p);
        JSONObject activity = find("activities", "id", arg(p, "id"), "活动不存在");
        Set<String> joined = signUps.computeIfAbsent(member, k -> new LinkedHashSet<>());
        if (!joined.add(activity.optString("id"))) throw refuse("您已报名过该活动");
        return String.valueOf(nextOrderId++);
    }

    private String favour(Map<String, String> p) {
        String member = member(p);
        if (!"1".equals(arg(p, "favor_type"))) throw refuse("不支持的收藏类型");
        String id = arg(p, "shopping_id");
        Set<String> favs = favourites.computeIfAbsent(member, k -> new LinkedHashSet<>());
        if (arg(p, "type").equals("add")) {
            find("products", "id", id, "商品不存在");
            if (!favs.add(id)) throw refuse("您已收藏过该商品");
            return "收藏成功";
        }
        if (!favs.remove(id)) throw refuse("您未收藏该商品");
        return "已取消收藏";
    }

    private String cartAdd(Map<String, String> p) {
        String member = member(p);
        String id = find("products", "id", arg(p, "product_id"), "商品不存在").optString("id");
        int num = positiveInt(arg(p, "num"));
        if (num <= 0) throw refuse("数量不正确");
        Map<String, Integer> cart = carts.computeIfAbsent(member, k -> new LinkedHashMap<>());
        int total = cart.merge(id, num, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
        return "已加入购物车，共" + total + "件";
    }

    private JSONObject confirm(Map<String, String> p) throws JSONException {
        String member = member(p);
        List<Item> items = items(arg(p, "product"));
        JSONObject who = find("members", "m_id", member, "请先登录");
        return obj("merchant_id", items.get(0).product().optString("merchant_id"), "product_total", money(total(items)),
                "addr_id", who.optString("addr_id"), "addr_name", who.optString("addr_name"),
                "addr_phone", who.optString("addr_phone"), "addr_addr", who.optString("addr_addr"));
    }

    private JSONObject addOrder(Map<String, String> p) throws JSONException {
        member(p);
        List<Item> items = items(arg(p, "product"));
        String pay = arg(p, "change1"), delivery = arg(p, "change2");
        if (!pay.equals("1") && !pay.equals("2")) throw refuse("请选择支付方式");
        if (!delivery.equals("1") && !delivery.equals("2")) throw refuse("请选择配送方式");
        JSONObject m = merchantOf(items.get(0).product());
        if (delivery.equals("1") && "0".equals(m.optString("is_send"))) throw refuse("当前商家不支持配送");
        BigDecimal fee = delivery.equals("1") ? BigDecimal.valueOf(m.optDouble("send_fee")) : BigDecimal.ZERO;
        int id = nextOrderId++;
        LocalDateTime now = LocalDateTime.now();
        String orderNo = now.format(ORDER_NO) + String.format(Locale.ROOT, "%04d", id);
        return obj("order_id", String.valueOf(id), "order_no", orderNo, "order_time", now.format(ORDER_TIME),
                "send_fee", money(fee), "order_total", money(total(items).add(fee)));
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String phone = arg(p, "phone"), password = arg(p, "password");
        if (phone.isEmpty() || password.isEmpty()) throw refuse("请输入手机号和密码");
        for (JSONObject m : rows("members")) {
            if (phone.equals(m.optString("phone")) && password.equals(m.optString("password"))) {
                String key = UUID.randomUUID().toString().replace("-", "");
                sessions.put(key, m.optString("m_id"));
                return ok(obj("m_id", m.optString("m_id"), "session_key", key, "name", m.optString("name"),
                        "phone", m.optString("phone")));
            }
        }
        throw refuse("手机号或密码错误");
    }

    // ---------------------------------------------------------------- helpers

    private static String arg(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

    private String memberOrNull(Map<String, String> p) {
        String id = arg(p, "m_id");
        return !id.isEmpty() && id.equals(sessions.get(arg(p, "session_key"))) ? id : null;
    }

    private String member(Map<String, String> p) {
        String id = memberOrNull(p);
        if (id == null) throw new Refusal("2", "请先登录");
        return id;
    }

    private static Refusal refuse(String message) { return new Refusal("0", message); }

    private static JSONObject ok(Object returnData) throws JSONException {
        return obj("state", "1", "return_data", returnData);
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private List<JSONObject> rows(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private int indexOf(String key, String idField, String id, String notFound) {
        List<JSONObject> all = rows(key);
        for (int i = 0; i < all.size(); i++) {
            if (!id.isEmpty() && id.equals(all.get(i).optString(idField))) return i;
        }
        throw refuse(notFound);
    }

    private JSONObject find(String key, String idField, String id, String notFound) {
        return rows(key).get(indexOf(key, idField, id, notFound));
    }

    private JSONObject merchantOf(JSONObject product) {
        return find("merchants", "id", product.optString("merchant_id"), "商家不存在");
    }

    private static JSONObject sendFields(JSONObject into, JSONObject m) throws JSONException {
        into.put("is_send", m.optString("is_send"));
        into.put("send_time", m.optString("send_time"));
        into.put("send_range", m.optString("send_range"));
        into.put("send_start", money(m.optDouble("send_start")));
        into.put("send_fee", money(m.optDouble("send_fee")));
        return into;
    }

    /** Parses "id_num|id_num"; any malformed item or unknown product refuses with "商品不存在". */
    private List<Item> items(String spec) {
        List<Item> items = new ArrayList<>();
        for (String part : spec.split("\\|")) {
            String[] f = part.split("_");
            int num = f.length == 2 ? positiveInt(f[1]) : 0;
            if (num <= 0) throw refuse("商品不存在");
            items.add(new Item(find("products", "id", f[0], "商品不存在"), num));
        }
        return items;
    }

    private static BigDecimal total(List<Item> items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Item it : items) {
            sum = sum.add(BigDecimal.valueOf(it.product().optDouble("price")).multiply(BigDecimal.valueOf(it.num())));
        }
        return sum;
    }

    private static JSONObject page(List<JSONObject> all, String pageArg) throws JSONException {
        int no = Math.max(1, positiveInt(pageArg));
        int total = all.size();
        long from = (long) (no - 1) * PER_NUM;
        JSONArray list = new JSONArray();
        for (long i = from; i < Math.min(total, from + PER_NUM); i++) list.put(all.get((int) i));
        JSONObject page = obj("record_total", String.valueOf(total),
                "page_total", String.valueOf((total + PER_NUM - 1) / PER_NUM),
                "page_no", String.valueOf(no), "per_num", String.valueOf(PER_NUM));
        return obj("page", page, "list", list);
    }

    private static boolean matches(Map<String, String> p, String param, JSONObject m, String field) {
        String want = arg(p, param);
        return want.isEmpty() || want.equals(m.optString(field));
    }

    private static int positiveInt(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double[] coordinates(String lat, String lon) {
        try {
            double a = Double.parseDouble(lat.trim()), b = Double.parseDouble(lon.trim());
            return Double.isFinite(a) && Double.isFinite(b) ? new double[] {a, b} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle (haversine) distance in km from {@code here} to merchant {@code m}. */
    private static double km(double[] here, JSONObject m) {
        double lat1 = Math.toRadians(here[0]), lat2 = Math.toRadians(m.optDouble("lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(m.optDouble("lon") - here[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String money(double v) { return money(BigDecimal.valueOf(v)); }
    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    private static String rate(JSONObject m) { return String.format(Locale.ROOT, "%.1f", m.optDouble("shop_rate")); }
    private static String url(String name) { return name.isEmpty() ? "" : UPLOAD_URL + name; }

    private static String firstImage(JSONObject product) {
        JSONArray a = product.optJSONArray("images");
        return url(a == null ? "" : a.optString(0));
    }

    private void collectImages(Object node) {
        if (node instanceof JSONObject o) {
            for (var keys = o.keys(); keys.hasNext(); ) collectImages(o.opt(keys.next()));
        } else if (node instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) collectImages(a.opt(i));
        } else if (node instanceof String s && s.matches("[\\w.-]+\\.(png|jpg|jpeg|gif)")) {
            images.add(s);
        }
    }
}
