/*
 * Tracks which servers the app talks to. requestLocalServerList walks the central servers in turn,
 * asking each for the local server list of the stored organization package; the first answer with
 * a body is sorted by priority, saved to SharedPreferences and handed to the Listener, and if
 * every central server fails the last saved list is used instead. getLocalServerUrl,
 * getLocalWssServerUrl and getWssChatUrl then build URLs from the saved list at the current local
 * index, and invalidateCurrentLocalUrl moves that index on after a server fails.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.ApiCentral;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.CentralConnectionsResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;

public final class CentralLoginHelper
{
    /**
     * Key of the saved local server list, stored as Gson JSON of an
     * AuthPreferences.StringListHolder by setAPIUrl and read back by getAPIUrl.
     */
    private static final String PREF_LOCAL_SERVERS = "LOCAL_SERVERS";
    private static final String PREF_ORGANIZATION_PACKAGE = "organizationPackage";
    // Settings that point the app at other servers: a central server URL used instead of
    // AppConstants.CENTRAL_SERVER_URLS, the scheme of the local servers, "https" (then the
    // WebSockets use wss) or "http" (then ws), and the card payment provider's URL.
    static final String PREF_CENTRAL_SERVER_URL = "CENTRAL_SERVER_URL";
    static final String PREF_SERVER_SCHEME = "SERVER_SCHEME";
    static final String PREF_TINKOFF_API_URL = "TINKOFF_API_URL";
    private final SharedPreferences store;

    /**
     * Receives the outcome of requestLocalServerList: onGotServerList with the fresh sorted list,
     * or with the saved list once every central server has failed; onError when they all failed
     * and nothing usable is saved.
     */
    public interface Listener
    {
        void onError();
        void onGotServerList(List<String> urls);
    }

    /**
     * Position in getCentralServerUrls() for the lookup in progress; requestLocalServerList and
     * reset set it back to 0.
     */
    private int currentCentralUrlIteration;
    /**
     * Position in the saved local list, shared by all URL getters; it may run past the end, and
     * each getter wraps it back to 0 before reading.
     */
    private int currentLocalUrlIteration;
    private int currentOrganizationUrlIteration;

    // Asks the central servers one after another for the local server list;
    // when all of them fail, the last stored list is used.
    private void getLocalServerListIteration(Listener listener)
    {
        // Example: with two central URLs, index 2 means both were tried, so the saved list becomes
        // the fallback.
        if (currentCentralUrlIteration > getCentralServerUrls().length - 1)
        {
            List<String> apiUrl = getAPIUrl();
            if (apiUrl != null && apiUrl.size() > 0)
            {
                if (listener != null)
                {
                    listener.onGotServerList(apiUrl);
                }
            }
            else
            {
                if (listener != null)
                {
                    listener.onError();
                }
            }
        }
        else
        {
            final String url = getCentralServerUrls()[currentCentralUrlIteration];
            String orgPackage = getOrganizationPackage();

            // Asynchronous; the result arrives in one of the callbacks below, which advance the
            // index and call this method again on failure.
            Call<CentralConnectionsResult> call = getApiCentral(url).getConnections(orgPackage);
            call.enqueue(new Callback<CentralConnectionsResult>() {
                @Override
                public void onResponse(@NotNull Call<CentralConnectionsResult> call, @NotNull Response<CentralConnectionsResult> response)
                {
                    Timber.tag("WSactivate").d(" success ");
                    // Retrofit gives a null body for non-2xx responses, so those count as a
                    // failure and the next central server is tried.
                    if (response.body() == null)
                    {
                        currentCentralUrlIteration++;
                        getLocalServerListIteration(listener);
                        return;
                    }

                    List<Url> serverUrls = response.body().urls;

                    // Sorts in place by UrlPriorityComparator; a single entry needs no sorting.
                    if (serverUrls.size() > 1) {
                        Collections.sort(serverUrls, UrlPriorityComparator.INSTANCE);
                    }

                    ArrayList<String> list = new ArrayList<>();
                    for (Url urlSet : serverUrls)
                    {
                        list.add(urlSet.url);
                    }

                    // Saved before the listener runs, so getLocalServerUrl called from
                    // onGotServerList already sees the new list; the local index is not reset and
                    // wraps only if the new list is shorter.
                    setAPIUrl(list);

                    if (listener != null)
                    {
                        listener.onGotServerList(list);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<CentralConnectionsResult> call, @NotNull Throwable t)
                {
                    Timber.tag("WSactivate").d(" error: %s", t.getMessage());

                    currentCentralUrlIteration++;
                    getLocalServerListIteration(listener);
                }
            });
        }
    }

    public CentralLoginHelper(Context ctx)
    {
        currentCentralUrlIteration = 0;
        currentLocalUrlIteration = 0;
        currentOrganizationUrlIteration = 0;
        // Preferences file private to this app; every setting and the server list live here.
        store = ctx.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE);
    }

    public String get2GisTilesUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;
        return null;
    }

    public List<String> getAPIUrl()
    {
        // With nothing saved, an empty JSON object is parsed, so the result is whatever an empty
        // holder carries in items; callers check for both null and empty.
        String urlsList = store.getString(PREF_LOCAL_SERVERS, "{}");
        Gson gson = new Gson();
        return gson.fromJson(urlsList, AuthPreferences.StringListHolder.class).items;
    }

    /**
     * Builds a fresh client and service for one central URL on every call, with a 5 s call timeout
     * and BrowserHeadersInterceptor instead of the default headers; the second level call wins, so
     * bodies are logged along with headers.
     */
    public ApiCentral getApiCentral(String url) {
        Timber.tag("REST:").d("Creating ApiCentral REST service");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.callTimeout(5, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        clientBuilder.addInterceptor(BrowserHeadersInterceptor.INSTANCE);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(RestLogger.INSTANCE);
        logging.level(HttpLoggingInterceptor.Level.HEADERS);
        logging.level(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(logging);

        try {
            clientBuilder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(url);
        builder.client(new OkHttpClient(clientBuilder));
        return builder.build().create(ApiCentral.class);
    }

    public synchronized String getLocalServerUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;

        List<String> servers = getAPIUrl();
        if (servers == null || servers.isEmpty())
        {
            return null;
        }

        if (currentLocalUrlIteration > servers.size() - 1)
        {
            currentLocalUrlIteration = 0;
        }

        return getServerScheme() + "://" + servers.get(currentLocalUrlIteration);
    }

    public synchronized String getLocalWssServerUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;

        List<String> servers = getAPIUrl();
        // As in getLocalServerUrl, an empty list gives null as well.
        if (servers == null || servers.isEmpty())
        {
            return null;
        }

        if (currentLocalUrlIteration > servers.size() - 1)
        {
            currentLocalUrlIteration = 0;
        }

        return getWebSocketScheme() + "://" + servers.get(currentLocalUrlIteration) + "/api/driver-app/1.0/websocket";
    }

    public String[] getCentralServerUrls()
    {
        // A stored override replaces the whole built-in list, so a lookup tries only that one
        // central server.
        String url = store.getString(PREF_CENTRAL_SERVER_URL, null);
        return url != null ? new String[]{url} : AppConstants.CENTRAL_SERVER_URLS;
    }

    public String getTinkoffApiUrl()
    {
        return store.getString(PREF_TINKOFF_API_URL, "https://securepay.tinkoff.ru");
    }

    private String getServerScheme()
    {
        return store.getString(PREF_SERVER_SCHEME, "https");
    }

    private String getWebSocketScheme()
    {
        // Only the exact value http selects ws; https, an unset setting or any other value selects
        // wss.
        return "http".equals(getServerScheme()) ? "ws" : "wss";
    }

    public String getOrganizationPackage()
    {
        // Sent with each central lookup; null when never set.
        return store.getString(PREF_ORGANIZATION_PACKAGE, null);
    }

    public String getOrganizationUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;

        currentOrganizationUrlIteration = 0;

        return null;
    }

    public String getOsmTilesUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;
        return null;
    }

    public synchronized String getWssChatUrl()
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;

        List<String> servers = getAPIUrl();
        if (servers == null || servers.isEmpty())
        {
            return null;
        }

        if (currentLocalUrlIteration > servers.size() - 1)
        {
            currentLocalUrlIteration = 0;
        }

        // Same host and scheme as getLocalWssServerUrl, with no path appended.
        return getWebSocketScheme() + "://" + servers.get(currentLocalUrlIteration);
    }

    /**
     * Moves to the next saved server after the current one failed. Returns true when the list is
     * missing or the index has passed its last entry, meaning every saved server was tried; the
     * index stays past the end until a getter wraps it to 0. Example: list [a, b] at index 1
     * becomes 2 and returns true.
     */
    public synchronized boolean invalidateCurrentLocalUrl()
    {
        currentLocalUrlIteration++;

        List<String> servers = getAPIUrl();
        if (servers == null)
        {
            return true;
        }

        if (currentLocalUrlIteration > servers.size() - 1)
        {
            currentCentralUrlIteration = 0;
            return true;
        }

        return false;
    }

    public void requestLocalServerList(Listener listener)
    {
        String[] serverUrls = AppConstants.CENTRAL_SERVER_URLS;
        // Starting at 0 makes each request walk the central servers from the first one.
        currentCentralUrlIteration = 0;
        getLocalServerListIteration(listener);
    }

    /**
     * Rewinds every index, so the next URL getter returns the first saved server.
     */
    public void reset()
    {
        currentCentralUrlIteration = 0;
        currentLocalUrlIteration = 0;
        currentOrganizationUrlIteration = 0;
    }

    public void setAPIUrl(List<String> urls)
    {
        AuthPreferences.StringListHolder list = new AuthPreferences.StringListHolder();
        list.items = new ArrayList<>();
        list.items.addAll(urls);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getAPIUrl sees the new list immediately.
        store.edit().putString(PREF_LOCAL_SERVERS, new Gson().toJson(list)).apply();
    }

    public void setOrganizationPackage(String org)
    {
        store.edit().putString(PREF_ORGANIZATION_PACKAGE, org).apply();
    }
}
