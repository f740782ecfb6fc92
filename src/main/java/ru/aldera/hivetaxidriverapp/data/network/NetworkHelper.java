/*
 * Gathers the shared pieces of the HTTP clients: header, HMAC and logging interceptors, a TLS
 * socket factory backed by the platform trust store, and the HMAC-SHA256 signing used for signed
 * requests. The private constructor leaves only static members.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.util.Base64;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.joda.time.format.DateTimeFormat;

public final class NetworkHelper {
    private static final String HMAC_SHA256_KEYSPEC = "HmacSHA256";
    static final String LOG_TAG_REST = "REST:";

    private NetworkHelper() {}

    /**
     * Returns one shared DefaultHeadersInterceptor, so every client that calls this gets the same
     * object.
     */
    static Interceptor createHeaderInterceptor() {
        return DefaultHeadersInterceptor.INSTANCE;
    }

    /**
     * A new AuthHeaderInterceptor per call, holding this key id and secret.
     */
    static Interceptor createHmacHeaderInterceptor(String keyId, String secret) {
        return new AuthHeaderInterceptor(keyId, secret);
    }

    /**
     * A new logging interceptor per call, writing through RestLogger; the second level call wins,
     * so bodies are logged along with headers.
     */
    static HttpLoggingInterceptor createLoginInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(RestLogger.INSTANCE);
        logging.level(HttpLoggingInterceptor.Level.HEADERS);
        logging.level(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    // Checks certificate chains against the platform's default trust store.
    static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new IllegalStateException("No default X509TrustManager available");
    }

    static SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        // No key managers, so no client certificate is offered; trust comes from a freshly made
        // default trust manager.
        sc.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());
        return sc.getSocketFactory();
    }

    /**
     * Builds the Date and Authentication headers for one signed request. The Base64-decoded secret
     * keys HMAC-SHA256 over method, path, date and nonce joined without separators. Example: GET,
     * /api/x, formatted date D and nonce 42 sign GET/api/xD42 and give hmac keyId:42:digest.
     * Returns null on any null input or when the key cannot be used.
     */
    public static Map<String, String> headerAuthorization(String method, String path, String keyId, String secret, long timestamp) {
        if (method == null || path == null || keyId == null || secret == null)
        {
            return null;
        }

        try
        {
            Mac hmacSHA256 = Mac.getInstance(HMAC_SHA256_KEYSPEC);
            hmacSHA256.init(new SecretKeySpec(Base64.decode(secret, Base64.NO_WRAP), HMAC_SHA256_KEYSPEC));

            // The timestamp is milliseconds since the epoch; printing in UTC with English day and
            // month names keeps the signed text the same on every device locale.
            String date = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'").withZoneUTC().withLocale(Locale.ENGLISH).print(timestamp);
            // A fresh random nonce per call makes two signatures of the same request differ.
            String nonce = String.valueOf(Math.abs(new SecureRandom().nextLong()));

            String secretWithNonce = method + path + date + nonce;

            String hashMac = Base64.encodeToString(hmacSHA256.doFinal(secretWithNonce.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            String auth = String.format("hmac %s:%s:%s", keyId, nonce, hashMac);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Date", date);
            headers.put("Authentication", auth);

            return headers;
        } catch (NoSuchAlgorithmException | InvalidKeyException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
