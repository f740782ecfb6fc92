/*
 * Adds the same Accept-Language, User-Agent and Connection headers as BrowserHeadersInterceptor to
 * a copy of each request, through one shared stateless instance.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

import java.util.Locale;
import java.util.Objects;

public final class DefaultHeadersInterceptor implements Interceptor {

    public static final DefaultHeadersInterceptor INSTANCE = new DefaultHeadersInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // The chain must be OkHttp's RealInterceptorChain, or this cast throws ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();
        // Device locale first with English as a lower-weighted fallback, e.g. "ru-RU,en;q=0.8" on
        // a Russian-locale device.
        builder.addHeader("Accept-Language", Locale.getDefault().toLanguageTag() + ",en;q=0.8");
        builder.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36");
        builder.addHeader("Connection", "keep-alive");
        return realChain.proceed(builder.build());
    }

    private DefaultHeadersInterceptor() {
    }
}
