// Stands in for the app's backend (AppConfig.baseUrl, the paths in network/ApiService): a small
// in-memory HTTP server on 127.0.0.1 that answers in the app's {ret, msg, data} envelope.
// ret 0 = success, 1000 = unknown token (log in again), other ret = a refused request with msg.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    public static final int RET_OK = 0;
    public static final int RET_REFUSED = 1;
    public static final int RET_LOGIN_AGAIN = 1000;

    /** A user as entity/SelfInfoEntity reads it; account and follows are kept here and not sent. */
    public static class User {
        public int uid;
        public String token;
        public String netease_token;
        public String nickname;
        public String avatar;
        public int gender;
        public String mobile;
        public String username;
        public int user_type;
        public int honey;
        public double gold;
        public double lat;
        public double lng;
        public int role_id;
        /** When the VIP ends, "yyyy-MM-dd HH:mm:ss"; empty for a user who never was VIP. */
        public String vip_off = "";
        /** Applying to be a guide: -1 refused, 0 in review, 1 passed, 2 never applied (GuideDeskRoutes). */
        public int apply_status = GuideDeskRoutes.APPLY_NONE;
        /** Withdrawn gold not yet paid out (GuideDeskRoutes). */
        public double frost_gold;
        /** Free one-minute video calls left (O2ORoutes: used up one per call). */
        public int give_calls;
        /** The family bound through app/family/bind (O2ORoutes), 0 and null before. */
        public int family_id;
        public String family_name;
        /** The guide's live room; null for users who are not guides. */
        public Live user_live;
        /** Birthday as the app sends it (app/user/edit/user), like the other profile fields below; empty until set. */
        public String bday = "";
        /** Home city (profile). */
        public String city;
        /** Home province (profile). */
        public String province;
        /** Star sign, its name (profile). */
        public String constellation;
        /** Relationship status, a key of the preload affective_list (profile). */
        public int affective;
        /** Self-introduction (profile, and a guide's application). */
        public String sign;
        /** The open city (preload open_list id) a guide serves, from the application; 0 for none. */
        public int district_id;
        /** A guide's tags on the guide pages: the speciality and the title given by the platform. */
        public String tag;
        public String user_tag;
        /** Profile pictures and videos, [{type: 1 image / 2 video, url}]; empty until edited. */
        public JsonArray remark = new JsonArray();
        transient String account;
        /** Users this user follows, in the order followed. */
        transient Set<User> follows = new LinkedHashSet<>();
    }

    /** A guide's live room (SelfInfoEntity.UserLiveBean; the list rows of home/live/info). */
    public static class Live {
        public String title;
        public List<String> tag_list;
        public String pic;
        public String vedio;
        /** 1 在线, 2 在聊, 3 畅游中, 4 休息, 5 离线. */
        public int status;
        public int credits;
        public int room_status;
        public int person_status;
    }

    /** A short video (MainHomeVideoModule.VedioListBean without the viewer-dependent fields). */
    public static class Video {
        public int vedio_id;
        public String title;
        public String tag;
        public String url;
        public int praises;
        public int comments;
        public int shares;
        transient User user;
        /** Users who like the video. */
        transient Set<User> praisers = new LinkedHashSet<>();
    }

    /** A plan (攻略) or a tour (畅游服务) of a guide: list row fields, and its content blocks. */
    public static class Item {
        public int id;
        public String title;
        public String pic;
        public List<String> tag_list;
        public int price;
        public int mini_hours;
        /** Tours: 1 上架, 2 下架. */
        public int status;
        /** [{type 1 = text, 2 = image url with size{width, height}, content}] */
        public JsonArray character;
        transient User user;
    }

    /** A journey between a user and a guide (TourismStateListEntity without the viewer's side). */
    public static class Journey {
        public int journey_id;
        public int price;
        public String content;
        public String time;
        public int status;
        transient User user;
        transient User live;
        /** Guarantee hours, when both last started travelling, time travelled, honey charged (O2ORoutes). */
        transient int miniHours = 2;
        transient long since;
        transient long usedMs;
        transient int charged;

        /** The time travelled, with the running stretch while both travel (status 2): "1小时5分钟". */
        String useTime() {
            long used = usedMs + (status == 2 ? System.currentTimeMillis() - since : 0);
            return used / 3600000L + "小时" + used / 60000 % 60 + "分钟";
        }
    }

    /**
     * A request of a signed-in user. The routes of each part of the app are registered in
     * {@code signedIn} by path, here and by the route classes beside this one.
     */
    interface SignedIn {
        JsonObject answer(User user, Map<String, String> form);
    }

    final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final JsonObject preload;
    /** "mobile/type" → the last code sent. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** "login type/mobile or oauth_token" → user (signup's type: 0 phone, 1-3 QQ/WeChat/Weibo). */
    final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    final Map<String, SignedIn> signedIn = new HashMap<>();
    private final JsonArray ads;
    /** Latest first. */
    private final List<Video> videos = new ArrayList<>();
    private final List<Journey> journeys = new ArrayList<>();
    /** The guides' tours (O2ORoutes publishes and lists them, LegacyRoutes shows them), oldest first. */
    final List<Item> tours = new ArrayList<>();
    private int nextUid = 10001;

    /** Binds 127.0.0.1:port (0 = a free port); start() begins serving. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        JsonObject seed = readSeed();
        preload = seed.getAsJsonObject("preload");
        // Web pages and share links live under this server's own address; each page is served
        // under its path with its title, which the preload itself doesn't carry.
        for (JsonElement h5 : preload.getAsJsonArray("h5")) {
            JsonObject page = h5.getAsJsonObject();
            String path = page.get("url").getAsString();
            String title = page.remove("title").getAsString();
            server.createContext(path, exchange -> webPage(exchange, path, title));
            page.addProperty("url", getBaseUrl() + path);
        }
        JsonObject shareLive = preload.getAsJsonObject("share_format").getAsJsonObject("share_live");
        shareLive.addProperty("url", getBaseUrl() + shareLive.get("url").getAsString());
        ads = seed.getAsJsonArray("ads");
        for (JsonElement ad : ads) {
            ad.getAsJsonObject().addProperty("image", getBaseUrl() + ad.getAsJsonObject().get("image").getAsString());
        }
        seedGuides(seed);

        signedIn.put("POST /app/user/self", (user, form) -> selfAnswer(user, false));
        signedIn.put("POST /app/home/live/info", this::liveInfo);
        signedIn.put("POST /app/home/vedio/info", this::videoInfo);
        signedIn.put("POST /app/journey/list", this::journeyList);
        signedIn.put("POST /app/home/follow/info", this::followInfo);
        BookingRoutes booking = new BookingRoutes(this, seed);
        new GuideDeskRoutes(this, server, seed, booking);
        new SocialRoutes(this, seed);
        new LegacyRoutes(this, seed);
        new O2ORoutes(this, seed.getAsJsonObject("o2o"), preload.getAsJsonObject("setting"), videos, journeys);
        new SignInRoutes(this, server);
    }

    /**
     * Guides sign in by phone like everyone (their mobile is the account) and also hold a token from
     * the start; follows and journeys between them name each other by mobile.
     */
    private void seedGuides(JsonObject seed) {
        Map<String, User> byMobile = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("guides")) {
            JsonObject guide = element.getAsJsonObject();
            User user = gson.fromJson(guide, User.class);
            user.uid = nextUid++;
            user.account = "0/" + user.mobile;
            user.username = user.mobile;
            user.user_type = 2;
            user.avatar = getBaseUrl() + user.avatar;
            user.user_live.pic = getBaseUrl() + user.user_live.pic;
            user.user_live.vedio = getBaseUrl() + user.user_live.vedio;
            user.netease_token = newToken();
            user.token = newToken();
            accounts.put(user.account, user);
            tokens.put(user.token, user);
            byMobile.put(user.mobile, user);
            for (JsonElement v : guide.getAsJsonArray("videos")) {
                Video video = gson.fromJson(v, Video.class);
                video.vedio_id = videos.size() + 1;
                video.url = getBaseUrl() + video.url;
                video.user = user;
                videos.add(0, video);
            }
        }
        for (JsonElement element : seed.getAsJsonArray("guides")) {
            JsonObject guide = element.getAsJsonObject();
            for (JsonElement followed : guide.getAsJsonArray("follows")) {
                byMobile.get(guide.get("mobile").getAsString()).follows.add(byMobile.get(followed.getAsString()));
            }
        }
        for (JsonElement element : seed.getAsJsonArray("journeys")) {
            Journey journey = gson.fromJson(element, Journey.class);
            journey.journey_id = journeys.size() + 1;
            journey.user = byMobile.get(element.getAsJsonObject().get("user").getAsString());
            journey.live = byMobile.get(element.getAsJsonObject().get("live").getAsString());
            journeys.add(0, journey);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The code last sent to this mobile for this SMS type (the phone's side), or null. */
    public synchronized String getSmsCode(String mobile, int type) {
        return smsCodes.get(mobile + "/" + type);
    }

    /** The user this token belongs to, or null. */
    public synchronized User getUserByToken(String token) {
        return tokens.get(token);
    }

    /** Users with a live room, in the order they were made (the seeded guides first). */
    public synchronized List<User> getGuides() {
        List<User> guides = new ArrayList<>();
        for (User user : accounts.values()) {
            if (user.user_live != null) {
                guides.add(user);
            }
        }
        guides.sort(Comparator.comparingInt(user -> user.uid));
        return guides;
    }

    /** The open city with this id (preload open_list), or null. */
    JsonObject openCity(int id) {
        for (JsonElement city : preload.getAsJsonArray("open_list")) {
            if (city.getAsJsonObject().get("id").getAsInt() == id) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    /** The short name of the city the guide serves, or null. */
    String cityOf(User guide) {
        JsonObject city = openCity(guide.district_id);
        return city == null ? null : city.get("short_name").getAsString();
    }

    /** How many of the owner's tours are in this status. */
    int countTours(User owner, int status) {
        int count = 0;
        for (Item tour : tours) {
            count += tour.user == owner && tour.status == status ? 1 : 0;
        }
        return count;
    }

    private static JsonObject readSeed() throws IOException {
        try (Reader reader = new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        JsonObject answer;
        synchronized (this) {
            answer = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), form);
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain page with the title as its heading; a GET of another path under it answers 404. */
    private static void webPage(HttpExchange exchange, String path, String title) throws IOException {
        boolean found = "GET".equals(exchange.getRequestMethod()) && path.equals(exchange.getRequestURI().getPath());
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (found) {
                out.write(body);
            }
        }
    }

    private JsonObject route(String request, Map<String, String> form) {
        switch (request) {
            case "GET /app/preload":
                return answer(RET_OK, "成功", preload);
            case "POST /app/sms/send":
                return sendSms(form);
            case "POST /app/user/signup":
                return signup(form);
            case "POST /app/user/login":
                return login(form);
            default:
                SignedIn handler = signedIn.get(request);
                if (handler == null) {
                    return null;
                }
                User user = tokens.get(text(form, "token"));
                if (user == null) {
                    return answer(RET_LOGIN_AGAIN, "登录已失效，请重新登录", null);
                }
                return handler.answer(user, form);
        }
    }

    private JsonObject sendSms(Map<String, String> form) {
        String mobile = text(form, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return answer(RET_REFUSED, "请输入正确的手机号", null);
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        smsCodes.put(mobile + "/" + (int) number(form, "type"), code);
        return answer(RET_OK, "验证码已发送", null);
    }

    /** type 0 = phone (username + SMS code), 1-3 = QQ/WeChat/Weibo (oauth_token). */
    private JsonObject signup(Map<String, String> form) {
        int type = (int) number(form, "type");
        String account;
        if (type == 0) {
            String codeKey = text(form, "username") + "/0";
            String code = smsCodes.get(codeKey);
            if (code == null || !code.equals(text(form, "code"))) {
                return answer(RET_REFUSED, "验证码错误", null);
            }
            smsCodes.remove(codeKey);
            account = "0/" + text(form, "username");
        } else if (type >= 1 && type <= 3) {
            if (text(form, "oauth_token").isEmpty()) {
                return answer(RET_REFUSED, "授权失败，请重试", null);
            }
            account = type + "/" + text(form, "oauth_token");
        } else {
            return answer(RET_REFUSED, "不支持的登录方式", null);
        }
        User user = accounts.get(account);
        boolean isSignup = user == null;
        if (isSignup) {
            user = new User();
            user.uid = nextUid++;
            user.account = account;
            if (type == 0) {
                user.mobile = text(form, "username");
                user.username = user.mobile;
            }
            user.nickname = text(form, "nickname").isEmpty() ? "用户" + user.uid : text(form, "nickname");
            user.avatar = text(form, "avatar").isEmpty() ? getBaseUrl() + "/img/avatar/default.png" : text(form, "avatar");
            user.gender = (int) number(form, "gender");
            user.netease_token = newToken();
            accounts.put(account, user);
        }
        // Each sign-in issues a new token; the previous one stops working.
        tokens.remove(user.token);
        user.token = newToken();
        tokens.put(user.token, user);
        user.lat = number(form, "lat");
        user.lng = number(form, "lng");
        return selfAnswer(user, isSignup);
    }

    private JsonObject login(Map<String, String> form) {
        User user = tokens.get(text(form, "token"));
        if (user == null) {
            return answer(RET_LOGIN_AGAIN, "登录已失效，请重新登录", null);
        }
        user.lat = number(form, "lat");
        user.lng = number(form, "lng");
        return selfAnswer(user, false);
    }

    /**
     * Guides with a live room, online ones first (by status), then by credits. The app always sends
     * type 0 (MainHomeGuideFragment never sets its categoryId), so type filters nothing.
     */
    private JsonObject liveInfo(User viewer, Map<String, String> form) {
        List<User> guides = getGuides();
        guides.sort(Comparator.<User>comparingInt(user -> user.user_live.status)
                .thenComparing(Comparator.<User>comparingInt(user -> user.user_live.credits).reversed()));
        JsonArray list = new JsonArray();
        for (User guide : page(guides, form)) {
            list.add(liveRow(viewer, guide));
        }
        JsonObject liveData = new JsonObject();
        liveData.add("ad_list", ads);
        liveData.add("live_list", list);
        JsonObject data = new JsonObject();
        data.add("live_data", liveData);
        return answer(RET_OK, "成功", data);
    }

    private JsonObject videoInfo(User viewer, Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (Video video : page(videos, form)) {
            JsonObject row = gson.toJsonTree(video).getAsJsonObject();
            row.addProperty("uid", video.user.uid);
            row.addProperty("nickname", video.user.nickname);
            row.addProperty("avatar", video.user.avatar);
            row.addProperty("is_follow", viewer.follows.contains(video.user));
            row.addProperty("is_praise", video.praisers.contains(viewer));
            row.addProperty("is_live", video.user.user_live != null);
            row.addProperty("live_status", video.user.user_live == null ? 0 : video.user.user_live.status);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("vedio_list", list);
        return answer(RET_OK, "成功", data);
    }

    /** The viewer's journeys, latest first; type 1 = the viewer is the guide, 0 = the viewer asked. */
    private JsonObject journeyList(User viewer, Map<String, String> form) {
        List<Journey> own = new ArrayList<>();
        for (Journey journey : journeys) {
            if (journey.user == viewer || journey.live == viewer) {
                own.add(journey);
            }
        }
        JsonArray list = new JsonArray();
        for (Journey journey : page(own, form)) {
            User other = journey.live == viewer ? journey.user : journey.live;
            JsonObject row = gson.toJsonTree(journey).getAsJsonObject();
            row.addProperty("type", journey.live == viewer ? 1 : 0);
            row.addProperty("avatar", other.avatar);
            row.addProperty("nickname", other.nickname);
            row.addProperty("distance", distance(viewer, other));
            row.addProperty("use_time", journey.useTime());
            row.addProperty("use_honey", journey.charged);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(RET_OK, "成功", data);
    }

    /** Followed users with a live room, latest follow first. */
    private JsonObject followInfo(User viewer, Map<String, String> form) {
        List<User> followed = new ArrayList<>();
        for (User user : viewer.follows) {
            if (user.user_live != null) {
                followed.add(0, user);
            }
        }
        JsonArray list = new JsonArray();
        for (User guide : page(followed, form)) {
            list.add(liveRow(viewer, guide));
        }
        JsonObject data = new JsonObject();
        data.add("follow_list", list);
        return answer(RET_OK, "成功", data);
    }

    /** One guide as the home and follow lists show it. */
    private JsonObject liveRow(User viewer, User guide) {
        JsonObject row = gson.toJsonTree(guide.user_live).getAsJsonObject();
        row.addProperty("uid", guide.uid);
        row.addProperty("nickname", guide.nickname);
        row.addProperty("gender", guide.gender);
        row.addProperty("distance", distance(viewer, guide));
        return row;
    }

    /** Great-circle distance between the two users' last known places: "850m", "6.7km". */
    static String distance(User a, User b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 2 * 6371000 * Math.asin(Math.sqrt(h));
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /** Rows startrow to endrow of the list, counted from 1, both included. */
    static <T> List<T> page(List<T> items, Map<String, String> form) {
        int from = Math.max(1, (int) number(form, "startrow")) - 1;
        int to = Math.min(items.size(), (int) number(form, "endrow"));
        return from < to ? items.subList(from, to) : Collections.<T>emptyList();
    }

    private JsonObject selfAnswer(User user, boolean isSignup) {
        JsonObject self = gson.toJsonTree(user).getAsJsonObject();
        if (user.user_live == null) {
            // A user without a room still gets its room, profile and tour statuses, all 0.
            self.add("user_live", new JsonObject());
        } else {
            self.getAsJsonObject("user_live").addProperty("tour_status", countTours(user, 1));
        }
        JsonObject data = new JsonObject();
        data.add("self", self);
        data.addProperty("is_signup", isSignup);
        return answer(RET_OK, "成功", data);
    }

    static JsonObject answer(int ret, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String text(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    static double number(Map<String, String> form, String name) {
        return text(form, name).isEmpty() ? 0 : Double.parseDouble(text(form, name));
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * application/x-www-form-urlencoded, UTF-8, '+' for spaces. The app appends its own token field
     * after the call's fields, so the first value of a name wins (login's explicit token counts).
     */
    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!form.containsKey(name)) {
                form.put(name, value);
            }
        }
        return form;
    }
}
