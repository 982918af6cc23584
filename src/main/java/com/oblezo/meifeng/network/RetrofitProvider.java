/*
 * Builds and holds the app's shared Retrofit instances, each backed by an OkHttp client whose
 * interceptors run in a fixed order. SignInterceptor first adds signature and device headers to
 * requests whose host appears in AppConfig.baseUrl. The params interceptor then attaches the
 * stored user token, and TimingInterceptor passes the request on. Both static Retrofit fields are
 * built once at class load from AppConfig and the token stored at that moment, so rebuildRetrofit
 * must be called after either changes. createBuilder offers an unsigned, token-free builder for
 * callers that set their own base URL.
 */
package com.oblezo.meifeng.network;

import android.os.Build;
import android.text.TextUtils;

import com.jkyeo.basicparamsinterceptor.BasicParamsInterceptor;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.storage.AppConfig;
import com.oblezo.meifeng.storage.PrefsHelper;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    /**
     * Base URL for siteRetrofit only; defaultRetrofit takes its address from AppConfig instead.
     */
    private static String baseUrl = "http://www.live-site.example/";

    /**
     * Shared by every randomString call to pick nonce characters.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Built at class load. The base URL is AppConfig.baseUrl followed by ":" and AppConfig.port
     * when the port is non-empty, otherwise the bare base URL; a port of "8080" yields baseUrl +
     * ":8080".
     */
    public static Retrofit defaultRetrofit = new Retrofit.Builder().baseUrl(AppConfig.baseUrl +
            (TextUtils.isEmpty(AppConfig.port) ? "" : ":" + AppConfig.port))
            .client(createClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Same client setup and converters as defaultRetrofit, but pointed at the fixed baseUrl field.
     * It still gets the signing client, though SignInterceptor only signs hosts that appear in
     * AppConfig.baseUrl.
     */
    public static Retrofit siteRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
            .client(createClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * 提供未设置baseUrl的构建器
     */
    public static Retrofit.Builder createBuilder() {
        // The client here has only the timing interceptor, so requests carry no signature headers
        // and no token. The caller must set baseUrl before build(), since Retrofit will not build
        // without one.
        return new Retrofit.Builder()
                .client(createTimedClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    /**
     * 生产随机码
     */
    private static String randomString(int length) {
        String sources = "0123456789abcdefghigklmnopqrstuvwxyz";
        String returnStr = "";
        // Each pick removes every copy of the chosen character from sources, so the result never
        // repeats a character. length must not exceed the number of distinct characters in
        // sources, or nextInt is eventually given a bound of 0 and throws.
        for (int i = 0; i < length; i++) {
            String s = String.valueOf(sources.charAt(RANDOM.nextInt(sources.length())));
            returnStr += s;
            // 去重复
            sources = sources.replaceAll(s, "");
        }
        return returnStr;
    }

    /**
     * MD5
     *
     * @param str 要进行摘要的字符串
     */
    private static String md5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        assert messageDigest != null;
        // getBytes() uses the platform default charset, so the digest covers the string's bytes in
        // that encoding.
        byte[] hash = messageDigest.digest(str.getBytes());
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 before formatting, so byte -1
            // becomes "ff" rather than a sign-extended value.
            String h = Integer.toHexString(0xFF & hash[i]);
            // Pads single-digit values: 0x0A formats as "a" and becomes "0a". This keeps the
            // 16-byte digest at exactly 32 hex characters.
            if (h.length() < 2) h = 0 + h;
            hexString.append(h);
        }
        return hexString.toString();
    }

    /**
     * 用于重新建立Retofit服务
     */
    public static Retrofit rebuildRetrofit() {
        // Recreates both instances from the current AppConfig values and the token stored now,
        // then replaces the static fields. Objects that already hold a reference to an old
        // instance keep using it.
        defaultRetrofit = new Retrofit.Builder().baseUrl(AppConfig.baseUrl +
                (TextUtils.isEmpty(AppConfig.port) ? "" : ":" + AppConfig.port))
                .client(createClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        siteRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(createClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Only defaultRetrofit is returned; the new siteRetrofit has to be read from its field.
        return defaultRetrofit;
    }

    /**
     * 带签名、token参数和计时拦截器的OkHttp对象
     */
    private static OkHttpClient createClient() {

        // Application interceptors run in the order they are added, so the signing headers are in
        // place before the token parameter is attached and before the timing interceptor runs.
        return new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(new SignInterceptor())
                .addInterceptor(createParamsInterceptor())
                .addInterceptor(new TimingInterceptor())
                .build();
    }


    static class SignInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            Request originalRequest = chain.request();
            if (originalRequest != null) {
                URL url = originalRequest.url().url();

                if (!AppConfig.baseUrl.contains(url.getHost())) {
                    response = chain.proceed(originalRequest);
                } else {
                    // Seconds since the epoch, not milliseconds. The same value is both hashed and
                    // sent in the timestamp header.
                    long timestamp = (System.currentTimeMillis() / 1000);
                    // Ten distinct characters; this same nonce is both hashed and sent in the
                    // nonce header.
                    String nonce = randomString(10);
                    // nonce、私钥、公钥、时间戳拼接后取MD5作为签名
                    String string = "nonce=" + nonce + "&privatekey=" + "YOUR_PRIVATE_KEY" + "&publickey=" + "api" + "&timestamp=" + timestamp;
                    String signature = md5(string);

                    // removeHeader drops any User-Agent the caller set. addHeader appends rather
                    // than replaces, so a Content-Type set earlier stays alongside this one. udid
                    // falls back to the stored phone_udid preference, then to an empty string,
                    // when BaseApplication.udid is empty.
                    Request request = originalRequest
                            .newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                            .addHeader("publickey", "api")
                            .addHeader("nonce", nonce)
                            .addHeader("timestamp", timestamp + "")
                            .addHeader("signature", signature)
                            .addHeader("os", "Android")
                            .addHeader("os_ver", Build.VERSION.SDK_INT + "")
                            .addHeader("app_ver", "20180205")
                            .addHeader("udid", TextUtils.isEmpty(BaseApplication.udid) ? PrefsHelper.getString("phone_udid", "") : BaseApplication.udid)
                            .build();

                    response = chain.proceed(request);
                }
            } else {
                response = chain.proceed(originalRequest);
            }

            return response;

        }
    }

    /**
     * api参数拦截器
     *
     * @return api参数拦截器
     */
    private static BasicParamsInterceptor createParamsInterceptor() {
        // User Token
        String token = PrefsHelper.getString("user_token", "");
        // The token is read from preferences once, when the client is built, and reused on every
        // request through that client until rebuildRetrofit makes a new one. With no stored token
        // the parameter value is an empty string.
        BasicParamsInterceptor apiRequestInterceptor = new BasicParamsInterceptor.Builder()
                .addParam("token", token)
                .build();

        return apiRequestInterceptor;
    }


    /**
     * 在请求前后取时间的拦截器
     */
    static class TimingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Takes nanoTime readings on both sides of chain.proceed and returns the response
            // unmodified.
            Request request = chain.request();
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            return response;
        }
    }

    /**
     * 只带计时拦截器的client（不加签名）
     */
    private static OkHttpClient createTimedClient() {
        // Uses the same timeouts as createClient: 10 s to connect, 20 s each for read and write.
        return new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(new TimingInterceptor())
                .build();
    }


}
