/*
 * Builds and hands out Retrofit services, each over its own OkHttpClient limited to HTTP/1.1, with
 * a 15 s connect timeout, the default-headers and logging interceptors, and a TLS socket factory
 * from NetworkHelper. Server addresses come from one CentralLoginHelper, made in the constructor
 * and also given to the single WSConnector, so REST and WebSocket traffic follow the same stored
 * server list and index. Caching differs by service. The OSM, Yandex and Tinkoff services are
 * built once and kept. The Hive service is kept until the local server URL changes. The hitchhike,
 * organizations and track services are built anew on every call.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import timber.log.Timber;

import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YandexApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.BigDecimalAdapter;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.TrackApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ApiProviderImpl implements ApiProvider
{
    /**
     * Shared with wsConnector, so a change of current local server made through the helper affects
     * both the REST services and the WebSocket.
     */
    private final CentralLoginHelper centralLoginHelper;
    private final WSConnector wsConnector;
    /**
     * Cached Hive service; hiveRESTUrl below is the base URL it was built with, and getHiveApi
     * compares the two to decide whether to rebuild.
     */
    private HRApi hiveREST;
    /**
     * These three are built lazily on first call and then kept for the life of this object.
     */
    private OSMApi osmApi;
    private TinkoffApi tinkoffApi;
    private YandexApi yandexApi;
    private String hiveRESTUrl;

    /**
     * The helper must be created first because WSConnector's constructor receives it.
     */
    public ApiProviderImpl(Context ctx, HiveBus bus)
    {
        super();
        centralLoginHelper = new CentralLoginHelper(ctx);
        wsConnector = new WSConnector(bus, centralLoginHelper);
    }

    @Override
    public CentralLoginHelper getCentralLoginHelper()
    {
        return centralLoginHelper;
    }

    @Override
    public HitchhikeApi getHitchhikeApi(String iconUri, String key)
    {
        // A new client and service are made on every call, aimed at whichever local server the
        // helper currently points at.
        String serverUrl = getCentralLoginHelper().getLocalServerUrl();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.callTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        clientBuilder.hostnameVerifier(HitchhikeHostnameVerifier.INSTANCE);

        // Application interceptors run in the order added: the HMAC interceptor built from iconUri
        // and key first, then the default headers, then logging, which sees the request as the
        // earlier two pass it on.
        clientBuilder.addInterceptor(NetworkHelper.createHmacHeaderInterceptor(iconUri, key));
        clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
        try {
            // If the TLS setup throws, the stack trace is printed and the client keeps OkHttp's
            // default socket factory; createTrustManager is passed again because OkHttp takes the
            // trust manager alongside the factory.
            clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // Moshi with BigDecimalAdapter is used only for this service; every other service here
        // converts with Gson.
        Moshi moshi = new Moshi.Builder()
                .add(new BigDecimalAdapter())
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(MoshiConverterFactory.create(moshi));
        builder.baseUrl(serverUrl);
        builder.client(new OkHttpClient(clientBuilder));
        return builder.build().create(HitchhikeApi.class);
    }

    @Override
    public HRApi getHiveApi()
    {
        // An unset or empty local server URL yields null, so callers must check the result before
        // use.
        String serverUrl = getCentralLoginHelper().getLocalServerUrl();
        if (serverUrl != null && serverUrl.equals("") == false) {
            if (hiveREST != null && hiveRESTUrl != null && hiveRESTUrl.equals(serverUrl))
            {
                return hiveREST;
            }

            Timber.tag(NetworkHelper.LOG_TAG_REST).d("Creating HRApi REST service");
            hiveRESTUrl = serverUrl;

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.callTimeout(10, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            clientBuilder.hostnameVerifier(HiveHostnameVerifier.INSTANCE);

            clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
            try {
                clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.baseUrl(serverUrl);
            builder.client(new OkHttpClient(clientBuilder));
            hiveREST = builder.build().create(HRApi.class);

            return hiveREST;
        }
        else
        {
            return null;
        }
    }

    @Override
    public OrganizationsListApi getOrganizationsListApi()
    {
        // Without an organization URL no service can be built and the caller receives null.
        String orgUrl = centralLoginHelper.getOrganizationUrl();
        if (orgUrl == null)
        {
            return null;
        }

        // Built anew on each call with the organization URL current at that moment; nothing is
        // cached.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        clientBuilder.hostnameVerifier(OrganizationsHostnameVerifier.INSTANCE);
        clientBuilder.callTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
        try {
            clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(orgUrl);
        builder.client(new OkHttpClient(clientBuilder));
        return builder.build().create(OrganizationsListApi.class);
    }

    @Override
    public OSMApi getOsmApi()
    {
        // The base URL is fixed, so the service built on the first call stays valid and is never
        // rebuilt.
        if (osmApi == null)
        {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            clientBuilder.hostnameVerifier(OsmHostnameVerifier.INSTANCE);
            clientBuilder.callTimeout(10, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);

            clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
            try {
                clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.baseUrl("https://nominatim.openstreetmap.org");
            builder.client(new OkHttpClient(clientBuilder));
            osmApi = builder.build().create(OSMApi.class);
        }

        return osmApi;
    }

	@Override
	public TinkoffApi getTinkoffApi()
	{
		// Built once and kept, with the base URL the setting gives at that time.
		if (tinkoffApi == null)
		{
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.callTimeout(10, TimeUnit.SECONDS);
			clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
			clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
			clientBuilder.hostnameVerifier(TinkoffHostnameVerifier.INSTANCE);

			clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
			clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
			try {
                clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
			    e.printStackTrace();
            }

			Retrofit.Builder builder = new Retrofit.Builder();
			builder.addConverterFactory(GsonConverterFactory.create());
			// getTinkoffApiUrl falls back to its built-in address when the setting is unset.
			builder.baseUrl(centralLoginHelper.getTinkoffApiUrl());
			builder.client(new OkHttpClient(clientBuilder));
			tinkoffApi = builder.build().create(TinkoffApi.class);
		}

        return tinkoffApi;
	}

	@Override
	public TrackApi getTrackApi()
	{
		// Read on every call, and a fresh client and service are built each time, so the track
		// service always targets the current local server.
		String serverUrl = centralLoginHelper.getLocalServerUrl();

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // A 5 second call timeout, shorter than the 10 seconds used by the other clients.
        clientBuilder.callTimeout(5, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        clientBuilder.hostnameVerifier(TrackHostnameVerifier.INSTANCE);

		clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
		clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
		try {
			clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			e.printStackTrace();
		}

		Retrofit.Builder builder = new Retrofit.Builder();
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.baseUrl(serverUrl);
		builder.client(new OkHttpClient(clientBuilder));
		return builder.build().create(TrackApi.class);
	}

	@Override
	public WSConnector getWebSocket()
	{
		// Always the one connector made in the constructor.
		return wsConnector;
	}

	@Override
	public YandexApi getYandexApi()
	{
		if (yandexApi == null)
		{
			// Unlike the other clients, no hostname verifier is set here, so OkHttp's default
			// check applies.
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
			clientBuilder.callTimeout(10, TimeUnit.SECONDS);
			clientBuilder.connectTimeout(15, TimeUnit.SECONDS);

			clientBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
			clientBuilder.addInterceptor(NetworkHelper.createLoginInterceptor());
			try {
				clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
			} catch (NoSuchAlgorithmException | KeyManagementException e) {
				e.printStackTrace();
			}

			Retrofit.Builder builder = new Retrofit.Builder();
			builder.addConverterFactory(GsonConverterFactory.create());
			builder.baseUrl("https://geocode-maps.yandex.ru");
			builder.client(new OkHttpClient(clientBuilder));
			yandexApi = builder.build().create(YandexApi.class);
		}

		return yandexApi;
	}
}
