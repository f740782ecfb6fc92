/*
 * WsChatConnector keeps one OkHttp WebSocket to a chat server and converts frames to and from
 * WsChatMessage subtypes with Moshi, picking the subtype by the JSON "method" field. Decoded
 * incoming frames are handed to consumers through chatChanel. connect builds the client and socket
 * only when none exist. onClosing and onFailure call reconnect, which tears both down, pushes a
 * WSFailed into the channel, waits RECONNECT_PERIOD and calls connect again with lastUrl unless
 * onOpen has fired in the meantime.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessageSent
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesFound
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesRead
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage
import timber.log.Timber

class WsChatConnector : WebSocketListener() {

    /**
     * The "method" label picks the subtype. An unknown label decodes to a fresh WSFailed, and a
     * missing label makes Moshi throw JsonDataException, which onMessage turns into WSFailed as
     * well.
     */
    private val moshi: Moshi =
        Moshi.Builder()
            .add(DateTimeAdapter())
            .add(
                PolymorphicJsonAdapterFactory
                    .of(WsChatMessage::class.java, "method")
                    .withSubtype(WSMessage::class.java, METHOD_MESSAGE_RECEIVED)
                    .withSubtype(WSMessageSent::class.java, METHOD_MESSAGE_SENT)
                    .withSubtype(WSMessagesFound::class.java, METHOD_MESSAGES_FOUND)
                    .withSubtype(WSMessagesRead::class.java, METHOD_MESSAGES_READ)
                    .withSubtype(WSReadMessages::class.java, METHOD_READ_MESSAGES)
                    .withSubtype(WSSendMessage::class.java, METHOD_SEND_MESSAGE)
                    .withDefaultValue(WSFailed())
            )
            .build()

    private var okHttpClient: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    private var lastUrl: String? = null
    private var reconnectJob: Job? = null
    var isConnectionOpened = false
        private set

    /**
     * Has its own Job, so close can cancel every coroutine launched here without touching callers'
     * scopes.
     */
    private val wsChatScope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends until a
     * consumer receives, which is why sends run inside launched coroutines.
     */
    val chatChanel: Channel<WsChatMessage> = Channel()

    /**
     * The key-manager argument is null, so no client certificate is offered.
     */
    private fun getSslSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS")
            .apply { init(null, arrayOf(getTrustManager()), SecureRandom()) }
            .socketFactory

    // Platform default trust manager, so server certificates are validated
    private fun getTrustManager(): X509TrustManager {
        // Passing a null KeyStore to init makes the factory use the platform's default trusted
        // certificates.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager.
        return trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun reconnect() {
        // Only one pending reconnect at a time; a finished or cleared job re-arms this guard.
        if (reconnectJob?.isActive == true) {
            return
        }
        // connect only opens a socket when webSocket is null, so clearing it here is what lets the
        // delayed connect below actually run.
        disconnect()
        reconnectJob = wsChatScope.launch {
            // Tells consumers the connection dropped before the retry delay starts.
            chatChanel.send(WSFailed())
            delay(RECONNECT_PERIOD)
            // onOpen cancels this job, but the flag is checked again here in case the connection
            // came up right at the end of the delay.
            if (!isConnectionOpened) {
                val newUrl = lastUrl ?: run {
                    Timber.tag(LOG_TAG).d("No URL for reconnecting. Call connect() again.")
                    return@launch
                }
                Timber.tag(LOG_TAG).d("Reconnecting. URL: $newUrl")
                // If this attempt fails too, onFailure calls reconnect() again once this job has
                // finished.
                connect(newUrl)
            }
        }
    }

    private fun send(message: WsChatMessage) {
        // With no open socket the encoded message is neither sent nor queued.
        moshi.adapter(WsChatMessage::class.java).toJson(message)?.let { messageJson ->
            webSocket?.let { sock ->
                Timber.tag(LOG_TAG).i("Sending: %s", messageJson)
                sock.send(messageJson)
            }
        }
    }

    /**
     * idCounter lives in the companion, so ids are shared by all instances. The post-increment
     * means the first send uses 1 and the next uses 2.
     */
    fun send(message: Message) = send(WSMessage(id = idCounter++, params = MessageParams(message)))

    fun send(message: MessageSent) = send(WSMessageSent(id = idCounter++, params = message))

    fun send(message: MessagesFound) = send(WSMessagesFound(id = idCounter++, params = message))

    fun send(message: MessagesRead) = send(WSMessagesRead(id = idCounter++, params = message))

    fun send(message: ReadMessages) = send(WSReadMessages(id = idCounter++, params = message))

    /**
     * An explicit id is used as given and does not advance idCounter.
     */
    fun send(message: SendMessage, id: Long? = null) =
        send(WSSendMessage(id = id ?: idCounter++, params = message))

    /**
     * Only coroutines are cancelled here; the socket and client stay as they are until disconnect
     * is called.
     */
    fun close() {
        reconnectJob?.cancel()
        wsChatScope.coroutineContext[Job]?.cancel()
        wsChatScope.cancel()
    }


    fun connect(url: String) {
        // The client is reused across connect calls and is rebuilt only after disconnect clears
        // it.
        if (okHttpClient == null) {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)

            // If any of the three exceptions is caught, the builder keeps OkHttp's default TLS
            // setup.
            try {
                builder.sslSocketFactory(getSslSocketFactory(), getTrustManager())
            } catch (e: NoSuchAlgorithmException) {
                Timber.d(e)
            } catch (e: KeyManagementException) {
                Timber.d(e)
            } catch (e: KeyStoreException) {
                Timber.d(e)
            }
            okHttpClient = builder.build()
        }

        // While a socket exists the call does nothing, even for a different url, and lastUrl keeps
        // its old value.
        if (webSocket == null) {
            val request: Request = Request.Builder()
                .url(url)
                .build()

            // This object is the listener, so the on* callbacks below run on OkHttp's threads.
            webSocket = okHttpClient!!.newWebSocket(request, this)

            lastUrl = url
        }
    }

    fun disconnect() {
        webSocket?.apply {
            // Sends a normal close frame (1000) first, then cancel drops the connection at once
            // instead of waiting for the server's reply.
            close(STATUS_CODE_OK, null)
            cancel()
        }
        webSocket = null

        okHttpClient?.apply {
            // After shutdownNow the dispatcher cannot run new calls, so the client is discarded
            // and connect will build a new one.
            dispatcher.cancelAll()
            dispatcher.executorService.shutdownNow()
        }
        okHttpClient = null
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        isConnectionOpened = false

        Timber.tag(LOG_TAG).i("Closed. Reason: $reason")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        // A close started by either side leads to a reconnect attempt.
        isConnectionOpened = false

        Timber.tag(LOG_TAG).i("Closing. Reason: $reason")

        reconnect()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        isConnectionOpened = false

        // response is null when the failure happens before any HTTP response, and then the text
        // "null" is logged.
        Timber.tag(LOG_TAG).e(t, response.toString())

        reconnect()
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)

        // Binary frames are decoded as UTF-8 and handled like text frames.
        onMessage(webSocket, bytes.utf8())
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Timber.tag(LOG_TAG).i("OnChatMessage::: %s", text)

        // A JsonDataException, such as one for a missing "method", becomes WSFailed. A null result
        // from fromJson means nothing is sent to the channel.
        val decoded = try {
            moshi.adapter(WsChatMessage::class.java).fromJson(text)
        } catch (e: JsonDataException) {
            WSFailed()
        }
        decoded?.apply {
            // Each frame gets its own coroutine, so the OkHttp reader thread never waits for a
            // consumer.
            wsChatScope.launch {
                chatChanel.send(this@apply)
            }
        }

    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)

        // Stops a pending reconnect so it does not tear down the connection that just opened.
        reconnectJob?.cancel()
        reconnectJob = null
        isConnectionOpened = true

        Timber.tag(LOG_TAG).i("Connected to Chat WS")

    }

    companion object {
        private const val RECONNECT_PERIOD = 5000L
        /**
         * 1000 is the WebSocket "normal closure" code.
         */
        private const val STATUS_CODE_OK = 1000
        private const val LOG_TAG = "WSC_Chat"

        const val METHOD_MESSAGE_RECEIVED = "chat.messageReceived"
        const val METHOD_MESSAGE_SENT = "chat.messageSent"
        /**
         * No subtype is registered for this method, so incoming frames carrying it decode to
         * WSFailed.
         */
        const val METHOD_GET_ALL_MESSAGES = "chat.getAllMessages"
        const val METHOD_MESSAGES_FOUND = "chat.messagesFound"
        const val METHOD_MESSAGES_READ = "chat.messagesRead"
        const val METHOD_READ_MESSAGES = "chat.readMessages"
        const val METHOD_SEND_MESSAGE = "chat.sendMessage"

        var idCounter = 1L
    }
}
