/*
 * Keeps one OkHttp WebSocket open to the URL supplied by CentralLoginHelper. It sends requests as
 * gzip-compressed JSON and decodes replies and server-pushed events into WSMessage objects.
 * connect opens the socket. A WSSessionAuthType request may be sent before the session is ready,
 * and a reply carrying the auth request's id moves the state to ready and posts a connection event
 * on the bus. Failures move the state to not-connected, which schedules a delayed restart on the
 * main looper, until disconnect sets the closed state. Sends and incoming message handling share
 * one single-thread executor, so they run in the order they were submitted.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.badoo.mobile.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSCarOptionsUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSChatJoin;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSHitchhikeServiceStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodAccountUpdate;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodCallStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnConnect;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnLogOut;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftEnded;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftStarted;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOffer;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOfferExpired;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrdersViewUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSessionConfigs;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSmsStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionBecome;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionGone;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSOrderClientPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuthType;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

/**
 * Acts as its own WebSocketListener: startWebSocket passes this instance to newWebSocket, so
 * OkHttp calls the on* methods below on its own threads.
 */
public final class WSConnector extends WebSocketListener {
    private static final String LOG_TAG_WS_STATE = "WS";
    private static final String LOG_TAG_WS_MESSAGES = "WSC";

    /**
     * Normal-closure status code used when stopWebSocket closes the socket.
     */
    private static final int STATUS_CODE_OK = 1000;
    /**
     * Bound to the main looper, so the delayed restarts scheduled by reconnect run on the main
     * thread.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private final HiveBus bus;
    private final CentralLoginHelper centralLoginHelper;
    private ExecutorService executor = null;
    private OkHttpClient okHttpClient = null;
    private WebSocket webSocket = null;
    /**
     * Set while a delayed restart is pending, so repeated failures schedule only one restart;
     * restartWebSocket clears it, and so does reaching READY.
     */
    private final AtomicBoolean isReconnectingToServers = new AtomicBoolean(false);

    private static final int STATE_CLOSED = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_NOT_CONNECTED = 2;
    /**
     * CLOSED means no connection is wanted. NOT_CONNECTED means one is wanted but no auth reply
     * has arrived yet. READY means the reply to the Session.auth request has been received.
     */
    private volatile int connectionState = STATE_CLOSED;
    /**
     * Delay before the next restart; reconnect doubles it up to 4000 ms, and reaching READY resets
     * it to 250.
     */
    private int delayMillisReconnect = 250;

    private final Gson gson;
    /**
     * Maps an outgoing request id to the class its reply is parsed into. An entry is removed when
     * its reply is parsed, and all entries are dropped on restart or disconnect.
     */
    private static final ConcurrentHashMap<Integer, Class<?>> requestIds = new ConcurrentHashMap<>();
    /**
     * Reset to 0 by disconnect.
     */
    public static final AtomicInteger lastRequestId = new AtomicInteger();
    /**
     * Id of the last Session.auth request sent; a message with this id marks the session ready,
     * and -1 means none is pending.
     */
    private int authRequestId = -1;
    /**
     * Maps the method name of a server-pushed message to its DTO class; two names can share a
     * class, as both order-view names do here.
     */
    private static final SimpleArrayMap<String, Class<?>> events = new SimpleArrayMap<>();

    static {
        events.put("onConnect", WSMethodOnConnect.class);
        events.put("onShiftStarted", WSMethodOnShiftStarted.class);
        events.put("onShiftEnded", WSMethodOnShiftEnded.class);
        events.put("Order.view.updated", WSMethodOrdersViewUpdated.class);
        events.put("Order.view.initialized", WSMethodOrdersViewUpdated.class);
        events.put("Sms.status", WSMethodSmsStatus.class);
        events.put("Call.status", WSMethodCallStatus.class);
        events.put("Order.offer", WSMethodOrderOffer.class);
        events.put("Order.offer.expired", WSMethodOrderOfferExpired.class);
        events.put("onLogOut", WSMethodOnLogOut.class);
        events.put("TaxiStands.positionBecome", WSMethodStandsPositionBecome.class);
        events.put("TaxiStands.positionGone", WSMethodStandsPositionGone.class);
        events.put("DriverPlans.activated", WSMethodDriverPlansActivated.class);
        events.put("DriverPlans.deactivated", WSMethodDriverPlansDeactivated.class);
        events.put("Session.configs", WSMethodSessionConfigs.class);
        events.put("Account.update", WSMethodAccountUpdate.class);
        events.put("Car.options.updated", WSCarOptionsUpdated.class);
        events.put("Chat.join", WSChatJoin.class);
        events.put("Order.client.position", WSOrderClientPosition.class);
        events.put("HitchhikeService.status", WSHitchhikeServiceStatus.class);
    }

    public WSConnector(@NotNull HiveBus bus, @NotNull CentralLoginHelper centralLoginHelper) {
        this.bus = bus;
        this.centralLoginHelper = centralLoginHelper;

        // HTML escaping is off, so characters such as < and & go into request JSON unescaped. The
        // custom deserializer lets fromJson with WSMessage.class return a concrete DTO class
        // instead.
        this.gson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(WSMessage.class, new ContentDeserializer())
                .create();
    }

    /**
     * Gzips the UTF-8 bytes of a JSON string; closing the stream writes the gzip trailer, so the
     * returned buffer holds a complete gzip stream.
     */
    private static ByteBuffer compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes(StandardCharsets.UTF_8));
        gzip.flush();
        gzip.close();
        return ByteBuffer.wrap(obj.toByteArray());
    }

    /**
     * Synchronized read, so state checks line up with setConnectionState, which locks the same
     * instance.
     */
    private synchronized int getConnectionState() {
        return connectionState;
    }

    /**
     * Builds a TLS context whose only trust manager is the platform default from getTrustManager,
     * for the OkHttp client.
     */
    private SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{getTrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    // Validates server certificates against the platform's default trust store.
    private X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Schedules at most one restart at a time, and none once closed. The posted delay is the value
     * before doubling, so successive failures wait 250, 500, 1000, 2000, then 4000 ms each time,
     * because doubling stops once the value reaches 4000.
     */
    private void reconnect() {
        if (isReconnectingToServers.get() || getConnectionState() == STATE_CLOSED) {
            return;
        }
        isReconnectingToServers.set(true);
        handler.postDelayed(this::restartWebSocket, delayMillisReconnect);
        if (delayMillisReconnect < 4000) {
            delayMillisReconnect = delayMillisReconnect * 2;
        }
    }

    /**
     * Runs on the main looper after the delay. If the state has moved to READY or CLOSED in the
     * meantime, the restart is dropped. Otherwise the old socket, executor and client are torn
     * down and pending request ids are forgotten. The helper is then told to invalidate its
     * current local URL before a new socket is opened.
     */
    private synchronized void restartWebSocket() {
        if (getConnectionState() != STATE_NOT_CONNECTED) {
            isReconnectingToServers.set(false);
            return;
        }
        stopWebSocket();

        requestIds.clear();
        centralLoginHelper.invalidateCurrentLocalUrl();
        isReconnectingToServers.set(false);

        startWebSocket();
    }

    /**
     * A change from CLOSED to NOT_CONNECTED is ignored, so failures arriving after disconnect do
     * not start reconnecting. Entering READY announces the connection and resets the backoff.
     * Entering NOT_CONNECTED schedules a restart and announces the loss. Setting CLOSED only
     * stores the state.
     */
    private synchronized void setConnectionState(int state) {
        if (connectionState == STATE_CLOSED && state == STATE_NOT_CONNECTED)
            return;

        connectionState = state;
        switch (connectionState) {
            case STATE_READY -> {
                bus.post(new BusConnectionStateChanged(true));
                delayMillisReconnect = 250;
                isReconnectingToServers.set(false);
            }
            case STATE_NOT_CONNECTED -> {
                reconnect();
                bus.post(new BusConnectionStateChanged(false));
            }
        }
    }

    /**
     * Creates each of the executor, HTTP client and socket only if it is missing, so a call while
     * a socket exists opens nothing new. If the helper has no URL, the error is logged and the
     * method returns with no socket.
     */
    private synchronized void startWebSocket() {
        Timber.tag(LOG_TAG_WS_STATE).d("Connecting to server...");

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // Pings every 15 s, so a dead connection is detected and reported through onFailure.
            okHttpClientBuilder.pingInterval(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.callTimeout(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
            try {
                okHttpClientBuilder.sslSocketFactory(getSslSocketFactory(), getTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                Timber.tag(LOG_TAG_WS_STATE).e(e);
            }
            okHttpClient = new OkHttpClient(okHttpClientBuilder);
        }

        if (webSocket == null) {
            final String wsUrl = centralLoginHelper.getLocalWssServerUrl();
            if (wsUrl == null) {
                Timber.tag(LOG_TAG_WS_STATE).e(new RuntimeException("LocalWssServerUrl is null"));
                return;
            }
            final Request.Builder builder = new Request.Builder();
            builder.url(wsUrl);
            final Request request = builder.build();
            webSocket = okHttpClient.newWebSocket(request, this);
        }
    }

    /**
     * The executor is shut down first, so queued sends and message handlers are dropped. Then the
     * socket is closed and cancelled, and finally the client's dispatcher threads are stopped.
     * Each field is set to null so that startWebSocket recreates it.
     */
    private synchronized void stopWebSocket() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (webSocket != null) {
            webSocket.close(STATUS_CODE_OK, null);
            webSocket.cancel();
            webSocket = null;
        }
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
            okHttpClient.dispatcher().executorService().shutdownNow();
            okHttpClient = null;
        }
    }

    /**
     * Copies the buffer into an array, inflates it in 65535-byte chunks until the stream ends, and
     * decodes the result as UTF-8.
     */
    private static String uncompress(ByteBuffer source) throws IOException {
        byte[] arr = new byte[source.capacity()];
        source.get(arr);
        GZIPInputStream zipStream = new GZIPInputStream(new ByteArrayInputStream(arr));
        ByteArrayOutputStream returnStream = new ByteArrayOutputStream(65535);
        byte[] tmp = new byte[65535];
        int count;
        while ((count = zipStream.read(tmp)) != -1) {
            returnStream.write(tmp, 0, count);
        }
        zipStream.close();
        return new String(returnStream.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * With a URL available, CLOSED is changed to NOT_CONNECTED directly rather than through
     * setConnectionState, so no restart is scheduled and no disconnect event is posted; then the
     * socket is opened. The session becomes READY only after an auth request is answered. Without
     * a URL the state is set to CLOSED.
     */
    public void connect() {
        if (centralLoginHelper.getLocalWssServerUrl() != null) {
            synchronized (this) {
                if (connectionState == STATE_CLOSED) {
                    connectionState = STATE_NOT_CONNECTED;
                }
            }
            startWebSocket();
        } else {
            setConnectionState(STATE_CLOSED);
        }
    }

    /**
     * CLOSED is set first, so failure callbacks caused by stopping the socket cannot schedule a
     * reconnect; then everything is torn down and the request counter is reset.
     */
    public synchronized void disconnect() {
        setConnectionState(STATE_CLOSED);
        stopWebSocket();
        requestIds.clear();
        lastRequestId.set(0);
    }

    @Override
    public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        super.onClosed(webSocket, code, reason);
        Timber.tag(LOG_TAG_WS_STATE).i("OnClosed %s", reason);
    }

    @Override
    public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        super.onClosing(webSocket, code, reason);
        Timber.tag(LOG_TAG_WS_STATE).i("OnClosing %s", reason);
        // Only a ready session is downgraded here; before the auth reply the state is already
        // NOT_CONNECTED.
        if (connectionState == STATE_READY) {
            setConnectionState(STATE_NOT_CONNECTED);
        }
    }

    @Override
    public void onFailure(@NotNull WebSocket webSocket,
                          @NotNull Throwable t,
                          @Nullable Response response) {
        super.onFailure(webSocket, t, response);
        Timber.tag(LOG_TAG_WS_STATE).e(t);
        // Has no effect when the state is CLOSED; otherwise it schedules a restart.
        setConnectionState(STATE_NOT_CONNECTED);
    }

    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Timber.tag(LOG_TAG_WS_STATE).d("OnMessage(binary:" + bytes.asByteBuffer().capacity() + ")");
        try {
            // Binary frames hold gzip-compressed JSON; after inflating, they go through the text
            // handler like plain text frames.
            onMessage(webSocket, uncompress(bytes.asByteBuffer()));
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag(LOG_TAG_WS_STATE).e(e);
        }
    }

    @Override
    public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
        super.onOpen(webSocket, response);
        Timber.tag(LOG_TAG_WS_STATE).d("OnOpen");
    }

    /**
     * Only auth-type requests may be sent before READY; any other request in another state is
     * skipped without notice. A missing executor is treated as a lost connection. The request is
     * returned to the caller in every case.
     */
    public synchronized WSRequest sendRequest(WSRequest request) {
        final int connectionState = getConnectionState();
        if ((request instanceof WSSessionAuthType) || connectionState == STATE_READY) {
            if (executor == null) {
                setConnectionState(STATE_NOT_CONNECTED);
            } else {
                executor.execute(() -> {
                    // Registered before sending, so the reply, which may arrive on OkHttp's thread
                    // right after send, can already be matched by ContentDeserializer.
                    requestIds.put(request.id, request.getHandlerClass());
                    if (request.method.equals("Session.auth")) {
                        authRequestId = request.id;
                    }
                    try {
                        String json = gson.toJson(request);
                        // send returns false when the socket will not take the message, for
                        // example because it is closing or its outgoing queue is full; that is
                        // treated as a lost connection.
                        if (!webSocket.send(ByteString.of(compress(json).array()))) {
                            setConnectionState(STATE_NOT_CONNECTED);
                        } else {
                            Timber.tag(LOG_TAG_WS_MESSAGES).d("Sending: %s", json);
                        }
                    } catch (Exception e) {
                        // Only a failed auth request resets the state, because without it the
                        // session can never reach READY.
                        if (request.method.equals("Session.auth")) {
                            setConnectionState(STATE_NOT_CONNECTED);
                            authRequestId = -1;
                        }
                        Timber.tag(LOG_TAG_WS_STATE).e(e);
                    }
                });
            }
        }
        return request;
    }

    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {
        super.onMessage(webSocket, text);
        try {
            // Null when ContentDeserializer finds no matching method or pending request id, which
            // covers unknown events and replies whose id is not registered.
            WSMessage message = gson.fromJson(text, WSMessage.class);

            if (message != null) {
                Timber.tag(LOG_TAG_WS_MESSAGES).d("OnMessage::: %s", text);
                // Handled on the same single executor as sends, so state changes and handlers run
                // in order with outgoing work.
                executor.execute(() -> {
                    // Any message whose id equals authRequestId moves the session to READY before
                    // its own handle runs.
                    if (message.id == authRequestId) {
                        setConnectionState(STATE_READY);
                    }

                    message.handle();
                });
            } else {
                Timber.tag(LOG_TAG_WS_MESSAGES).e("DTO NOT FOUND %s", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof JsonParseException) {
                Timber.tag(LOG_TAG_WS_MESSAGES).e("UNKNOWN JSON %s", text);
            } else {
                Timber.tag(LOG_TAG_WS_STATE).e("Exception::: %s", e.getMessage());
            }
        }
    }

    /**
     * Chooses the DTO class from the JSON. A "method" field marks a server-pushed event, looked up
     * in events; otherwise the "id" field is matched against pending requests. For example,
     * {"id":7,...} with 7 registered to class C is parsed as C, and 7 is removed from requestIds.
     * A method missing from events yields null and is not tried as a reply.
     */
    private static final class ContentDeserializer implements JsonDeserializer<WSMessage> {
        @Override
        public WSMessage deserialize(JsonElement json,
                                     Type typeOfT,
                                     JsonDeserializationContext context) {
            JsonPrimitive methodJson = json.getAsJsonObject().getAsJsonPrimitive("method");

            if (methodJson != null) {
                final String method = methodJson.getAsString();
                final Class<?> dtoClass = events.get(method);
                if (dtoClass != null) {
                    return context.deserialize(json, dtoClass);
                }
            } else {
                JsonPrimitive idJson = json.getAsJsonObject().getAsJsonPrimitive("id");
                if (idJson != null) {
                    final int id = idJson.getAsInt();
                    final Class<?> dtoClass = requestIds.get(id);
                    if (dtoClass != null) {
                        // Removing the entry means a second reply with the same id yields null.
                        requestIds.remove(id);
                        return context.deserialize(json, dtoClass);
                    }
                }
            }

            return null;
        }
    }
}
