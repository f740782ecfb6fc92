/*
 * Signs each outgoing OkHttp request: the URL path and the current time in milliseconds go with
 * the stored key id and secret to NetworkHelper.headerAuthorization, and the "Date" and
 * "Authentication" values from the returned map are added to a copy of the request before it
 * proceeds down the chain.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

import java.util.Map;
import java.util.Objects;

import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

/** Adds the signed "Date" and "Authentication" headers to every request. */
public final class AuthHeaderInterceptor implements Interceptor {

    public final String keyId;

    public final String secret;

    public AuthHeaderInterceptor(String keyId, String secret) {
        super();
        this.keyId = keyId;
        this.secret = secret;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String apiKey = keyId;
        String apiSecret = secret;

        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // Only the path is signed, without host or query, e.g. "/api/driver-app/1.0/car" for
        // ".../api/driver-app/1.0/car?x=1".
        Map<String, String> headers = NetworkHelper.headerAuthorization("", realChain.request().url().uri().getPath(), apiKey, apiSecret,
                TimeUtils.INSTANCE.getCurrentMillis());

        Request request = realChain.request();
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Date", headers.get("Date"));
        builder.addHeader("Authentication", headers.get("Authentication"));
        return realChain.proceed(builder.build());
    }
}
