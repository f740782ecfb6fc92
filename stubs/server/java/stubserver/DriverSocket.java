/*
 * Stand-in for the dispatch server's driver WebSocket (/api/driver-app/1.0/websocket): gzip JSON
 * frames, onConnect, Session.time, Session.auth with its HMAC checked, every client method the
 * app sends, and pushes of order views, offers, shift, plans, stands, options, balance, chat join.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import stubserver.Store.Driver;
import stubserver.Store.Order;

import static stubserver.Store.obj;

final class DriverSocket extends WebSocketListener {
    /** A JSON-RPC style failure answered to the request. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private final StubServer server;
    private final Store store;
    private WebSocket socket;
    Driver driver;
    Store.Credentials credentials;
    private final Map<String, JsonObject> viewParams = new LinkedHashMap<>();
    private final Map<String, Map<Long, JsonObject>> sent = new LinkedHashMap<>();
    private static final Set<String> nonces = new HashSet<>();

    DriverSocket(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        server.sockets.add(this);
        push("onConnect", obj("serverId", server.serverId, "time", store.now()));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        server.sockets.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.sockets.remove(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        try {
            onMessage(webSocket, gunzip(bytes.toByteArray()));
        } catch (IOException e) {
            System.out.println("[stub-server] bad frame: " + e);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject req = Store.parse(text);
        int id = req.has("id") ? req.get("id").getAsInt() : 0;
        String method = req.get("method").getAsString();
        JsonObject params = req.has("params") && req.get("params").isJsonObject()
                ? req.getAsJsonObject("params") : new JsonObject();
        JsonObject reply = obj("jsonrpc", "2.0", "id", id);
        Runnable after = null;
        try {
            synchronized (store) {
                if (driver == null && !method.equals("Session.time") && !method.equals("Session.auth"))
                    throw new Fail(-40919, "Session is not authorised");
                Object[] out = {null};
                after = call(method, params, out);
                reply.add("result", out[0] == null ? JsonNull.INSTANCE : Store.GSON.toJsonTree(out[0]));
            }
        } catch (Fail f) {
            JsonObject err = obj("code", f.code, "message", f.getMessage());
            if (f.data != null) err.add("data", f.data);
            reply.add("error", err);
        } catch (RuntimeException e) {
            // A request whose params don't fit gets an error instead of failing the socket.
            reply.add("error", obj("code", -32602, "message", "Invalid params: " + e));
        }
        send(reply);
        if (after != null) after.run();
    }

    /** Answers one method into out[0]; returns what to push after the reply, or null. */
    private Runnable call(String method, JsonObject p, Object[] out) {
        Driver d = driver;
        switch (method) {
            case "Session.time":
                out[0] = obj("time", store.now());
                return null;
            case "Session.auth":
                out[0] = auth(p);
                return () -> {
                    push("Session.configs", store.data.configs);
                    JsonObject pos = store.standPosition(driver);
                    if (pos != null) push("TaxiStands.positionBecome", pos);
                };
            case "Location.update": {
                JsonArray c = p.getAsJsonArray("coordinates");
                d.lon = c.get(0).getAsDouble();
                d.lat = c.get(1).getAsDouble();
                out[0] = true;
                return this::refreshViews;
            }
            case "Shift.begin": {
                long carId = p.get("carId").getAsLong();
                if (!d.carIds.contains(carId))
                    throw new Fail(-40923, "Car is not yours", obj("cause", "car", "comment", "No such car"));
                for (Driver o : store.drivers.values())
                    if (o != d && Long.valueOf(carId).equals(o.shiftCarId))
                        throw new Fail(-40923, "Car is busy", obj("cause", "car", "comment", "Car is on shift with " + o.callsign));
                if (d.balance.signum() < 0)
                    throw new Fail(-40923, "Negative balance", obj("cause", "balance", "comment", "Balance " + d.balance));
                d.shiftCarId = carId;
                out[0] = true;
                return () -> server.pushTo(d, "onShiftStarted", obj("carId", carId));
            }
            case "Shift.end":
                for (Order o : store.orders.values())
                    if (Long.valueOf(d.id).equals(o.driverId) && o.status() >= 2 && o.status() <= 4)
                        throw new Fail(-40924, "Finish your order first");
                d.shiftCarId = null;
                leaveStand(d);
                out[0] = true;
                return () -> {
                    server.pushTo(d, "onShiftEnded", null);
                    server.refreshStands();
                };
            case "Order.view.apply": {
                String name = p.get("name").getAsString();
                viewParams.put(name, p);
                sent.put(name, new LinkedHashMap<>());
                out[0] = true;
                return () -> refreshView(name, "Order.view.initialized");
            }
            case "AutoOffer.setMaxRadius":
                d.maxRadius = p.has("value") ? p.get("value").getAsInt() : null;
                out[0] = true;
                return null;
            case "Order.offer.accept": {
                Store.Offer f = store.offers.remove(p.get("offerId").getAsString());
                if (f == null || f.driverId != d.id) throw new Fail(-32599, "The offer has expired");
                return assign(store.orders.get(f.orderId), d, out);
            }
            case "Order.offer.decline":
                if (store.offers.remove(p.get("offerId").getAsString()) == null) throw new Fail(-32599, "No such offer");
                out[0] = true;
                return server::refreshAll;
            case "Order.tryApply":
            case "Order.tryTake": {
                Order o = order(p);
                // the driver confirms his reserved preorder and sets off to the client
                if (Long.valueOf(d.id).equals(o.driverId) && o.status() == 7) return advance(o, 7, 2, out);
                if (o.driverId != null || o.status() != 0) throw new Fail(-32599, "The order is already taken");
                if (d.shiftCarId == null) throw new Fail(-32599, "Begin a shift first");
                return assign(o, d, out);
            }
            case "Order.arrived":
                return advance(mine(p), 2, 3, out);
            case "Order.underway":
                return advance(mine(p), 3, 4, out);
            case "Order.tariff.forTaximeter": {
                Order o = mine(p);
                JsonObject t = store.tariff(store.tariffIdOf(o));
                if (t == null) throw new Fail(-40501, "No tariff");
                out[0] = obj("ordinary", t, "displayContractor", false, "trackingPolicy", "order");
                return null;
            }
            case "Order.reestimate": {
                Order o = mine(p);
                out[0] = reestimate(o, p);
                return null;
            }
            case "Order.complete":
                return complete(mine(p), p, out);
            case "Order.decline": {
                Order o = mine(p);
                if (o.json.has("declineAllowed") && !o.json.get("declineAllowed").getAsBoolean())
                    throw new Fail(-32599, "Declining this order is not allowed");
                o.driverId = null;
                setStatus(o, 0);
                out[0] = true;
                return server::refreshAll;
            }
            case "Order.editRoute": {
                Order o = mine(p);
                JsonElement route = p.has("route") ? p.get("route") : p.get("addresses");
                o.json.add("route", obj("route", route));
                out[0] = true;
                return server::refreshAll;
            }
            case "Order.lateArrival": {
                Order o = mine(p);
                int minutes = p.has("minutes") ? p.get("minutes").getAsInt() : p.get("time").getAsInt();
                o.json.addProperty("driverBeingLateStartTime", store.now());
                o.json.addProperty("time", Store.iso(OffsetDateTime.parse(o.json.get("time").getAsString()).plusMinutes(minutes)));
                out[0] = true;
                return server::refreshAll;
            }
            case "Order.chat":
                out[0] = obj("connectionPath", "/chat/" + mine(p).id);
                return null;
            case "Orders.setDischarging":
                d.discharging = p.get("value").getAsBoolean();
                out[0] = true;
                return null;
            case "Orders.getTariffs": {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.data.tariffs) {
                    JsonObject t = e.getAsJsonObject();
                    list.add(obj("id", t.get("id"), "name", t.get("name"), "options", t.get("clientOptions")));
                }
                out[0] = list;
                return null;
            }
            case "Orders.submit": {
                if (d.shiftCarId == null) throw new Fail(-32599, "Begin a shift first");
                JsonObject t = store.tariff(p.get("tariffId").getAsLong());
                if (t == null) throw new Fail(-32602, "No such tariff");
                // the check of its tariff, as data.json's orders carry theirs: base cost and call fee
                BigDecimal base = Store.item(t, 1), call = Store.item(t, 12);
                JsonArray route = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("route")) {
                    JsonObject pt = e.getAsJsonObject().getAsJsonObject("point");
                    route.add(obj("name", pt.get("alias"), "formatted", pt.get("alias"), "point", pt));
                }
                JsonArray options = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("options"))
                    for (JsonElement o : t.getAsJsonArray("clientOptions"))
                        if (o.getAsJsonObject().get("id").equals(id)) options.add(obj("id", id, "title", o.getAsJsonObject().get("name")));
                JsonObject json = obj("route", obj("route", route), "sourceId", 2, "paymentType", "cash",
                        "costType", t.get("typeId").getAsInt() == 1 ? "fixed" : "minimum",
                        "parameters", obj("cost", base, "tariff", obj("id", t.get("id"), "shortName", t.get("name"), "typeId", t.get("typeId")),
                                "check", obj("total", base.add(call), "complete", false, "details", new JsonObject[] {
                                        obj("typeId", 1, "value", base, "units", 1), obj("typeId", 12, "value", call, "units", 1)})),
                        "carOptions", options, "declineAllowed", false);
                Order o = store.addOrder(json);
                o.driverId = d.id;
                setStatus(o, 4);
                out[0] = obj("id", o.id);
                return server::refreshAll;
            }
            case "Address.findNearest": {
                double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
                out[0] = server.addresses(null, lat, lon, 5);
                return null;
            }
            case "Address.findAddress": {
                JsonObject pos = p.getAsJsonObject("position");
                double[] ll = pos == null ? new double[]{d.lat, d.lon} : latLon(pos);
                out[0] = server.addresses(p.get("query").getAsString(), ll[0], ll[1], 20);
                return null;
            }
            case "Address.getRoute": {
                JsonArray pts = p.getAsJsonArray("points"), parts = new JsonArray();
                for (int i = 0; i + 1 < pts.size(); i++) {
                    double[] a = latLon(pts.get(i).getAsJsonObject()), b = latLon(pts.get(i + 1).getAsJsonObject());
                    JsonArray line = new JsonArray();
                    line.add(Store.GSON.toJsonTree(new double[]{a[1], a[0]}));
                    line.add(Store.GSON.toJsonTree(new double[]{b[1], b[0]}));
                    parts.add(obj("meters", Math.round(Store.meters(a[0], a[1], b[0], b[1])), "points", line));
                }
                if (parts.size() == 0) throw new Fail(-40501, "A route needs two points");
                out[0] = parts;
                return null;
            }
            case "Tariff.getGeometry": {
                JsonObject t = store.tariff(p.get("tariffId").getAsLong());
                out[0] = t != null && t.has("geometries") ? t.get("geometries") : new JsonArray();
                return null;
            }
            case "Account.getBalance":
                out[0] = d.balance;
                return null;
            case "Payment.getCredentials": {
                // the organisation's payment entry, with the driver's own phone to pay from
                JsonObject payment = store.data.payment.deepCopy();
                payment.add("values", Store.GSON.toJsonTree(new String[]{d.phone}));
                out[0] = payment;
                return null;
            }
            case "Payment.details": {
                long pid = p.get("paymentId").getAsLong();
                for (Store.Transaction t : store.transactions)
                    if (t.id == pid && t.driverId == d.id) {
                        out[0] = obj("kind", t.kind, "comment", t.comment, "orderSubmissionAddress", t.orderSubmissionAddress);
                        return null;
                    }
                throw new Fail(-40404, "No such payment");
            }
            case "Report.payments": {
                OffsetDateTime begin = OffsetDateTime.parse(p.get("begin").getAsString()),
                        end = OffsetDateTime.parse(p.get("end").getAsString());
                JsonArray list = new JsonArray();
                for (Store.Transaction t : store.transactions) {
                    OffsetDateTime at = OffsetDateTime.parse(t.dt);
                    if (t.driverId == d.id && !at.isBefore(begin) && at.isBefore(end))
                        list.add(obj("id", t.id, "sum", t.sum, "dt", t.dt));
                }
                out[0] = list;
                return null;
            }
            case "Payment.transfer.begin": {
                Driver to = store.driverByCallsign(Long.parseLong(p.get("callsign").getAsString().trim()));
                BigDecimal amount = p.get("amount").getAsBigDecimal();
                if (to == null || to == d) throw new Fail(-40410, "No driver with this call sign");
                if (amount.signum() <= 0 || amount.compareTo(d.balance) > 0) throw new Fail(-40411, "Not enough money");
                String tid = "tr-" + store.newId();
                store.transfers.put(tid, obj("from", d.id, "to", to.id, "amount", amount));
                out[0] = obj("recipient", obj("name", to.fullName(), "callsign", String.valueOf(to.callsign)),
                        "transferId", tid, "amount", amount);
                return null;
            }
            case "Payment.transfer.confirm": {
                JsonObject t = store.transfers.remove(p.get("transferId").getAsString());
                if (t == null || t.get("from").getAsLong() != d.id) throw new Fail(-40412, "No such transfer");
                BigDecimal amount = t.get("amount").getAsBigDecimal();
                if (amount.compareTo(d.balance) > 0) throw new Fail(-40411, "Not enough money");
                Driver to = store.drivers.get(t.get("to").getAsLong());
                store.book(d, amount.negate(), "Transfer", "To " + to.callsign, null);
                store.book(to, amount, "Transfer", "From " + d.callsign, null);
                out[0] = true;
                return () -> {
                    server.pushBalance(d);
                    server.pushBalance(to);
                };
            }
            case "Payment.QiwiWallet.toOrg": {
                // A billing stand-in: the bill is issued to the wallet and stays unpaid.
                BigDecimal amount = p.get("amount").getAsBigDecimal();
                if (amount.signum() <= 0) throw new Fail(-40411, "Wrong amount");
                store.qiwiBills.add(obj("driverId", d.id, "phone", p.get("phone"), "amount", amount, "paid", false));
                out[0] = true;
                return null;
            }
            case "Car.options.get":
                out[0] = obj("options", carOptions(d));
                return null;
            case "Car.options.set": {
                Store.Car car = store.cars.get(d.shiftCarId != null ? d.shiftCarId : d.carIds.get(0));
                long oid = p.get("optionId").getAsLong();
                JsonObject opt = null;
                for (JsonElement e : store.data.options)
                    if (e.getAsJsonObject().get("id").getAsLong() == oid) opt = e.getAsJsonObject();
                if (opt == null || (opt.has("locked") && opt.get("locked").getAsBoolean()))
                    throw new Fail(-40413, "This option can't be changed");
                car.options.remove(oid);
                if (p.get("enabled").getAsBoolean()) car.options.add(oid);
                out[0] = true;
                return () -> server.pushTo(d, "Car.options.updated", obj("options", car.options));
            }
            case "CarFleetNews.getArticles": {
                JsonArray list = new JsonArray();
                int limit = p.has("limit") ? p.get("limit").getAsInt() : 100;
                for (JsonElement e : store.data.news) if (list.size() < limit) list.add(e);
                out[0] = list;
                return null;
            }
            case "TaxiStands.get": {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.data.stands) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("queueSize", store.queueSize(s.get("id").getAsLong()));
                    list.add(s);
                }
                out[0] = list;
                return null;
            }
            case "TaxiStands.register": {
                long sid = p.get("taxiStandId").getAsLong();
                if (store.stand(sid) == null) throw new Fail(-40414, "No such stand");
                if (d.shiftCarId == null) throw new Fail(-40415, "Begin a shift first");
                leaveStand(d);
                d.standId = sid;
                store.standQueue.add(d.id);
                out[0] = true;
                return server::refreshStands;
            }
            case "TaxiStands.unregister":
                leaveStand(d);
                out[0] = true;
                return () -> {
                    server.pushTo(d, "TaxiStands.positionGone", null);
                    server.refreshStands();
                };
            case "App.registerFcm":
                d.fcmToken = p.get("token").getAsString();
                out[0] = true;
                return null;
            case "DriverPlans.getActive":
                out[0] = d.activation;
                return null;
            case "DriverPlans.list":
                out[0] = store.data.plans;
                return null;
            case "DriverPlans.activate": {
                JsonObject plan = null;
                String pid = p.has("driverPlanId") ? p.get("driverPlanId").getAsString() : p.get("planId").getAsString();
                for (JsonElement e : store.data.plans)
                    if (e.getAsJsonObject().get("id").getAsString().equals(pid)) plan = e.getAsJsonObject();
                if (plan == null) throw new Fail(-40416, "No such plan");
                BigDecimal cost = plan.get("cost").getAsBigDecimal();
                if (cost.compareTo(d.balance) > 0) throw new Fail(-40411, "Not enough money for the plan");
                store.book(d, cost.negate(), "Plan", plan.get("name").getAsString(), null);
                OffsetDateTime now = OffsetDateTime.now(store.zone);
                d.activation = obj("activationId", "act-" + store.newId(), "driverPlanId", pid,
                        "driverPlanName", plan.get("name"), "driverPlanDescription", plan.get("description"),
                        "driverPlanCost", cost, "driverPlanTimeBoundary", plan.get("timeBoundary"),
                        "driverPlanOrderCountBoundary", plan.get("orderCountBoundary"),
                        "ordersLeft", plan.get("orderCountBoundary"),
                        "endDate", Store.iso(now.plus(Duration.parse(plan.get("timeBoundary").getAsString()))));
                out[0] = d.activation;
                return () -> {
                    server.pushTo(d, "DriverPlans.activated", d.activation);
                    server.pushBalance(d);
                };
            }
            case "DriverPlans.deactivate":
                if (d.activation == null) throw new Fail(-40417, "No active plan");
                d.activation = null;
                out[0] = true;
                return () -> server.pushTo(d, "DriverPlans.deactivated", null);
            case "Call.connectWithClient": {
                Order o = store.orders.get(p.get("orderId").getAsLong());
                if (o == null || !Long.valueOf(d.id).equals(o.driverId)) throw new Fail(-40404, "No such order");
                out[0] = true;
                return () -> server.pushTo(d, "Call.status", obj("orderId", o.id, "status", 1));
            }
            case "Call.connectWithDispatcher":
                out[0] = true;
                return null;
            default:
                throw new Fail(-32601, "Method not found: " + method);
        }
    }

    private JsonObject auth(JsonObject p) {
        JsonObject mac = p.getAsJsonObject("mac");
        Store.Credentials c = store.credentials.get(mac.get("identity").getAsString());
        if (c == null) throw new Fail(-10010, "Unknown identity");
        String datetime = mac.get("datetime").getAsString(), nonce = mac.get("nonce").getAsString();
        if (Math.abs(Duration.between(OffsetDateTime.parse(datetime), OffsetDateTime.now()).toMinutes()) > 10)
            throw new Fail(-10010, "Wrong time");
        if (!nonces.add(c.identity + nonce)) throw new Fail(-10010, "Nonce used twice");
        Driver d;
        String[] prefixes;
        if ("car".equals(c.owner)) {
            // A car's identity signs on behalf of a driver, who proves himself by his PIN.
            d = p.has("onBehalfWorkerId") ? store.drivers.get(p.get("onBehalfWorkerId").getAsLong()) : null;
            if (d == null || !d.carIds.contains(c.carId)) throw new Fail(-10010, "Wrong driver");
            prefixes = new String[]{d.pin};
        } else {
            d = store.drivers.get(c.driverId);
            prefixes = new String[]{"", c.secret, d.pin == null ? "" : d.pin};
        }
        boolean ok = false;
        for (String prefix : prefixes) ok |= hmac(c.secret, prefix + datetime + nonce).equals(mac.get("signature").getAsString());
        if (!ok) throw new Fail(-10010, "Wrong signature or PIN");
        driver = d;
        credentials = c;
        JsonArray cars = new JsonArray();
        for (Long carId : d.carIds) {
            if ("car".equals(c.owner) && !carId.equals(c.carId)) continue;
            Store.Car car = store.cars.get(carId);
            cars.add(obj("id", car.id, "brandName", car.brandName, "modelName", car.modelName,
                    "colorName", car.colorName, "regnum", car.regnum, "callSign", String.valueOf(d.callsign),
                    "options", carOptions(car)));
        }
        JsonObject r = obj("employee", obj("id", d.id, "fullName", d.fullName(), "firstName", d.firstName,
                        "lastName", d.lastName, "middleName", d.middleName, "gender", d.gender),
                "organization", store.data.organization.get("name"),
                "services", obj("hitchhikeEnabled", d.hitchhikeEnabled),
                "contacts", store.data.contacts);
        JsonArray deps = new JsonArray();
        deps.add(obj("callSign", String.valueOf(d.callsign), "cars", cars));
        r.add("departments", deps);
        if (d.shiftCarId != null) r.add("shift", obj("callSign", String.valueOf(d.callsign), "carId", d.shiftCarId));
        return r;
    }

    static String hmac(String base64Key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(base64Key), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray carOptions(Driver d) {
        return carOptions(store.cars.get(d.shiftCarId != null ? d.shiftCarId : d.carIds.get(0)));
    }

    /** A car's options as Car.options.get sends them, with the title and mutable flag a car in Session.auth is read by. */
    private JsonArray carOptions(Store.Car car) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.options) {
            JsonObject o = e.getAsJsonObject();
            boolean locked = o.has("locked") && o.get("locked").getAsBoolean();
            list.add(obj("id", o.get("id"), "name", o.get("name"), "title", o.get("name"),
                    "enabled", car.options.contains(o.get("id").getAsLong()), "locked", locked, "mutable", !locked));
        }
        return list;
    }

    private void leaveStand(Driver d) {
        store.standQueue.remove(Long.valueOf(d.id));
        d.standId = null;
    }

    private Order order(JsonObject p) {
        Order o = store.orders.get(p.has("id") ? p.get("id").getAsLong() : p.get("orderId").getAsLong());
        if (o == null) throw new Fail(-40404, "No such order");
        return o;
    }

    private Order mine(JsonObject p) {
        Order o = order(p);
        if (!Long.valueOf(driver.id).equals(o.driverId)) throw new Fail(-40404, "Not your order");
        return o;
    }

    private Runnable assign(Order o, Driver d, Object[] out) {
        o.driverId = d.id;
        setStatus(o, o.preorder() ? 7 : 2);
        out[0] = true;
        return () -> {
            server.refreshAll();
            server.pushTo(d, "Chat.join", obj("orderId", o.id, "connectionPath", "/chat/" + o.id));
        };
    }

    private Runnable advance(Order o, int from, int to, Object[] out) {
        if (o.status() != from) throw new Fail(-40925, "The order is in status " + o.status());
        setStatus(o, to);
        if (to == 3) o.json.addProperty("indicateDt", store.now());
        out[0] = true;
        return server::refreshAll;
    }

    /** Reestimates from the taximeter's track inputs, correction and bonuses of a request. */
    private JsonObject reestimate(Order o, JsonObject p) {
        JsonObject tm = p.getAsJsonObject("taximeter");
        JsonObject r = store.reestimate(o, tm != null && tm.has("ordinary") ? tm.getAsJsonArray("ordinary") : null,
                p.has("costCorrection") ? p.get("costCorrection").getAsBigDecimal() : null,
                p.has("bonuses") ? p.get("bonuses").getAsBigDecimal() : Store.payWithBonuses(o));
        store.reestimates.put(o.id, r);
        return r;
    }

    void setStatus(Order o, int status) {
        o.json.addProperty("status", status);
        o.json.addProperty("lastChangeStatusDt", store.now());
    }

    private Runnable complete(Order o, JsonObject p, Object[] out) {
        if (o.status() != 4) throw new Fail(-40925, "The order is not under way");
        // Completion carries the same inputs as a reestimate; without them the last one stands.
        JsonObject r = p.has("taximeter") || p.has("time") ? reestimate(o, p)
                : store.reestimates.get(o.id);
        BigDecimal cost = r != null ? r.get("cost").getAsBigDecimal() : Store.cost(o);
        setStatus(o, 5);
        o.json.addProperty("clientCost", cost);
        if (r != null) o.json.add("usedBonuses", r.get("usedBonuses"));
        Driver d = driver;
        String address = null;
        try {
            address = o.json.getAsJsonObject("route").getAsJsonArray("route").get(0).getAsJsonObject().get("formatted").getAsString();
        } catch (RuntimeException ignored) {
        }
        if (!"cash".equals(o.json.has("paymentType") ? o.json.get("paymentType").getAsString() : "cash"))
            store.book(d, r != null ? r.get("toPay").getAsBigDecimal() : cost, "Non-cash payment", "Order " + o.id, address);
        // An active driver plan replaces the per-order fee while it has orders left.
        JsonElement left = d.activation == null ? null : d.activation.get("ordersLeft");
        boolean planCovers = d.activation != null && (left == null || left.isJsonNull() || left.getAsInt() > 0);
        if (planCovers && left != null && !left.isJsonNull()) d.activation.addProperty("ordersLeft", left.getAsInt() - 1);
        BigDecimal fee = planCovers ? BigDecimal.ZERO : Store.commission(o, cost);
        if (fee.signum() != 0) store.book(d, fee.negate(), "Order fee", "Order " + o.id, address);
        out[0] = true;
        return () -> {
            server.refreshAll();
            server.pushBalance(d);
        };
    }

    /** [lat, lon] of a position given as lat/lon, latitude/longitude or GeoJSON coordinates. */
    static double[] latLon(JsonObject p) {
        if (p.has("coordinates")) {
            JsonArray c = p.getAsJsonArray("coordinates");
            return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
        }
        String lat = p.has("lat") ? "lat" : "latitude", lon = p.has("lon") ? "lon" : p.has("lng") ? "lng" : "longitude";
        return new double[]{p.get(lat).getAsDouble(), p.get(lon).getAsDouble()};
    }

    /** Sends the diff of one applied order view against what this socket was last sent. */
    void refreshView(String name, String method) {
        synchronized (store) {
            refreshViewLocked(name, method);
        }
    }

    private void refreshViewLocked(String name, String method) {
        JsonObject vp = viewParams.get(name);
        if (vp == null || driver == null) return;
        Map<Long, JsonObject> before = sent.get(name), now = new LinkedHashMap<>();
        JsonArray added = new JsonArray(), updated = new JsonArray(), removed = new JsonArray();
        for (Order o : store.view(driver, name, vp.getAsJsonObject("filter"),
                vp.has("limit") ? vp.get("limit").getAsInt() : null)) {
            JsonObject json = store.sent(o, driver), old = before.get(o.id);
            // a distance that the list shows alike (km to one decimal) stays as last sent, so it is no change
            JsonElement was = old == null ? null : old.get("distance"), is = json.get("distance");
            if (was != null && is != null && Math.round(was.getAsLong() / 100.0) == Math.round(is.getAsLong() / 100.0))
                json.add("distance", was);
            now.put(o.id, json);
            if (old == null) {
                added.add(json);
            } else if (!old.equals(json)) {
                JsonObject diff = obj("id", o.id);
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    if (!e.getValue().equals(old.get(e.getKey()))) diff.add(e.getKey(), e.getValue());
                updated.add(diff);
            }
        }
        for (Long id : before.keySet()) if (!now.containsKey(id)) removed.add(id);
        sent.put(name, now);
        if (method.equals("Order.view.initialized") || added.size() + updated.size() + removed.size() > 0)
            push(method, obj("name", name, "added", added, "updated", updated, "removed", removed));
    }

    void refreshViews() {
        synchronized (store) {
            for (String name : viewParams.keySet()) refreshViewLocked(name, "Order.view.updated");
        }
    }

    void push(String method, Object params) {
        JsonObject m = obj("jsonrpc", "2.0", "method", method);
        if (params != null) m.add("params", Store.GSON.toJsonTree(params));
        send(m);
    }

    private void send(JsonObject message) {
        String text = message.toString();
        System.out.println("[stub-server] ws> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        socket.send(ByteString.of(gzip(text)));
    }

    static byte[] gzip(String s) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(b)) {
                z.write(s.getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(z.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
