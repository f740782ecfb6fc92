package ru.aldera.hivetaxidriverapp.data.network;

import i.e0;
import i.i0;
import i.z;

import java.util.Locale;
import java.util.Objects;

/**
 * Identical headers to BrowserHeadersInterceptor; changes to either should be kept in step.
 */
public final class DefaultHeadersInterceptor implements z {

    public static final DefaultHeadersInterceptor INSTANCE = new DefaultHeadersInterceptor();

    @Override
    public final i0 a(z.a chain) {
        i.p0.f.g_2 realChain = (i.p0.f.g_2) chain;
        e0 request = realChain.l();
        Objects.requireNonNull(request);
        e0.a builder = new e0.a(request);
        // Device locale first, English as a weighted fallback.
        builder.a("Accept-Language", Locale.getDefault().toString() + ",en;q=0.8");
        builder.a("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36");
        builder.a("Connection", "keep-alive");
        return realChain.j(builder.b());
    }

    private DefaultHeadersInterceptor() {
    }
}
