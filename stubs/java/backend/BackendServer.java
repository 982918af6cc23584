// Stands in for the app's backend (AppConfig.baseUrl, the paths in network/ApiService): a small
// in-memory HTTP server on 127.0.0.1 that answers in the app's {ret, msg, data} envelope.
// ret 0 = success, 1000 = unknown token (log in again), other ret = a refused request with msg.
package backend;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    public static final int RET_OK = 0;
    public static final int RET_REFUSED = 1;
    public static final int RET_LOGIN_AGAIN = 1000;

    /** A user as entity/SelfInfoEntity reads it; account is the sign-in key and is not sent. */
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
        transient String account;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final JsonObject preload;
    /** "mobile/type" → the last code sent. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** "user_type/mobile or oauth_token" → user. */
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private int nextUid = 10001;

    /** Binds 127.0.0.1:port (0 = a free port); start() begins serving. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        preload = readSeed().getAsJsonObject("preload");
        // Web pages and share links live under this server's own address.
        for (JsonElement h5 : preload.getAsJsonArray("h5")) {
            JsonObject page = h5.getAsJsonObject();
            page.addProperty("url", getBaseUrl() + page.get("url").getAsString());
        }
        JsonObject shareLive = preload.getAsJsonObject("share_format").getAsJsonObject("share_live");
        shareLive.addProperty("url", getBaseUrl() + shareLive.get("url").getAsString());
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
            case "POST /app/user/self":
                return self(form);
            default:
                return null;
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
            user.user_type = type;
            if (type == 0) {
                user.mobile = text(form, "username");
                user.username = user.mobile;
            }
            user.nickname = text(form, "nickname").isEmpty() ? "用户" + user.uid : text(form, "nickname");
            user.avatar = text(form, "avatar").isEmpty() ? null : text(form, "avatar");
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

    private JsonObject self(Map<String, String> form) {
        User user = tokens.get(text(form, "token"));
        if (user == null) {
            return answer(RET_LOGIN_AGAIN, "登录已失效，请重新登录", null);
        }
        return selfAnswer(user, false);
    }

    private JsonObject selfAnswer(User user, boolean isSignup) {
        JsonObject data = new JsonObject();
        data.add("self", gson.toJsonTree(user));
        data.addProperty("is_signup", isSignup);
        return answer(RET_OK, "成功", data);
    }

    private static JsonObject answer(int ret, String msg, JsonElement data) {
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

    private static String text(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static double number(Map<String, String> form, String name) {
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
    private static Map<String, String> parseForm(String body) throws IOException {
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
