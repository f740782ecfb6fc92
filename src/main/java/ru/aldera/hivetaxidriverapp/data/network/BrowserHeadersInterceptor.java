package ru.aldera.hivetaxidriverapp.data.network;

import i.e0;
import i.i0;
import i.z;

import java.util.Locale;
import java.util.Objects;

/**
 * Interceptor that stamps every outgoing request with language, browser-style user agent and
 * keep-alive headers.
 */
public final class BrowserHeadersInterceptor implements z {

    public static final BrowserHeadersInterceptor INSTANCE = new BrowserHeadersInterceptor();

    @Override
    public final i0 a(z.a chain) {
        // The cast assumes the chain is always the concrete chain type; any other implementation
        // fails here.
        i.p0.f.g_2 realChain = (i.p0.f.g_2) chain;
        e0 request = realChain.l();
        Objects.requireNonNull(request);
        e0.a builder = new e0.a(request);
        // The device locale is listed first, with English as a lower-weighted fallback, e.g.
        // "ru_RU,en;q=0.8".
        builder.a("Accept-Language", Locale.getDefault().toString() + ",en;q=0.8");
        builder.a("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36");
        builder.a("Connection", "keep-alive");
        // The rebuilt request replaces the original for the rest of the chain.
        return realChain.j(builder.b());
    }

    private BrowserHeadersInterceptor() {
    }
}
