/*
 * Stateless singleton interceptor that adds browser-like Accept-Language, User-Agent and
 * Connection headers to a copy of every request before passing it on.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

import java.util.Locale;
import java.util.Objects;

public final class BrowserHeadersInterceptor implements Interceptor {

    /**
     * Shared instance; the constructor is private, so this is the only one.
     */
    public static final BrowserHeadersInterceptor INSTANCE = new BrowserHeadersInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        // Request objects are immutable, so headers go onto a builder copy; addHeader appends, so
        // a header of the same name already set stays alongside.
        Request.Builder builder = request.newBuilder();
        // The device locale is listed first, with English as a lower-weighted fallback, e.g.
        // "ru-RU,en;q=0.8".
        builder.addHeader("Accept-Language", Locale.getDefault().toLanguageTag() + ",en;q=0.8");
        builder.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36");
        builder.addHeader("Connection", "keep-alive");
        return realChain.proceed(builder.build());
    }

    private BrowserHeadersInterceptor() {
    }
}
