/*
 * Stand-in for the app's central server and dispatch server, which can't be had here: one local
 * HTTP server answering the central connection list, the HRApi registration/login calls, the
 * hitchhike API, the track upload, the driver WebSocket and the chat WebSocket, plus a small
 * control endpoint (/control/...) through which a person or a test adds orders, offers, chat
 * messages and pushes during a run. Sign-in codes are printed instead of being sent by SMS/voice.
 *
 * Start: new StubServer(Path.of("stubs/server/data.json")).start(0); or main() (see stubs/README.md).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import stubserver.Store.Driver;

import static stubserver.Store.obj;

public final class StubServer {
    private static final String HR = "/api/driver-app/";
    private static final String HH = "/api/driver-app/1.0/hitchhike/";

    public final Store store;
    final String serverId = "stub-1";
    final List<DriverSocket> sockets = new CopyOnWriteArrayList<>();
    final List<ChatSocket> chatSockets = new CopyOnWriteArrayList<>();
    private final MockWebServer http = new MockWebServer();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-timer");
        t.setDaemon(true);
        return t;
    });

    public StubServer(Path dataFile) throws IOException {
        store = new Store(dataFile);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return route(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return json(400, obj("error", obj("code", -32602, "message", String.valueOf(e))));
                }
            }
        });
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); returns this. */
    public StubServer start(int port) throws IOException {
        http.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("[stub-server] listening on " + centralUrl());
        return this;
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        http.shutdown();
    }

    public int port() {
        return http.getPort();
    }

    /** host:port, as the central list hands it out. */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    public String centralUrl() {
        return "http://" + hostPort();
    }

    public String wsUrl() {
        return "ws://" + hostPort() + "/api/driver-app/1.0/websocket";
    }

    /** The last sign-in code printed (SMS, voice or registration). */
    public String lastCode() {
        return store.lastCode;
    }

    /** Adds a free order (WS_Order JSON) and pushes it to the drivers' views; returns its id. */
    public long addOrder(String orderJson) {
        long id = store.addOrder(Store.parse(orderJson)).id;
        refreshAll();
        return id;
    }

    /** Offers an order to a driver for ttlSeconds; returns the offer id. */
    public String addOffer(long orderId, long driverId, int ttlSeconds) {
        Store.Offer f = new Store.Offer();
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            Driver d = store.drivers.get(driverId);
            if (o == null || d == null || o.driverId != null) throw new IllegalArgumentException("no such free order or driver");
            f.offerId = "offer-" + store.newId();
            f.orderId = orderId;
            f.driverId = driverId;
            f.expiresAt = System.currentTimeMillis() + ttlSeconds * 1000L;
            store.offers.put(f.offerId, f);
        }
        refreshAll();
        pushTo(store.drivers.get(driverId), "Order.offer", obj("offerId", f.offerId, "order", store.sent(store.orders.get(orderId), store.drivers.get(driverId)),
                "ttl", Store.iso(OffsetDateTime.now(store.zone).plusSeconds(ttlSeconds))));
        timer.schedule(() -> {
            boolean expired;
            synchronized (store) {
                expired = store.offers.remove(f.offerId) != null;
            }
            if (expired) {
                pushTo(store.drivers.get(driverId), "Order.offer.expired", obj("offerId", f.offerId));
                refreshAll();
            }
        }, ttlSeconds, TimeUnit.SECONDS);
        return f.offerId;
    }

    /** Stores a chat message and sends it to the order's other open chat sockets. */
    JsonObject addChatMessage(long orderId, JsonObject sender, String text, String source, ChatSocket from) {
        JsonObject m;
        synchronized (store) {
            m = obj("id", (int) store.newId(), "sender", sender, "text", text, "source", source,
                    "status", "Delivered", "createdAt", ChatSocket.createdAt());
            store.chats.computeIfAbsent(orderId, k -> new ArrayList<>()).add(m);
        }
        for (ChatSocket c : chatSockets)
            if (c.orderId == orderId && c != from) c.send(null, "chat.messageReceived", obj("message", m));
        return m;
    }

    void pushTo(Driver d, String method, Object params) {
        for (DriverSocket s : sockets) if (s.driver == d) s.push(method, params);
    }

    void pushBalance(Driver d) {
        pushTo(d, "Account.update", obj("balance", d.balance));
    }

    void refreshAll() {
        for (DriverSocket s : sockets) s.refreshViews();
    }

    /** Pushes each queued driver his stand position. */
    void refreshStands() {
        for (DriverSocket s : sockets) {
            if (s.driver == null) continue;
            JsonObject pos = store.standPosition(s.driver);
            if (pos != null) s.push("TaxiStands.positionBecome", pos);
        }
    }

    /** WS_Address list matching a pattern (all when null), nearest to lat/lon first. */
    JsonArray addresses(String pattern, double lat, double lon, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.data.addresses) {
            JsonObject a = e.getAsJsonObject();
            if (pattern == null || a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT)))
                list.add(a);
        }
        list.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        JsonArray out = new JsonArray();
        for (JsonObject a : list) if (out.size() < limit) out.add(a);
        return out;
    }

    private static double distance(JsonObject address, double lat, double lon) {
        JsonArray c = address.getAsJsonObject("point").getAsJsonObject("point").getAsJsonArray("coordinates");
        return Store.meters(lat, lon, c.get(1).getAsDouble(), c.get(0).getAsDouble());
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private MockResponse route(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath(), method = r.getMethod();
        String body = r.getBody().snapshot().utf8();
        System.out.println("[stub-server] " + method + " " + url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()));
        if (path.equals("/api/driver-app/1.0/websocket")) return new MockResponse().withWebSocketUpgrade(new DriverSocket(this));
        if (path.startsWith("/chat/"))
            return new MockResponse().withWebSocketUpgrade(new ChatSocket(this, Long.parseLong(path.substring(6))));
        if (path.equals("/api/driver/app/1.0/settings/connection")) return central(url);
        if (path.equals("/track_collector.php")) return track(r, body);
        if (path.startsWith("/control/")) return control(path.substring(9), url, body);
        if (path.startsWith("/rest/")) synchronized (store) {
            return cardCustomer(path.substring(6), body);
        }
        synchronized (store) {
            if (path.startsWith(HH)) return hitchhike(r, path.substring(HH.length()), url, body);
            if (path.startsWith(HR)) return hr(r, path.substring(HR.length()), url, body);
        }
        return json(404, obj("error", obj("code", 404, "message", "Not found")));
    }

    private MockResponse central(HttpUrl url) {
        JsonObject org = store.data.organization;
        String appId = url.queryParameter("appId"), orgCode = url.queryParameter("orgCode");
        boolean known = orgCode != null ? org.get("orgCode").getAsString().equals(orgCode)
                : appId != null && org.getAsJsonArray("appIds").toString().contains("\"" + appId + "\"");
        if (!known) return json(404, obj("error", obj("code", 404, "message", "Unknown organisation")));
        JsonArray urls = new JsonArray();
        urls.add(obj("url", hostPort(), "prio", 1));
        return json(200, obj("urls", urls));
    }

    private MockResponse hr(RecordedRequest r, String path, HttpUrl url, String body) {
        Object result;
        switch (path) {
            case "1.1/profile/register": {
                String phone = url.queryParameter("phone");
                Driver d = store.driverByPhone(phone);
                if (d == null) return error(-40833, "No driver with this phone number");
                boolean voice = "voice".equals(url.queryParameter("confirmationType"));
                store.phoneCodes.put(d.phone, store.makeCode(4, voice ? "voice call" : "SMS", phone));
                result = true;
                break;
            }
            case "1.1/profile/verify": {
                String code = url.queryParameter("code"), phone = url.queryParameter("phone");
                Store.Credentials c = null;
                if (phone == null) {
                    for (Driver d : store.drivers.values())
                        if (code.equals(d.regCode)) c = store.issue("worker", d.id, null);
                    for (Store.Car car : store.cars.values())
                        if (code.equals(car.regCode)) c = store.issue("car", null, car.id);
                } else {
                    Driver d = store.driverByPhone(phone);
                    if (d != null && code.equals(store.phoneCodes.get(d.phone))) {
                        store.phoneCodes.remove(d.phone);
                        c = store.issue("worker", d.id, null);
                    }
                }
                if (c == null) return error(-40834, "Wrong code");
                result = obj("identity", c.identity, "owner", c.owner, "secret", c.secret);
                break;
            }
            case "1.0/car": {
                Store.Credentials c = signed(r, path);
                if (c == null || c.carId == null) return error(-10010, "Not a car identity");
                Store.Car car = store.cars.get(c.carId);
                result = obj("brandName", car.brandName, "modelName", car.modelName, "colorName", car.colorName,
                        "regnum", car.regnum, "regnumMask", car.regnumMask);
                break;
            }
            case "1.0/driver/find-driver": {
                Store.Credentials c = signed(r, path);
                if (c == null) return error(-10010, "Wrong signature");
                Driver d = store.driverByCallsign(Long.parseLong(url.queryParameter("callsign")));
                if (d == null || (c.carId != null && !d.carIds.contains(c.carId)))
                    return error(-40404, "No driver with this call sign for this car");
                result = obj("workerId", d.id, "callsign", d.callsign, "lastName", d.lastName, "name", d.firstName);
                break;
            }
            case "2.0/dict/car/reg-num-masks": result = store.data.regNumMasks; break;
            case "1.0/dict/car/colors": result = store.data.colors; break;
            case "1.0/dict/fleets": result = store.data.fleets; break;
            case "1.0/dict/car/brands": result = store.data.brands; break;
            case "1.0/dict/car/models":
                result = store.data.models.has(url.queryParameter("brand"))
                        ? store.data.models.get(url.queryParameter("brand")) : new JsonArray();
                break;
            case "1.0/dict/car/body-types": result = store.data.bodyTypes; break;
            case "1.0/dict/countries": result = store.data.countries; break;
            case "2.0/driver/submit": {
                JsonObject reg = Store.parse(body);
                if (!reg.has("phone") || !reg.has("car") || !reg.has("lastName")) return error(-32602, "Fill in all fields");
                if (store.driverByPhone(reg.get("phone").getAsString()) != null) return error(-40833, "This phone is registered");
                int id = (int) store.newId();
                reg.addProperty("code", store.makeCode(4, "SMS", reg.get("phone").getAsString()));
                store.registrations.put(id, reg);
                result = obj("id", id);
                break;
            }
            case "1.0/driver/resubmit": {
                int id = Integer.parseInt(url.queryParameter("id"));
                JsonObject reg = store.registrations.get(id);
                if (reg == null) return error(-40404, "No such registration");
                boolean voice = "voice".equals(url.queryParameter("confirmationType"));
                reg.addProperty("code", store.makeCode(4, voice ? "voice call" : "SMS", reg.get("phone").getAsString()));
                result = obj("id", id);
                break;
            }
            case "1.0/driver/confirm": {
                JsonObject reg = store.registrations.get(Integer.parseInt(url.queryParameter("id")));
                if (reg == null || !reg.get("code").getAsString().equals(url.queryParameter("code")))
                    return error(-40834, "Wrong code");
                store.registrations.remove(Integer.parseInt(url.queryParameter("id")));
                Store.Credentials c = store.issue("worker", register(reg).id, null);
                result = obj("identity", c.identity, "secret", c.secret);
                break;
            }
            default:
                return json(404, obj("error", obj("code", 404, "message", "Not found")));
        }
        return json(200, obj("result", result));
    }

    /** Makes a driver and his car from a confirmed registration. */
    private Driver register(JsonObject reg) {
        JsonObject carReq = reg.getAsJsonObject("car");
        Store.Car car = new Store.Car();
        car.id = store.newId();
        car.modelId = carReq.get("modelId").getAsString();
        for (var e : store.data.models.entrySet()) {
            String model = name(e.getValue().getAsJsonArray(), carReq.get("modelId").getAsInt());
            if (model != null) {
                car.modelName = model;
                car.brandId = e.getKey();
                car.brandName = name(store.data.brands, Integer.parseInt(e.getKey()));
            }
        }
        car.colorName = name(store.data.colors, carReq.get("colorId").getAsInt());
        car.regnum = carReq.get("regNum").getAsString();
        store.cars.put(car.id, car);
        Driver d = new Driver();
        d.id = store.newId();
        d.callsign = 100 + store.drivers.size() + 1;
        d.lastName = reg.get("lastName").getAsString();
        d.firstName = reg.has("firstName") ? reg.get("firstName").getAsString() : "";
        d.middleName = reg.has("middleName") ? reg.get("middleName").getAsString() : null;
        d.gender = reg.has("gender") ? reg.get("gender").getAsInt() : 0;
        d.phone = reg.get("phone").getAsString();
        d.carIds.add(car.id);
        store.drivers.put(d.id, d);
        return d;
    }

    private static String name(JsonArray options, int id) {
        for (JsonElement e : options) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("value").getAsString();
        return null;
    }

    /**
     * Credentials of a request signed with Date and "Authentication: hmac id:nonce:sig", where
     * sig = HMAC-SHA256(secret, method + path + date + nonce); the method may be left empty.
     */
    private Store.Credentials signed(RecordedRequest r, String path) {
        String auth = r.getHeader("Authentication"), date = r.getHeader("Date");
        if (auth == null || date == null || !auth.startsWith("hmac ")) return null;
        String[] parts = auth.substring(5).split(":", 3);
        Store.Credentials c = store.credentials.get(parts[0]);
        if (c == null || parts.length < 3) return null;
        ZonedDateTime at = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME);
        if (Math.abs(at.toEpochSecond() - System.currentTimeMillis() / 1000) > 600) return null;
        String full = r.getRequestUrl().encodedPath();
        for (String m : new String[]{r.getMethod(), ""})
            if (DriverSocket.hmac(c.secret, m + full + date + parts[1]).equals(parts[2])) return c;
        return null;
    }

    private MockResponse hitchhike(RecordedRequest r, String path, HttpUrl url, String body) {
        Store.Credentials c = signed(r, path);
        if (c == null || c.driverId == null && c.carId == null) return json(401, obj("error", "Wrong signature"));
        Driver d = c.driverId != null ? store.drivers.get(c.driverId) : null;
        if (d == null) for (Driver x : store.drivers.values()) if (x.carIds.contains(c.carId)) d = x;
        String[] seg = path.split("/");
        String method = r.getMethod();
        JsonArray out = new JsonArray();
        if (path.equals("tickets") && method.equals("GET")) {
            for (JsonObject t : store.tickets.values())
                if (t.get("driverId").getAsLong() == d.id && !t.get("closed").getAsBoolean())
                    out.add(pick(t, "id", "origin", "destination", "desiredDateTime", "cost"));
            return json(200, out);
        }
        if (path.equals("tickets") && method.equals("POST")) {
            JsonObject t = Store.parse(body);
            long id = store.newId();
            t.addProperty("id", id);
            t.addProperty("driverId", d.id);
            t.addProperty("closed", false);
            store.tickets.put(id, t);
            return json(200, obj("id", id));
        }
        if (seg[0].equals("tickets") && seg.length == 2 && !seg[1].equals("history")) {
            JsonObject t = store.tickets.get(Long.parseLong(seg[1]));
            if (t == null || t.get("driverId").getAsLong() != d.id || t.get("closed").getAsBoolean())
                return json(404, obj("error", "No such ticket"));
            if (method.equals("DELETE")) {
                t.addProperty("closed", true);
                t.addProperty("ticketId", t.get("id").getAsLong());
                return new MockResponse().setResponseCode(204);
            }
            return json(200, ticketResult(t));
        }
        if (path.equals("tickets/history")) {
            List<JsonObject> closed = new ArrayList<>();
            for (JsonObject t : store.tickets.values())
                if (t.get("driverId").getAsLong() == d.id && t.get("closed").getAsBoolean()) closed.add(t);
            closed.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            String offset = url.queryParameter("offset");
            for (JsonObject t : closed)
                if ((offset == null || t.get("id").getAsLong() < Long.parseLong(offset)) && out.size() < limit(url))
                    out.add(pick(t, "id", "ticketId", "origin", "destination", "desiredDateTime", "cost"));
            return json(200, out);
        }
        if (seg[0].equals("tickets") && seg.length == 3) {
            JsonObject t = store.tickets.get(Long.parseLong(seg[2]));
            if (t == null || t.get("driverId").getAsLong() != d.id || !t.get("closed").getAsBoolean())
                return json(404, obj("error", "No such ticket"));
            return json(200, ticketResult(t));
        }
        if (path.equals("cars")) {
            for (Long id : d.carIds) {
                Store.Car car = store.cars.get(id);
                out.add(obj("brandId", car.brandId, "brandName", car.brandName, "modelId", car.modelId,
                        "modelName", car.modelName, "regNum", car.regnum));
            }
            return json(200, out);
        }
        if (path.equals("addresses")) {
            JsonArray all = addresses(url.queryParameter("pattern"), Double.parseDouble(url.queryParameter("latitude")),
                    Double.parseDouble(url.queryParameter("longitude")), Integer.MAX_VALUE);
            int from = url.queryParameter("offset") == null ? 0 : Integer.parseInt(url.queryParameter("offset")) + 1;
            for (int i = from; i < all.size() && out.size() < limit(url); i++)
                out.add(pick(all.get(i).getAsJsonObject(), "id", "name"));
            return json(200, out);
        }
        if (path.equals("cost")) return json(200, obj("cost", store.data.hitchhikeCost));
        if (path.equals("available")) {
            String offset = url.queryParameter("offset"), origin = url.queryParameter("originId"),
                    dest = url.queryParameter("destinationId"), date = url.queryParameter("desiredDateTime");
            for (JsonElement e : store.data.clientTickets) {
                JsonObject t = e.getAsJsonObject();
                if ((offset == null || t.get("id").getAsLong() < Long.parseLong(offset))
                        && (origin == null || t.get("originId").getAsString().equals(origin))
                        && (dest == null || t.get("destinationId").getAsString().equals(dest))
                        && (date == null || t.get("desiredDateTime").getAsString().startsWith(date.substring(0, Math.min(10, date.length()))))
                        && out.size() < limit(url))
                    out.add(t);
            }
            return json(200, out);
        }
        if (seg[0].equals("available") && seg.length == 2) {
            for (JsonElement e : store.data.clientTickets) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsString().equals(seg[1]) && t.get("clientId").getAsString().equals(url.queryParameter("clientId")))
                    return json(200, t);
            }
        }
        return json(404, obj("error", "Not found"));
    }

    private static int limit(HttpUrl url) {
        return url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
    }

    private static JsonObject ticketResult(JsonObject t) {
        return pick(t, "id", "originId", "origin", "destinationId", "destination", "desiredDateTime", "cost", "comment");
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    /**
     * The card payment provider's customer calls (Tinkoff acquiring REST, form fields), a billing
     * stand-in: GetCustomer finds the customers AddCustomer added; none has a saved card or paid.
     */
    private MockResponse cardCustomer(String method, String body) {
        // Only CustomerKey is read from the form body; TerminalKey and Token are ignored, so a
        // request without a valid Token still succeeds here, unlike the Tinkoff acquiring API,
        // which checks the Token on each call.
        String key = HttpUrl.get("http://form/?" + body).queryParameter("CustomerKey");
        if (key == null) return json(200, obj("Success", false, "ErrorCode", "9", "Message", "No CustomerKey"));
        if (method.equals("AddCustomer"))
            store.cardCustomers.putIfAbsent(key, obj("customerKey", key, "cards", new JsonArray(), "paid", BigDecimal.ZERO));
        else if (!method.equals("GetCustomer")) return json(404, obj("Success", false, "ErrorCode", "404", "Message", "Not found"));
        return json(200, store.cardCustomers.containsKey(key) ? obj("Success", true, "ErrorCode", "0", "CustomerKey", key)
                : obj("Success", false, "ErrorCode", "7", "Message", "No such customer"));
    }

    /** The GPX text in the first entry of a zip, or null if it doesn't unzip. */
    private static String gpx(byte[] zip) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            if (in.getNextEntry() == null) return null;
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** GPX elements (element is "trkpt" or "wpt") in a track's text, or -1 if it didn't unzip. */
    private static int trackPoints(String gpx, String element) {
        return gpx == null ? -1 : gpx.split("<" + element + " ", -1).length - 1;
    }

    /** Track upload: multipart with assembly_id, device_id, order_id and a zipped GPX "track". */
    private MockResponse track(RecordedRequest r, String body) {
        String type = r.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) return json(400, obj("result", false));
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        JsonObject t = new JsonObject();
        // The zip is binary: its size is taken from the raw body, the text fields from the parts.
        for (String part : r.getBody().snapshot().string(StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(part.indexOf("\r\n\r\n") + 4, part.length() - 2);
            if (name.equals("track")) {
                t.addProperty("trackBytes", value.length());
                String gpx = gpx(value.getBytes(StandardCharsets.ISO_8859_1));
                t.addProperty("trackPoints", trackPoints(gpx, "trkpt"));
                t.addProperty("waypoints", trackPoints(gpx, "wpt"));
            }
            else t.addProperty(name, value.replace("\"", ""));
        }
        synchronized (store) {
            store.tracks.add(t);
        }
        System.out.println("[stub-server] track stored: " + t);
        return json(200, obj("result", true));
    }

    /**
     * Control endpoint: POST /control/order (WS_Order JSON), POST /control/offer?orderId=&driverId=&ttl=,
     * POST /control/chat?orderId= (text body, from the passenger), POST /control/push?driverId=&method=
     * (params JSON), POST /control/logout?driverId=, POST /control/expire (every socket's session ends), POST /control/ticket (a client's hitchhike ticket JSON),
     * GET /control/code, GET /control/state.
     */
    private MockResponse control(String what, HttpUrl url, String body) {
        switch (what) {
            case "order":
                return json(200, obj("id", addOrder(body)));
            case "offer": {
                long orderId = url.queryParameter("orderId") != null ? Long.parseLong(url.queryParameter("orderId")) : store.addOrder(Store.parse(body)).id;
                String ttl = url.queryParameter("ttl");
                return json(200, obj("offerId", addOffer(orderId, Long.parseLong(url.queryParameter("driverId")),
                        ttl == null ? 30 : Integer.parseInt(ttl)), "orderId", orderId));
            }
            case "chat": {
                long orderId = Long.parseLong(url.queryParameter("orderId"));
                return json(200, addChatMessage(orderId, obj("id", 1, "fullName", "Passenger"), body, "Passenger", null));
            }
            case "push":
                pushTo(store.drivers.get(Long.parseLong(url.queryParameter("driverId"))), url.queryParameter("method"),
                        body.isEmpty() ? null : com.google.gson.JsonParser.parseString(body));
                return json(200, obj("result", true));
            case "logout": {
                Driver d = store.drivers.get(Long.parseLong(url.queryParameter("driverId")));
                synchronized (store) {
                    store.credentials.values().removeIf(c -> Long.valueOf(d.id).equals(c.driverId));
                }
                pushTo(d, "onLogOut", obj("message", body.isEmpty() ? "Logged out by the dispatcher" : body));
                return json(200, obj("result", true));
            }
            case "expire":
                for (DriverSocket s : sockets) s.driver = null;
                return json(200, obj("result", true));
            case "ticket":
                store.data.clientTickets.add(Store.parse(body));
                return json(200, obj("result", true));
            case "code":
                return json(200, obj("code", store.lastCode));
            case "state":
                synchronized (store) {
                    JsonArray orders = new JsonArray(), drivers = new JsonArray();
                    for (Store.Order o : store.orders.values()) orders.add(obj("id", o.id, "driverId", o.driverId, "order", o.json));
                    for (Driver d : store.drivers.values())
                        drivers.add(obj("id", d.id, "callsign", d.callsign, "balance", d.balance, "shiftCarId", d.shiftCarId,
                                "standId", d.standId, "activation", d.activation, "discharging", d.discharging, "lat", d.lat, "lon", d.lon,
                                "name", d.fullName(), "phone", d.phone, "carIds", d.carIds));
                    return json(200, obj("drivers", drivers, "cars", store.cars.values(), "orders", orders, "offers", store.offers.values(),
                            "transactions", store.transactions, "tracks", store.tracks, "chats", store.chats,
                            "qiwiBills", store.qiwiBills, "cardCustomers", store.cardCustomers.values()));
                }
            default:
                return json(404, obj("error", "Not found"));
        }
    }

    private static MockResponse error(int code, String message) {
        return json(200, obj("error", obj("code", code, "message", message)));
    }

    private static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeaders(Headers.of("Content-Type", "application/json; charset=UTF-8"))
                .setBody(Store.GSON.toJson(body instanceof JsonElement ? (JsonElement) body : Store.GSON.toJsonTree(body)));
    }

    /** Runs the server alone: args [dataFile] [port]; defaults stubs/server/data.json and 8283. */
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8283;
        StubServer s = new StubServer(data).start(port);
        System.out.println("[stub-server] central: " + s.centralUrl() + "  driver socket: " + s.wsUrl()
                + "  control: " + s.centralUrl() + "/control/state");
        Thread.currentThread().join();
    }
}
