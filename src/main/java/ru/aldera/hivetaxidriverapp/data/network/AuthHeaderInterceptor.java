package ru.aldera.hivetaxidriverapp.data.network;

import i.e0;
import i.i0;
import i.z;

import java.util.Map;
import java.util.Objects;

import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

/** Adds the signed "Date" and "Authentication" headers to every request. */
public final class AuthHeaderInterceptor implements z {

    /**
     * The key id and the secret are passed to the signature helper on every request.
     */
    public final String keyId;

    public final String secret;

    public AuthHeaderInterceptor(String keyId, String secret) {
        super();
        this.keyId = keyId;
        this.secret = secret;
    }

    @Override
    public final i0 a(z.a chain) {
        String apiKey = keyId;
        String apiSecret = secret;

        i.p0.f.g_2 realChain = (i.p0.f.g_2) chain;
        // The signature covers only the URL path, without the query string, plus the current time;
        // an empty string is passed as the first argument.
        Map<String, String> headers = NetworkHelper.headerAuthorization("", realChain.l().i().p().getPath(), apiKey, apiSecret,
                TimeUtils.INSTANCE.getCurrentMillis());

        // The request is read again from the chain to build the signed copy.
        e0 request = realChain.l();
        Objects.requireNonNull(request);
        e0.a builder = new e0.a(request);
        // The Date header must carry the same timestamp that was signed, so both headers come from
        // one map.
        builder.a("Date", headers.get("Date"));
        builder.a("Authentication", headers.get("Authentication"));
        return realChain.j(builder.b());
    }
}
