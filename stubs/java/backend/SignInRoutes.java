// Stands in for the Weibo and WeChat sign-in services (plain): the three calls the app makes after
// the SDK's grant, Weibo's 2/users/show.json and WeChat's sns/oauth2/access_token and sns/userinfo,
// served on the backend stand-in's port (WeiboLoginHelper.apiUrl and WeChatHelper.apiUrl point here).
// The identity comes from the token or code given: the same token or code is the same person on
// every call. Answers carry the fields the app reads.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.text;

class SignInRoutes {

    private final BackendServer backend;

    SignInRoutes(BackendServer backend, HttpServer server) {
        this.backend = backend;
        server.createContext("/2/users/show.json", exchange -> reply(exchange, weiboUser(query(exchange))));
        // Only code and grant_type are checked, unlike WeChat's endpoint, which also requires
        // appid and secret and accepts a code only once; here a repeated code gives the same
        // openid again.
        server.createContext("/sns/oauth2/access_token", exchange -> reply(exchange, weixinToken(query(exchange))));
        server.createContext("/sns/userinfo", exchange -> reply(exchange, weixinUser(query(exchange))));
    }

    /** The Weibo profile of the access token's owner: screen_name, avatar_hd and gender "m"/"f". */
    private JsonObject weiboUser(Map<String, String> query) {
        String token = text(query, "access_token");
        if (token.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", 21332);
            error.addProperty("error", "invalid_access_token");
            return error;
        }
        BigInteger id = md5("weibo/" + token);
        JsonObject user = new JsonObject();
        user.addProperty("screen_name", String.format(Locale.US, "微博用户%04d", id.mod(BigInteger.valueOf(10000)).intValue()));
        user.addProperty("avatar_hd", backend.getBaseUrl() + "/img/avatar/weibo/" + id.toString(16) + ".jpg");
        // Weibo's gender can also be "n", but this stub gives only "m" or "f".
        user.addProperty("gender", id.testBit(0) ? "f" : "m");
        return user;
    }

    /** The code's user: openid, and an access token for the user info. */
    private JsonObject weixinToken(Map<String, String> query) {
        String code = text(query, "code");
        if (code.isEmpty() || !"authorization_code".equals(text(query, "grant_type"))) {
            return weixinError(40029, "invalid code");
        }
        String openid = "o" + md5("weixin/" + code).toString(36);
        // WeChat also returns expires_in, refresh_token and scope, but this answer holds only
        // access_token and openid.
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken(openid));
        token.addProperty("openid", openid);
        return token;
    }

    /** The profile of openid, for its own access token only: nickname and headimgurl. */
    private JsonObject weixinUser(Map<String, String> query) {
        String openid = text(query, "openid");
        if (openid.isEmpty() || !accessToken(openid).equals(text(query, "access_token"))) {
            return weixinError(40001, "invalid credential, access_token is invalid or not latest");
        }
        BigInteger id = md5("weixin/" + openid);
        // WeChat's profile also carries sex, province, city, country and privilege, which this
        // stub leaves out.
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("nickname", String.format(Locale.US, "微信用户%04d", id.mod(BigInteger.valueOf(10000)).intValue()));
        user.addProperty("headimgurl", backend.getBaseUrl() + "/img/avatar/weixin/" + id.toString(16) + ".jpg");
        return user;
    }

    private static String accessToken(String openid) {
        return String.format("%032x", md5("token/" + openid));
    }

    private static JsonObject weixinError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return BackendServer.parseForm(query == null ? "" : query);
    }

    /** A Weibo error answers 400, as Weibo does; WeChat's errors come with 200 and errcode. */
    private void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = backend.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.has("error_code") ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static BigInteger md5(String text) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
