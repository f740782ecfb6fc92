/*
 * Host name check for the cached OpenStreetMap geocoding client in ApiProviderImpl; it holds no
 * state, so the single shared INSTANCE serves every connection.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks the host name with the platform's default verifier.
public final class OsmHostnameVerifier implements HostnameVerifier {
    public static final OsmHostnameVerifier INSTANCE = new OsmHostnameVerifier();

    private OsmHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
