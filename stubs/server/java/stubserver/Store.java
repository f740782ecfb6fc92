/*
 * Stand-in for the dispatch back end's data (replaces the organisation's central and dispatch
 * servers, which can't be had here): drivers, cars, credentials, orders, offers, balance and
 * transactions, stands, plans, hitchhike tickets and chat messages, all held in memory. Starting
 * data comes from a JSON file (stubs/server/data.json); every answer is computed from this state.
 */
package stubserver;

import com.aldera.lib.tariff.EmptyInput;
import com.aldera.lib.tariff.EndOfInclusionTrackInput;
import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.builtin.BuiltInTrackDataInput;
import com.aldera.lib.tariff.builtin.BuiltInTrackIdleInput;
import com.aldera.lib.tariff.builtin.BuiltInTrackOverlayDataInput;
import com.aldera.lib.tariff.builtin.ExplanationOfOptionItem;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.mobile.MobileTaximeterInitializer;
import com.aldera.lib.tariff.taximeter.TaximeterTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

public final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Data file shape: see stubs/README.md. */
    static final class Data {
        String zone = "UTC";
        JsonObject organization;
        JsonArray countries, colors, brands, bodyTypes, fleets, regNumMasks, contacts, options,
                stands, plans, news, configs, tariffs, addresses, orders, clientTickets;
        JsonObject models, payment;
        BigDecimal hitchhikeCost = BigDecimal.ZERO;
        List<Driver> drivers = new ArrayList<>();
        List<Car> cars = new ArrayList<>();
    }

    public static final class Driver {
        public long id;
        public int callsign;
        public String firstName, lastName, middleName, phone, pin, regCode;
        public int gender;
        public BigDecimal balance = BigDecimal.ZERO;
        public List<Long> carIds = new ArrayList<>();
        public boolean hitchhikeEnabled = true;
        // run-time state
        public Long shiftCarId, standId;
        public long standSince;
        public JsonObject activation;
        public double lat, lon;
        public Integer maxRadius;
        public boolean discharging;
        public String fcmToken;

        String fullName() {
            return (lastName + " " + firstName + (middleName == null ? "" : " " + middleName)).trim();
        }
    }

    public static final class Car {
        public long id;
        public String brandId, brandName, modelId, modelName, colorName, regnum, regCode;
        public JsonObject regnumMask;
        public List<Long> options = new ArrayList<>();
    }

    /** Issued credentials: identity (key id) and Base64 secret; owner "worker" or "car". */
    public static final class Credentials {
        public String identity, secret, owner;
        public Long driverId, carId;
    }

    public static final class Order {
        public final long id;
        public JsonObject json;
        public Long driverId;

        Order(long id, JsonObject json) {
            this.id = id;
            this.json = json;
        }

        boolean preorder() {
            return json.has("preorder") && json.get("preorder").getAsBoolean();
        }

        int status() {
            return json.has("status") ? json.get("status").getAsInt() : 0;
        }
    }

    public static final class Offer {
        public String offerId;
        public long orderId, driverId;
        public long expiresAt;
    }

    public static final class Transaction {
        public long id, driverId;
        public BigDecimal sum;
        public String dt, kind, comment, orderSubmissionAddress;
    }

    final Data data;
    final ZoneId zone;
    final Map<String, Credentials> credentials = new LinkedHashMap<>();
    final Map<Long, Driver> drivers = new LinkedHashMap<>();
    final Map<Long, Car> cars = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Offer> offers = new LinkedHashMap<>();
    final Map<Long, JsonObject> reestimates = new LinkedHashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    final Map<String, JsonObject> transfers = new LinkedHashMap<>();
    public final List<JsonObject> qiwiBills = new ArrayList<>();
    /** card payment customers (CustomerKey -> customer): no saved cards, nothing paid. */
    public final Map<String, JsonObject> cardCustomers = new LinkedHashMap<>();
    /** phone -> pending sign-in code; registration id -> pending registration. */
    final Map<String, String> phoneCodes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> registrations = new LinkedHashMap<>();
    /** hitchhike tickets of drivers (open and closed). */
    final Map<Long, JsonObject> tickets = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> chats = new LinkedHashMap<>();
    final List<JsonObject> tracks = new ArrayList<>();
    final List<Long> standQueue = new ArrayList<>();
    private long nextId = 1000;
    volatile String lastCode;

    Store(Path dataFile) throws IOException {
        data = GSON.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), Data.class);
        zone = ZoneId.of(data.zone);
        for (Driver d : data.drivers) drivers.put(d.id, d);
        for (Car c : data.cars) cars.put(c.id, c);
        for (JsonElement e : data.orders) addOrder(e.getAsJsonObject().deepCopy());
    }

    synchronized long newId() {
        return ++nextId;
    }

    String now() {
        return iso(OffsetDateTime.now(zone));
    }

    static String iso(OffsetDateTime t) {
        return t.truncatedTo(ChronoUnit.MILLIS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Prints a sign-in code (the SMS/voice sign-in service's job) and keeps it for tests. */
    String makeCode(int digits, String channel, String to) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        lastCode = b.toString();
        System.out.println("[stub-server] " + channel + " code for " + to + ": " + lastCode);
        return lastCode;
    }

    synchronized Credentials issue(String owner, Long driverId, Long carId) {
        Credentials c = new Credentials();
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        c.identity = "id-" + newId() + "-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        c.secret = Base64.getEncoder().encodeToString(key);
        c.owner = owner;
        c.driverId = driverId;
        c.carId = carId;
        credentials.put(c.identity, c);
        return c;
    }

    Driver driverByPhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        for (Driver d : drivers.values())
            if (d.phone != null && d.phone.replaceAll("\\D", "").equals(digits)) return d;
        return null;
    }

    Driver driverByCallsign(long callsign) {
        for (Driver d : drivers.values()) if (d.callsign == callsign) return d;
        return null;
    }

    // ---- orders -------------------------------------------------------------------------

    /** Adds an order from WS_Order-shaped JSON; "minutesFromNow" sets its time. */
    synchronized Order addOrder(JsonObject json) {
        long id = json.has("id") ? json.get("id").getAsLong() : newId();
        nextId = Math.max(nextId, id);
        json.addProperty("id", id);
        int minutes = json.has("minutesFromNow") ? json.remove("minutesFromNow").getAsInt() : 0;
        if (!json.has("time")) json.addProperty("time", iso(OffsetDateTime.now(zone).plusMinutes(minutes)));
        if (!json.has("status")) json.addProperty("status", 0);
        if (!json.has("preorder")) json.addProperty("preorder", minutes > 60);
        if (!json.has("declineAllowed")) json.addProperty("declineAllowed", true);
        Order o = new Order(id, json);
        if (json.has("driverId")) o.driverId = json.remove("driverId").getAsLong();
        orders.put(id, o);
        return o;
    }

    /** Orders shown in a view for a driver: free current orders, free preorders, or his own. */
    synchronized List<Order> view(Driver d, String name, JsonObject filter, Integer limit) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            int st = o.status();
            boolean mine = d.id == (o.driverId == null ? -1 : o.driverId);
            boolean keep;
            switch (name) {
                case "driver.assigned": keep = mine && (st == 7 || (st >= 1 && st <= 4)); break;
                case "driver.preorders": keep = o.driverId == null && st == 0 && o.preorder(); break;
                default: keep = o.driverId == null && st == 0 && !o.preorder() && matches(d, o, filter);
            }
            if (keep && !offered(o.id)) out.add(o);
        }
        if (limit != null && out.size() > limit) return out.subList(0, limit);
        return out;
    }

    private boolean offered(long orderId) {
        for (Offer f : offers.values()) if (f.orderId == orderId) return true;
        return false;
    }

    private boolean matches(Driver d, Order o, JsonObject filter) {
        if (filter == null) return true;
        if (filter.has("minOrderCost") && cost(o).compareTo(filter.get("minOrderCost").getAsBigDecimal()) < 0)
            return false;
        if (filter.has("radius") && (d.lat != 0 || d.lon != 0)) {
            double[] p = firstPoint(o);
            return p == null || meters(d.lat, d.lon, p[1], p[0]) <= filter.get("radius").getAsDouble();
        }
        return true;
    }

    /** The order as a driver is sent it: its distance (metres to its pickup) from his last reported location, once he has one. */
    synchronized JsonObject sent(Order o, Driver d) {
        JsonObject json = o.json.deepCopy();
        double[] p = firstPoint(o);
        if (p != null && (d.lat != 0 || d.lon != 0)) json.addProperty("distance", Math.round(meters(d.lat, d.lon, p[1], p[0])));
        return json;
    }

    static BigDecimal cost(Order o) {
        JsonObject p = o.json.getAsJsonObject("parameters");
        if (p != null && p.has("cost")) return p.get("cost").getAsBigDecimal();
        return o.json.has("clientCost") ? o.json.get("clientCost").getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** [lon, lat] of the order's first route point, or null. */
    static double[] firstPoint(Order o) {
        try {
            JsonArray c = o.json.getAsJsonObject("route").getAsJsonArray("route").get(0).getAsJsonObject()
                    .getAsJsonObject("point").getAsJsonObject("point").getAsJsonArray("coordinates");
            return new double[]{c.get(0).getAsDouble(), c.get(1).getAsDouble()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    JsonObject tariff(long id) {
        for (JsonElement t : data.tariffs)
            if (t.getAsJsonObject().get("id").getAsLong() == id) return t.getAsJsonObject();
        return null;
    }

    long tariffIdOf(Order o) {
        try {
            return o.json.getAsJsonObject("parameters").getAsJsonObject("tariff").get("id").getAsLong();
        } catch (RuntimeException e) {
            return data.tariffs.get(0).getAsJsonObject().get("id").getAsLong();
        }
    }

    /**
     * Fare of an order as the app's taximeter counts it: the app's fare engine, started from the
     * order's tariff and check as geo/TaximeterSnapshot starts it, fed the track inputs the app sent
     * (taximeter.ordinary); its explanations are the receipt lines. A correction is added and
     * bonuses are taken off what the client pays.
     */
    synchronized JsonObject reestimate(Order o, JsonArray track, BigDecimal correction, BigDecimal bonuses) {
        JsonObject t = tariff(tariffIdOf(o));
        JsonArray check = new JsonArray();
        BigDecimal cost;
        if (t == null) {
            cost = line(check, "Fixed cost", cost(o));
        } else {
            TaximeterFsmState state = meter(o, t, track);
            for (ExplanationItem e : state.getExplanations()) line(check, title(e), e.getAmount());
            cost = state.getTotalAmount();
        }
        if (correction != null && correction.signum() != 0) cost = cost.add(line(check, "Correction", correction));
        cost = cost.setScale(2, RoundingMode.HALF_UP);
        BigDecimal used = bonuses == null ? BigDecimal.ZERO : bonuses.min(cost).setScale(2, RoundingMode.HALF_UP);
        return obj("cost", cost, "total", cost, "usedBonuses", used, "toPay", cost.subtract(used), "check", check);
    }

    /** The app's meter of an order after the track (bySuggestedCost when the route has two points or more). */
    private static TaximeterFsmState meter(Order o, JsonObject tariffJson, JsonArray track) {
        WS_TariffDTO tariff = GSON.fromJson(tariffJson, WS_TariffDTO.class);
        JsonObject p = o.json.getAsJsonObject("parameters"), route = o.json.getAsJsonObject("route");
        JsonElement c = p == null ? null : p.get(tariff.isContr ? "contractorCheck" : "check");
        boolean bySuggestedCost = route != null && route.getAsJsonArray("route").size() > 1;
        Tuple<Taximeter, TaximeterFsmStateBuilder> meter = MobileTaximeterInitializer.getInitializer(tariff,
                c == null ? null : GSON.fromJson(c, WS_TariffCheck.class), bySuggestedCost).initialize();
        TaximeterTracker tracker = new TaximeterTracker();
        for (JsonElement e : track == null ? new JsonArray() : track) tracker = tracker.apply(input(e.getAsJsonObject()));
        return meter.one.updateTrack(meter.two.setUpInitialGeolocation(0).build(), tracker);
    }

    /** A track input as the app's Gson writes it (its fields and hint). */
    private static TrackInput input(JsonObject i) {
        switch (i.get("hint").getAsString()) {
            case "travel":
                return BuiltInTrackDataInput.create(i.get("geolocationId").getAsLong(), i.get("distanceAccounted").getAsLong(),
                        i.get("distanceTotal").getAsLong(), i.get("durationAccounted").getAsLong(), i.get("durationTotal").getAsLong());
            case "overlay":
                return BuiltInTrackOverlayDataInput.create(i.get("geolocationId").getAsLong());
            case "idle":
                return BuiltInTrackIdleInput.create(i.get("durationTotal").getAsLong());
            case "endOfInclusion":
                return EndOfInclusionTrackInput.getInstance();
            default:
                return EmptyInput.getInstance();
        }
    }

    private static String title(ExplanationItem e) {
        double units = e.getUnit() == null ? 0 : e.getUnit().doubleValue();
        switch (e.getType()) {
            case BASECOST_STATIC: return "Base cost";
            case BASECOST_DYNAMIC: return "Call";
            case TRAVEL_DISTANCE_UNIT_COST: return String.format(Locale.ROOT, "Distance %.1f km", units);
            case TRAVEL_TIME_UNIT_COST: return String.format(Locale.ROOT, "Time %.1f min", units);
            case TRAVEL_IDLE_UNIT_COST: return String.format(Locale.ROOT, "Idle %.1f min", units);
            case AMOUNT_THRESHOLD: return "Minimum fare";
            case ROUNDING_AMOUNT: return "Rounding";
            case SYNTHETIC_OPTION: return ((ExplanationOfOptionItem) e).getOptionName();
            default: return e.getType().name;
        }
    }

    private static BigDecimal line(JsonArray check, String title, BigDecimal cost) {
        cost = cost.setScale(2, RoundingMode.HALF_UP);
        check.add(obj("title", title, "cost", cost));
        return cost;
    }

    /** The client's bonuses to pay with (parameters.payWithBonuses), spent when a reestimate names none. */
    static BigDecimal payWithBonuses(Order o) {
        JsonObject p = o.json.getAsJsonObject("parameters");
        return p != null && p.has("payWithBonuses") ? p.get("payWithBonuses").getAsBigDecimal() : null;
    }

    static BigDecimal item(JsonObject tariff, int typeId) {
        for (JsonElement e : tariff.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("typeId").getAsInt() == typeId && i.has("fixed")) return i.get("fixed").getAsBigDecimal();
        }
        return BigDecimal.ZERO;
    }

    /** Driver's fee for an order: driverTariff percent of the cost plus its fixed part. */
    static BigDecimal commission(Order o, BigDecimal cost) {
        JsonObject dt = o.json.getAsJsonObject("driverTariff");
        if (dt == null) return BigDecimal.ZERO;
        BigDecimal fee = dt.has("fixed") ? dt.get("fixed").getAsBigDecimal() : BigDecimal.ZERO;
        if (dt.has("percent")) fee = fee.add(cost.multiply(dt.get("percent").getAsBigDecimal()).movePointLeft(2));
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    // ---- money --------------------------------------------------------------------------

    synchronized Transaction book(Driver d, BigDecimal sum, String kind, String comment, String address) {
        d.balance = d.balance.add(sum);
        Transaction t = new Transaction();
        t.id = newId();
        t.driverId = d.id;
        t.sum = sum;
        t.dt = now();
        t.kind = kind;
        t.comment = comment;
        t.orderSubmissionAddress = address;
        transactions.add(t);
        return t;
    }

    // ---- stands -------------------------------------------------------------------------

    JsonObject stand(long id) {
        for (JsonElement s : data.stands)
            if (s.getAsJsonObject().get("id").getAsLong() == id) return s.getAsJsonObject();
        return null;
    }

    synchronized int queueSize(long standId) {
        int n = 0;
        for (Long id : standQueue) if (drivers.get(id).standId == standId) n++;
        return n;
    }

    /** WS_StandsPosition of a driver in his stand's queue, or null. */
    synchronized JsonObject standPosition(Driver d) {
        if (d.standId == null) return null;
        int pos = 0;
        for (Long id : standQueue) {
            if (drivers.get(id).standId.equals(d.standId)) pos++;
            if (id == d.id) break;
        }
        JsonObject s = stand(d.standId), p = new JsonObject();
        p.addProperty("id", d.standId);
        p.addProperty("name", s.get("name").getAsString());
        p.addProperty("position", pos);
        p.addProperty("queueSize", queueSize(d.standId));
        return p;
    }

    // ---- json helpers -------------------------------------------------------------------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject parse(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }
}
