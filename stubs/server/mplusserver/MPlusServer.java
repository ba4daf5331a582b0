// Stands in for the app's HTTP backend (the M-Plus API server): JDK HttpServer, data in memory.
package mplusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class MPlusServer {

    private static final List<String> NO_SESSION = Arrays.asList("/user/signin", "/user/signup",
            "/user/verifycode", "/user/validcode", "/user/resetpasswod", "/user/signout", "/order/region", "/version/checkversion");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<Integer, JSONObject> users = new HashMap<Integer, JSONObject>();
    private final Map<Integer, String> passwords = new HashMap<Integer, String>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<Integer, TreeMap<String, JSONObject>> measures = new HashMap<Integer, TreeMap<String, JSONObject>>();
    private final Map<Integer, List<JSONObject>> plans = new HashMap<Integer, List<JSONObject>>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
    private final Map<Integer, String> regionNames = new LinkedHashMap<Integer, String>();
    private final Map<Integer, Integer> regionParents = new LinkedHashMap<Integer, Integer>();
    private int nextId = 1;
    private String latestVersion = "1.1";

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private MPlusServer(int port) throws IOException {
        int p = region(0, "北京市"), c = region(p, "北京市");
        region(c, "东城区");
        region(c, "朝阳区");
        p = region(0, "广东省");
        c = region(p, "广州市");
        region(c, "天河区");
        region(c, "越秀区");
        c = region(p, "深圳市");
        region(c, "南山区");
        region(c, "福田区");
        p = region(0, "浙江省");
        c = region(p, "杭州市");
        region(c, "西湖区");
        region(c, "上城区");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MPlusServer start(int port) {
        try {
            return new MPlusServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized String verifyCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String createOrder(int uid) {
        JSONObject user = users.get(uid);
        try {
            JSONObject address = new JSONObject().put("name", user.getString("nickname"))
                    .put("mobile", user.getString("mobile_phone")).put("zipcode", "100010").put("street", "长安街1号")
                    .put("province", location(1)).put("city", location(2)).put("county", location(3));
            int id = nextId++;
            String sn = String.format("MP%08d", id);
            orders.put(sn, new JSONObject().put("id", id).put("order_sn", sn).put("goods_name", "M-PLUS 蛋白奶")
                    .put("goods_quantity", 30).put("stock", 30).put("unit", "包").put("order_status", 0)
                    .put("created_at", now()).put("deliver_time", "").put("address", address).put("user", user));
            return sn;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void deliverOrder(String order_sn) {
        JSONObject order = orders.get(order_sn);
        try {
            if (order.getInt("order_status") == 1) {
                order.put("order_status", 2);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void setLatestVersion(String version) {
        latestVersion = version;
    }

    public synchronized TreeMap<String, JSONObject> measures(int uid) {
        return measures.computeIfAbsent(uid, k -> new TreeMap<String, JSONObject>());
    }

    public synchronized List<JSONObject> feeds(int uid) {
        return plans.getOrDefault(uid, new ArrayList<JSONObject>());
    }

    public synchronized List<JSONObject> plan(int uid, int weeks, int intensity) {
        try {
            return selectPlan(uid, weeks, intensity);
        } catch (JSONException | Fail e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        if (path.equals("/regrule.html")) {
            out = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>M-Plus 用户注册协议</h3><p>注册即表示您同意遵守本协议，妥善保管账号和密码，并同意我们为提供服务而使用您的身体数据。</p></body></html>".getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        } else if (path.startsWith("/avatar/")) {
            out = avatars.get(Integer.valueOf(path.substring(8, path.indexOf('.'))));
            type = "image/jpeg";
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } else if (path.equals("/update/m_plus.apk")) {
            out = "M-Plus update package".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            JSONObject res;
            try {
                Map<String, byte[]> form = form(ex);
                String json = form.containsKey("json") ? new String(form.get("json"), StandardCharsets.UTF_8) : "";
                if (!md5(json).equalsIgnoreCase(String.valueOf(ex.getRequestHeaders().getFirst("sign")))) {
                    throw new Fail(0, "签名错误");
                }
                JSONObject req = new JSONObject(json);
                int uid = req.optInt("uid");
                if (!NO_SESSION.contains(path) && !Integer.valueOf(uid).equals(sessions.get(req.optString("sid")))) {
                    throw new Fail(2, "登录已过期，请重新登录");
                }
                res = new JSONObject().put("succeed", 1);
                api(path, req, uid, form, res);
            } catch (Fail f) {
                res = error(f.code, f.getMessage());
            } catch (JSONException e) {
                res = error(0, "参数错误");
            }
            out = res.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private void api(String path, JSONObject req, int uid, Map<String, byte[]> form, JSONObject res)
            throws JSONException, Fail {
        String phone = req.optString("mobile_phone");
        JSONObject user = users.get(uid);
        switch (path) {
        case "/user/verifycode":
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("verify code for " + phone + ": " + code);
            break;
        case "/user/validcode":
            checkCode(phone, req);
            break;
        case "/user/signup":
            if (userByPhone(phone) != null) {
                throw new Fail(0, "该手机号已注册");
            }
            uid = nextId++;
            String nickname = req.optString("nickname");
            user = new JSONObject().put("id", uid).put("mobile_phone", phone)
                    .put("nickname", nickname.isEmpty() ? phone : nickname).put("gender", req.optInt("gender"))
                    .put("birthday", day(req.getString("birthday")))
                    .put("body_height", (int) Math.round(req.optDouble("body_height"))).put("joined_at", now());
            users.put(uid, user);
            passwords.put(uid, req.getString("password"));
            signIn(user, res);
            break;
        case "/user/signin":
            user = userByPhone(phone);
            if (user == null || !req.optString("password").equals(passwords.get(user.getInt("id")))) {
                throw new Fail(0, "手机号或密码错误");
            }
            signIn(user, res);
            break;
        case "/user/resetpasswod":
            user = userByPhone(phone);
            if (user == null) {
                throw new Fail(0, "该手机号未注册");
            }
            checkCode(phone, req);
            codes.remove(phone);
            passwords.put(user.getInt("id"), req.getString("new_password"));
            break;
        case "/user/profile":
            res.put("user", user);
            break;
        case "/user/changeprofile":
            if (req.has("nickname")) {
                if (req.getString("nickname").isEmpty()) {
                    throw new Fail(0, "昵称不能为空");
                }
                user.put("nickname", req.getString("nickname"));
            }
            if (req.has("gender")) {
                user.put("gender", req.getInt("gender"));
            }
            if (req.has("height")) {
                user.put("body_height", req.getInt("height"));
            }
            if (req.has("birthday")) {
                user.put("birthday", day(req.getString("birthday")));
            }
            res.put("user", user);
            break;
        case "/user/changeavatar":
            if (form.get("avatar") == null) {
                throw new Fail(0, "图片不存在");
            }
            avatars.put(uid, form.get("avatar"));
            user.put("avatar", new JSONObject().put("thumb", url() + "/avatar/" + uid + ".jpg?v=" + nextId++));
            res.put("user", user);
            break;
        case "/user/changepassword":
            if (!req.optString("old_password").equals(passwords.get(uid))) {
                throw new Fail(0, "旧密码错误");
            }
            passwords.put(uid, req.getString("new_password"));
            break;
        case "/user/signout":
            sessions.remove(req.optString("sid"));
            break;
        case "/measure/upload":
            JSONObject data = req.getJSONObject("measure_data");
            measures(uid).put(data.getString("time"), data);
            break;
        case "/measure/list":
            String last = req.optString("last_time");
            page(res, "measure_data", new ArrayList<JSONObject>(
                    (last.isEmpty() ? measures(uid) : measures(uid).tailMap(last, false)).values()),
                    req.optJSONObject("paging"));
            break;
        case "/measure/delete":
            measures(uid).remove(req.getString("time"));
            break;
        case "/gym/select":
            selectPlan(uid, req.getInt("weeks"), req.getInt("intensity"));
            break;
        case "/gym/today":
            String today = LocalDate.now().toString();
            for (JSONObject feed : feeds(uid)) {
                if (feed.getString("start_at").startsWith(today)) {
                    res.put("feed", feed);
                }
            }
            break;
        case "/gym/list":
            res.put("feeds", new JSONArray(feeds(uid)));
            break;
        case "/gym/finished":
            JSONObject feed = null;
            for (JSONObject f : feeds(uid)) {
                if (f.getInt("id") == req.optInt("feed_id")) {
                    feed = f;
                }
            }
            if (feed == null) {
                throw new Fail(0, "计划不存在");
            }
            feed.put("real_count", req.optInt("real_count"))
                    .put("real_duration", (int) Math.round(req.optDouble("real_duration", 0)))
                    .put("real_cal", (int) Math.round(req.optDouble("real_cal", 0)))
                    .put("real_distance", req.optDouble("real_distance", 0)).put("real_fat", req.optInt("real_fat"))
                    .put("real_speed", req.optString("real_speed")).put("is_finished", 1);
            res.put("feed", feed);
            break;
        case "/order/list":
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject order : orders.values()) {
                if (order.getJSONObject("user").getInt("id") == uid) {
                    list.add(0, order);
                }
            }
            page(res, "orders", list, req.optJSONObject("paging"));
            break;
        case "/order/place":
            JSONObject order = order(uid, req, 0);
            JSONObject address = req.getJSONObject("address");
            for (String key : new String[] { "province", "city", "county" }) {
                JSONObject loc = address.getJSONObject(key);
                if (regionNames.containsKey(loc.optInt("id"))) {
                    address.put(key, location(loc.optInt("id")));
                }
            }
            order.put("address", address).put("order_status", 1).put("deliver_time", now());
            res.put("order", order);
            break;
        case "/order/confirmreceived":
            res.put("order", order(uid, req, 2).put("order_status", 3));
            break;
        case "/order/changestock":
            order = order(uid, req, -1);
            int stock = req.getInt("stock_minus");
            if (stock < 0 || stock > order.getInt("goods_quantity")) {
                throw new Fail(0, "库存数量不正确");
            }
            res.put("order", order.put("stock", stock));
            break;
        case "/order/ModifyOrderAddress":
            order = order(uid, req, 0);
            int province = req.getInt("province"), city = req.getInt("city"), county = req.getInt("county");
            if (!isChild(province, 0) || !isChild(city, province) || !isChild(county, city)) {
                throw new Fail(0, "地址不正确");
            }
            order.put("address", new JSONObject().put("name", req.getString("name")).put("mobile", req.getString("mobile"))
                    .put("zipcode", req.getString("zipcode")).put("street", req.getString("street"))
                    .put("province", location(province)).put("city", location(city)).put("county", location(county)));
            res.put("order", order);
            break;
        case "/order/region":
            JSONArray regions = new JSONArray();
            for (Map.Entry<Integer, Integer> e : regionParents.entrySet()) {
                if (e.getValue() == req.optInt("parent_id")) {
                    regions.put(location(e.getKey()));
                }
            }
            res.put("regions", regions);
            break;
        case "/version/checkversion":
            res.put("updateurl", older(req.optString("clientversion"), latestVersion) ? url() + "/update/m_plus.apk" : "");
            break;
        default:
            throw new Fail(0, "接口不存在");
        }
    }

    private List<JSONObject> selectPlan(int uid, int weeks, int intensity) throws JSONException, Fail {
        if (weeks < 1 || weeks > 4 || intensity < 0 || intensity > 2) {
            throw new Fail(0, "参数错误");
        }
        int[] types = { 1, 3, 0, 2 };
        List<JSONObject> feeds = new ArrayList<JSONObject>();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < weeks * 7; i++, day = day.plusDays(1)) {
            int type = types[i % 4], level = intensity + i / 7, count = 0, cal;
            double distance = 0;
            if (type == 1) {
                distance = 1 + 0.5 * level;
                cal = (int) Math.round(distance * 65);
            } else if (type == 0) {
                distance = 2 + 0.5 * level;
                cal = (int) Math.round(distance * 50);
            } else if (type == 3) {
                count = 10 + 5 * level;
                cal = count * 6;
            } else {
                count = 15 + 5 * level;
                cal = count * 10;
            }
            feeds.add(new JSONObject().put("id", nextId++).put("gym_type", type).put("start_at", day + " 00:00:00")
                    .put("end_at", day + " 23:59:59").put("created_at", now()).put("is_finished", 0)
                    .put("target_distance", distance).put("target_cout", count).put("target_cal", cal)
                    .put("target_fat", (int) Math.round(cal / 7.7)).put("real_distance", 0.0).put("real_count", 0)
                    .put("real_duration", 0).put("real_cal", 0).put("real_fat", 0).put("real_speed", 0));
        }
        plans.put(uid, feeds);
        return feeds;
    }

    private JSONObject order(int uid, JSONObject req, int status) throws JSONException, Fail {
        JSONObject order = orders.get(req.optString("order_sn"));
        if (order == null || order.getJSONObject("user").getInt("id") != uid) {
            throw new Fail(0, "订单不存在");
        }
        if (status >= 0 && order.getInt("order_status") != status) {
            throw new Fail(0, "订单状态不正确");
        }
        return order;
    }

    private void page(JSONObject res, String key, List<JSONObject> all, JSONObject paging) throws JSONException {
        int limit = paging == null || paging.optInt("limit") <= 0 ? Math.max(all.size(), 1) : paging.optInt("limit");
        int from = Math.min(all.size(), (Math.max(paging == null ? 1 : paging.optInt("offset"), 1) - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        res.put(key, new JSONArray(all.subList(from, to)));
        res.put("paged", new JSONObject().put("total", all.size()).put("count", to - from)
                .put("more", to < all.size() ? 1 : 0));
    }

    private void signIn(JSONObject user, JSONObject res) throws JSONException {
        String sid = UUID.randomUUID().toString().replace("-", "");
        int uid = user.getInt("id");
        sessions.put(sid, uid);
        res.put("uid", uid).put("sid", sid).put("user", user);
    }

    private void checkCode(String phone, JSONObject req) throws Fail {
        if (!req.optString("verify_code").equals(codes.get(phone))) {
            throw new Fail(0, "验证码错误");
        }
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (user.optString("mobile_phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private int region(int parent, String name) {
        int id = regionNames.size() + 1;
        regionNames.put(id, name);
        regionParents.put(id, parent);
        return id;
    }

    private boolean isChild(int id, int parent) {
        return Integer.valueOf(parent).equals(regionParents.get(id));
    }

    private JSONObject location(int id) throws JSONException {
        return new JSONObject().put("id", id).put("name", regionNames.get(id));
    }

    private static boolean older(String client, String latest) {
        String[] a = client.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static String day(String birthday) {
        return birthday.length() == 10 ? birthday + " 00:00:00" : birthday;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JSONObject error(int code, String desc) {
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("succeed", 0);
        res.put("error_code", code);
        res.put("error_desc", desc);
        return new JSONObject(res);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, byte[]> form(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = new HashMap<String, byte[]>();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }
}
