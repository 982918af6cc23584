/*
 * Stand-in for okhttp-basicparamsinterceptor (com.jkyeo.basicparamsinterceptor, served only on JitPack):
 * an OkHttp interceptor that adds fixed parameters to the body of every form-encoded POST.
 */
package com.jkyeo.basicparamsinterceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Appends the Builder's params, in insertion order and URL-encoded by FormBody, after the existing
 * fields of each form-encoded POST body, joined by &; other requests pass unchanged.
 */
public class BasicParamsInterceptor implements Interceptor {
    private final Map<String, String> paramsMap = new LinkedHashMap<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if ("POST".equals(request.method()) && body != null && body.contentType() != null
                && "x-www-form-urlencoded".equals(body.contentType().subtype())) {
            FormBody.Builder params = new FormBody.Builder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String form = buffer.readUtf8();
            Buffer added = new Buffer();
            params.build().writeTo(added);
            form += (form.length() > 0 ? "&" : "") + added.readUtf8();
            request = request.newBuilder()
                    .post(RequestBody.create(body.contentType(), form))
                    .build();
        }
        return chain.proceed(request);
    }

    public static class Builder {
        private final BasicParamsInterceptor interceptor = new BasicParamsInterceptor();

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
