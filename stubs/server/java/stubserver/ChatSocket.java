/*
 * Stand-in for the dispatch server's order chat WebSocket (/chat/<orderId>, JSON-RPC text frames):
 * sends the chat's history on connect, stores the driver's messages, confirms them, marks read
 * ones and delivers the passenger's messages (added through the control endpoint).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static stubserver.Store.obj;

final class ChatSocket extends WebSocketListener {
    private static final DateTimeFormatter CREATED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private final StubServer server;
    final long orderId;
    private WebSocket socket;

    ChatSocket(StubServer server, long orderId) {
        this.server = server;
        this.orderId = orderId;
    }

    private List<JsonObject> messages() {
        return server.store.chats.computeIfAbsent(orderId, k -> new ArrayList<>());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        server.chatSockets.add(this);
        JsonArray all = new JsonArray();
        synchronized (server.store) {
            for (JsonObject m : messages()) all.add(m);
        }
        send(null, "chat.messagesFound", obj("messages", all));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        server.chatSockets.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.chatSockets.remove(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject req = Store.parse(text);
        String method = req.get("method").getAsString();
        JsonObject params = req.getAsJsonObject("params");
        Long id = req.has("id") && !req.get("id").isJsonNull() ? req.get("id").getAsLong() : null;
        if (method.equals("chat.sendMessage")) {
            Store.Order o = server.store.orders.get(orderId);
            Store.Driver d = o == null || o.driverId == null ? null : server.store.drivers.get(o.driverId);
            JsonObject sender = d == null ? obj("id", 0)
                    : obj("id", d.id, "fullName", d.fullName(), "callSign", String.valueOf(d.callsign));
            JsonObject m = server.addChatMessage(orderId, sender, params.get("text").getAsString(), "Driver", this);
            send(id, "chat.messageSent", obj("messageId", m.get("id")));
        } else if (method.equals("chat.readMessages")) {
            JsonArray ids = params.getAsJsonArray("ids");
            synchronized (server.store) {
                for (JsonObject m : messages())
                    for (JsonElement e : ids) if (m.get("id").getAsInt() == e.getAsInt()) m.addProperty("status", "Read");
            }
            send(id, "chat.messagesRead", obj("messagesIds", ids));
        } else {
            // Every frame the app reads must carry a method; an unknown one reads as a failure.
            send(id, "chat.error", obj("code", -32601, "message", "Method not found: " + method));
        }
    }

    /**
     * The app reads createdAt without an offset (an offset fails its parse) as a time of its own
     * zone, the one its own messages are stamped in: this machine's zone, where the app runs.
     */
    static String createdAt() {
        return LocalDateTime.now().format(CREATED_AT);
    }

    void send(Long id, String method, JsonObject params) {
        String text = obj("jsonrpc", "2.0", "id", id, "method", method, "params", params).toString();
        System.out.println("[stub-server] chat> " + text);
        socket.send(text);
    }
}
