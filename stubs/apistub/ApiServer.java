// Stand-in for the app's API server (https://api.runtrack.example/app/v1/...), WeChat's sign-in API
// (/sns/oauth2/access_token, /sns/userinfo) and AMap's live-weather web API (/v3/weather/weatherInfo):
// a JDK HTTP server on 127.0.0.1 answering from state kept in memory, seeded from seed.json, and serving
// the files it hands out under /files/. App replies are {"code":200,"msg","data"}; a refused request gets
// another code (400, 401 without a valid client-token) with HTTP 200, an unknown path HTTP 404.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request is looked up by path in one route table. Its query and form body are merged into
 * one parameter map, and the reply is built from a single in-memory JSON tree that is never
 * written back. On the WeChat and weather paths this stub checks far less than those services do,
 * as noted at each route.
 */
public class ApiServer {
    private interface Route { Object answer(Map<String, String> p, JsonObject me); }

    private static final List<String> EDITABLE = List.of("username", "sex", "height", "weight", "birthday",
            "heartrate", "bust", "hips", "bmi", "maxHeartRate", "bfr");
    private static final List<String> RESULT = List.of("useTime", "distance", "stepCount", "calorie", "averagePace",
            "stepStride", "stepFrequency", "startTime", "endTime", "fileurl");
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(); // token -> uuid (0: a WeChat access token)
    private final Map<String, String> codes = new ConcurrentHashMap<>();   // account -> verification code sent
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonObject db;

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("API server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).origin());
        Thread.currentThread().join();
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        try (InputStream seed = in != null ? in : new FileInputStream("stubs/apistub/seed.json")) {
            db = JsonParser.parseString(new String(seed.readAllBytes(), UTF_8).replace("{origin}", origin())).getAsJsonObject();
        }
        db.getAsJsonObject("files").entrySet().forEach(f -> files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString())));
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: the last verification code sent to an account (null once used). */
    public String lastCode(String account) {
        return codes.get(account);
    }

    private void routes() {
        app("code", false, (p, me) -> { // type 1 注册, 2 绑定手机, 3 找回密码
            boolean known = account(p.get("account")) != null;
            if (known && !"3".equals(p.get("type"))) return fail(400, "该手机号已注册");
            if (!known && "3".equals(p.get("type"))) return fail(400, "该手机号未注册");
            codes.put(p.get("account"), String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        app("account/mobile", false, (p, me) -> {
            if (find("mobile", p.get("account")) != null) return fail(400, "该手机号已注册");
            if (!takeCode(p)) return fail(400, "验证码错误");
            JsonObject a = newAccount(p.get("account"));
            a.addProperty("mobile", p.get("account"));
            a.addProperty("psd", p.get("password"));
            return signIn(a);
        });
        app("account/login", false, (p, me) -> {
            if (p.containsKey("openid")) {
                JsonObject a = find("openid", p.get("openid"));
                if (a == null) {
                    a = newAccount(p.get("nickname"));
                    a.addProperty("avatar", p.get("avatar"));
                    a.addProperty("sex", p.get("sex"));
                    bindWx(a, p);
                }
                return signIn(a);
            }
            JsonObject a = account(p.get("account"));
            if (a == null || !s(a, "psd").equalsIgnoreCase(p.get("password"))) return fail(400, "账号或密码错误");
            return signIn(a);
        });
        app("account", true, (p, me) -> {
            p.forEach((k, v) -> {
                String key = k.equals("nickname") ? "username" : k.equals("heartreat") ? "heartrate" : k;
                if (EDITABLE.contains(key)) me.addProperty(key, v);
            });
            return ok(null);
        });
        app("account/modifypassword", true, (p, me) -> {
            if (!s(me, "psd").equalsIgnoreCase(p.get("oldPassword"))) return fail(400, "原密码错误");
            me.addProperty("psd", p.get("password"));
            return ok(null);
        });
        app("account/password", false, (p, me) -> {
            JsonObject a = account(p.get("account"));
            if (a == null) return fail(400, "该手机号未注册");
            if (!takeCode(p)) return fail(400, "验证码错误");
            a.addProperty("psd", p.get("password"));
            return ok(null);
        });
        app("account/bind/mobile", true, (p, me) -> {
            JsonObject a = account(p.get("account"));
            if (a != null && a != me) return fail(400, "该手机号已绑定其他账号");
            if (!takeCode(p)) return fail(400, "验证码错误");
            me.addProperty(p.get("account").contains("@") ? "email" : "mobile", p.get("account")); // an @ marks an e-mail
            return ok(null);
        });
        app("account/bind", true, (p, me) -> {
            JsonObject a = find("openid", p.get("openid"));
            if (a != null && a != me) return fail(400, "该微信已绑定其他账号");
            bindWx(me, p);
            return ok(null);
        });
        app("grade", false, (p, me) -> ok(db.get("grades")));
        app("sport/upload/result", true, (p, me) -> {
            JsonObject r = new JsonObject();
            RESULT.forEach(k -> r.addProperty(k.toLowerCase(), p.get(k)));
            r.addProperty("uuid", uuid(me));
            r.addProperty("runid", p.get("startTime"));
            db.getAsJsonObject("records").add(uuid(me) + ":" + p.get("startTime"), r);
            JsonArray points = new JsonArray();
            try { // runData is the app's point list as text; its JSON objects are kept as the route
                JsonParser.parseString(p.get("runData")).getAsJsonArray().forEach(e -> { if (e.isJsonObject()) points.add(e); });
            } catch (RuntimeException e) {
                System.err.println("runData is no JSON list: " + e);
            }
            db.getAsJsonObject("points").add(uuid(me) + ":" + p.get("startTime"), points);
            return ok(null);
        });
        app("sport/result", true, (p, me) -> ok(records(me, r -> date(r).getYear() == Integer.parseInt(p.get("year"))
                && date(r).getMonthValue() == Integer.parseInt(p.get("month")))));
        app("sport/result/detail", true, (p, me) -> {
            JsonArray out = new JsonArray();
            for (String id : p.get("runids").split(",")) {
                JsonElement points = db.getAsJsonObject("points").get(uuid(me) + ":" + id.trim());
                if (points != null) out.addAll(points.getAsJsonArray());
            }
            return ok(out);
        });
        app("sport/record", true, (p, me) -> {
            LocalDate now = LocalDate.now();
            double annual = 0, monthly = 0, total = 0;
            for (JsonObject r : records(me, r -> true)) {
                double d = r.get("distance").getAsDouble();
                total += d;
                if (date(r).getYear() == now.getYear()) annual += d;
                if (date(r).getYear() == now.getYear() && date(r).getMonth() == now.getMonth()) monthly += d;
            }
            return ok(Map.of("annual", annual, "monthly", monthly, "total", total));
        });
        app("sport/screenshot", true, (p, me) -> {
            String name = "shot-" + UUID.randomUUID() + ".png";
            files.put(name, Base64.getMimeDecoder().decode(p.get("screenshot").replaceFirst("^data:[^,]*,", "")));
            return ok(Map.of("img", origin() + "/files/" + name));
        });
        app("sport/upload/location", true, (p, me) -> {
            me.addProperty("latitude", Double.parseDouble(p.get("latitude")));
            me.addProperty("longitude", Double.parseDouble(p.get("longitude")));
            return ok(null);
        });
        app("sport/nearbyFriend", true, (p, me) -> {
            double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
            me.addProperty("latitude", lat);
            me.addProperty("longitude", lng);
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject a : objects(db.getAsJsonArray("accounts"))) {
                if (a == me || !a.has("latitude")) continue;
                double la = a.get("latitude").getAsDouble(), lo = a.get("longitude").getAsDouble(), r = Math.PI / 180;
                double h = Math.pow(Math.sin((la - lat) * r / 2), 2) + Math.cos(lat * r) * Math.cos(la * r) * Math.pow(Math.sin((lo - lng) * r / 2), 2);
                out.add(Map.of("nickname", s(a, "username"), "avatar", s(a, "avatar"), "distance", Math.round(12742000 * Math.asin(Math.sqrt(h))),
                        "latitude", la, "longitude", lo));
            }
            out.sort(Comparator.comparing(m -> (Long) m.get("distance")));
            return ok(out);
        });
        app("ranking", true, (p, me) -> {
            List<JsonObject> all = objects(db.getAsJsonArray("accounts"));
            all.sort(Comparator.comparing(a -> -km(a)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject a : all) out.add(Map.of("ranking", out.size() + 1, "nickname", s(a, "username"), "avatar", s(a, "avatar"), "km", km(a)));
            return ok(out);
        });
        app("run/runningStatistics", true, (p, me) -> ok(db.getAsJsonObject("records").get(uuid(me) + ":" + p.get("runId"))));
        app("team/mine", true, (p, me) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject t : objects(db.getAsJsonArray("teams")))
                if (t.getAsJsonArray("members").contains(me.get("uuid"))) out.add(Map.of("teamid", t.get("teamid"), "teamname", t.get("teamname")));
            return ok(out);
        });
        app("team/ranking", true, (p, me) -> {
            for (JsonObject t : objects(db.getAsJsonArray("teams"))) {
                if (!s(t, "teamid").equals(p.get("teamid"))) continue;
                List<Map<String, Object>> out = new ArrayList<>();
                for (JsonElement id : t.getAsJsonArray("members")) {
                    JsonObject a = find("uuid", id.getAsString());
                    out.add(Map.of("nickname", s(a, "username"), "finishkm", km(a), "targetkm", t.get("targetkm")));
                }
                out.sort(Comparator.comparing(m -> -(Double) m.get("finishkm")));
                return ok(out);
            }
            return fail(400, "跑团不存在");
        });
        app("banner", false, (p, me) -> ok(db.get("banner")));
        app("sos/send", true, (p, me) -> {
            JsonObject alert = gson.toJsonTree(p).getAsJsonObject();
            alert.add("uuid", me.get("uuid"));
            alert.add("to", list(me, "sos"));
            db.getAsJsonArray("alerts").add(alert);
            return ok(null);
        });
        app("sos/getall", true, (p, me) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement id : list(me, "sos")) {
                JsonObject a = find("uuid", id.getAsString());
                if (a != null) out.add(Map.of("id", id.getAsString(), "nickname", s(a, "username"), "avatar", s(a, "avatar")));
            }
            return ok(out);
        });
        app("sos/del", true, (p, me) -> {
            if (!list(me, "sos").remove(new JsonPrimitive(Integer.parseInt(p.get("id"))))) return fail(400, "联系人不存在");
            return ok(null);
        });
        app("upload/contacts", true, (p, me) -> { // contacts: [{"name","mobile"}]
            me.add("contacts", JsonParser.parseString(p.get("contacts")).getAsJsonArray());
            return ok(null);
        });
        app("contacts", true, (p, me) -> { // the uploaded contacts that have an account; type 1 = chosen
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject c : objects(list(me, "contacts"))) {
                JsonObject a = find("mobile", s(c, "mobile"));
                if (a == null || a == me) continue;
                int type = list(me, "sos").contains(a.get("uuid")) ? 1 : 0;
                if (p.containsKey("status") && !p.get("status").equals(String.valueOf(type))) continue;
                out.add(Map.of("contactId", uuid(a), "type", type, "name", s(c, "name"), "nickname", s(a, "username"),
                        "avatar", s(a, "avatar"), "mobile", s(a, "mobile")));
            }
            return ok(out);
        });
        app("contacts/setting", true, (p, me) -> {
            JsonArray sos = new JsonArray();
            for (String id : p.get("contactids").split(",")) sos.add(Integer.parseInt(id.trim()));
            me.add("sos", sos);
            return ok(null);
        });
        app("client/version", false, (p, me) -> {
            JsonObject v = db.getAsJsonObject("version").deepCopy();
            v.addProperty("isUpgrade", s(v, "version").equals(p.get("client-version")) ? 0 : 1);
            return ok(v);
        });
        app("sport/video", false, (p, me) -> {
            List<JsonObject> out = objects(db.getAsJsonArray("videos"));
            out.removeIf(v -> !s(v, "type").equals(p.get("type")));
            return ok(out);
        });
        app("joined", true, (p, me) -> {
            List<JsonObject> games = objects(db.getAsJsonArray("games"));
            games.removeIf(g -> g.get("uuid").getAsInt() != uuid(me));
            int size = Integer.parseInt(p.get("pageSize")), from = Math.min(games.size(), (Integer.parseInt(p.get("page")) - 1) * size);
            return ok(Map.of("list", games.subList(from, Math.min(games.size(), from + size)), "total", games.size()));
        });
        // WeChat's access_token endpoint also requires appid, secret and grant_type and rejects
        // unknown codes. Here any non-empty code passes and the rest is ignored. Every code gets
        // the same seeded openid and unionid, and fields such as expires_in and refresh_token are
        // left out.
        routes.put("/sns/oauth2/access_token", (p, me) -> {
            if (p.getOrDefault("code", "").isEmpty()) return Map.of("errcode", 40029, "errmsg", "invalid code");
            String token = UUID.randomUUID().toString();
            tokens.put(token, 0);
            JsonObject wx = db.getAsJsonObject("wechat");
            return Map.of("access_token", token, "openid", wx.get("openid"), "unionid", wx.get("unionid"));
        });
        // WeChat's /sns/userinfo also takes an openid that the token must belong to. Here openid
        // is ignored and any token this server issued is accepted, including app sign-in tokens.
        // The seeded wechat object is returned as it stands.
        routes.put("/sns/userinfo", (p, me) -> tokens.get(p.get("access_token")) != null
                ? db.get("wechat") : Map.of("errcode", 40014, "errmsg", "invalid access_token"));
        // AMap's weather API requires a key and expects an adcode in city. Here key and extensions
        // are ignored, city is echoed unchanged into a copy of the seeded live weather, and count,
        // info and infocode are left out of the reply.
        routes.put("/v3/weather/weatherInfo", (p, me) -> {
            JsonObject live = db.getAsJsonObject("weather").deepCopy();
            live.addProperty("city", p.get("city"));
            return Map.of("status", "1", "lives", List.of(live));
        });
    }

    private void app(String path, boolean signedIn, Route route) {
        routes.put("/app/v1/" + path, signedIn ? (p, me) -> me == null ? fail(401, "请先登录") : route.answer(p, me) : route);
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Route route = routes.get(path);
        byte[] out = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        try {
            if (route != null) {
                Map<String, String> p = form(x.getRequestURI().getRawQuery());
                p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
                p.put("client-version", String.valueOf(x.getRequestHeaders().getFirst("client-version")));
                Integer uuid = tokens.get(x.getRequestHeaders().getFirst("client-token"));
                out = gson.toJson(route.answer(p, find("uuid", String.valueOf(uuid)))).getBytes(UTF_8);
                x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
            x.sendResponseHeaders(500, -1);
        }
        if (out != null) x.getResponseBody().write(out);
        x.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text != null && !text.isEmpty()) for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject ok(Object data) {
        JsonObject o = fail(200, "成功");
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private JsonObject signIn(JsonObject a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uuid(a));
        JsonObject info = a.deepCopy();
        List.of("psd", "sos", "contacts").forEach(info::remove);
        return ok(Map.of("userInfo", info, "isRegister", a.has("mobile") ? 1 : 0, "token", token));
    }

    private JsonObject newAccount(String nickname) {
        int uuid = 1000;
        for (JsonObject a : objects(db.getAsJsonArray("accounts"))) uuid = Math.max(uuid, uuid(a));
        JsonObject a = new JsonObject();
        a.addProperty("uuid", uuid + 1);
        a.addProperty("username", nickname);
        a.addProperty("sex", 3);
        db.getAsJsonArray("accounts").add(a);
        return a;
    }

    private void bindWx(JsonObject a, Map<String, String> p) {
        a.addProperty("openid", p.get("openid"));
        a.addProperty("unionid", p.get("unionid"));
        a.addProperty("wechat", 1);
    }

    private boolean takeCode(Map<String, String> p) {
        return p.get("code") != null && codes.remove(p.get("account"), p.get("code"));
    }

    /** The account whose phone or e-mail this is. */
    private JsonObject account(String phoneOrEmail) {
        JsonObject a = find("mobile", phoneOrEmail);
        return a != null ? a : find("email", phoneOrEmail);
    }

    private JsonObject find(String key, String value) {
        for (JsonObject a : objects(db.getAsJsonArray("accounts"))) if (value != null && !value.isEmpty() && value.equals(s(a, key))) return a;
        return null;
    }

    private List<JsonObject> records(JsonObject me, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> r : db.getAsJsonObject("records").entrySet())
            if (r.getKey().startsWith(uuid(me) + ":") && which.test(r.getValue().getAsJsonObject())) out.add(r.getValue().getAsJsonObject());
        return out;
    }

    private double km(JsonObject a) {
        double m = 0;
        for (JsonObject r : records(a, r -> true)) m += r.get("distance").getAsDouble();
        return Math.round(m / 10) / 100.0;
    }

    private static LocalDate date(JsonObject record) {
        return Instant.ofEpochMilli(record.get("starttime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static int uuid(JsonObject a) {
        return a.get("uuid").getAsInt();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
