/*
 * Hostname verifier for TLS connections that defers to the platform default held by
 * HttpsURLConnection.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Delegates to the platform's default hostname verification. */
public final class SystemHostnameVerifier implements HostnameVerifier {

    public static final SystemHostnameVerifier INSTANCE = new SystemHostnameVerifier();

    private SystemHostnameVerifier() {
    }

    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        // A null hostname yields false at once without calling the default verifier.
        return s != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
