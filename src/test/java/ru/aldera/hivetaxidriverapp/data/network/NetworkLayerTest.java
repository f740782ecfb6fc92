/*
 * Drives the network objects that App's component builds against a StubServer loaded from
 * stubs/server/data.json. setUp points the stored central address and scheme at the stub, takes
 * the component's CentralLoginHelper and registers the test on the event bus, so the two
 * subscriber methods record what arrives. The tests run from the central server's list, through
 * REST login by SMS code, to WebSocket session auth and an order pushed by the server. Callbacks
 * and bus posts land on the main looper, which waitFor advances. tearDown disconnects the socket
 * before stopping the server.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.squareup.otto.Subscribe;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRDirectLoginResult;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity;
import stubserver.StubServer;

/**
 * The app's network classes, as its component builds them, against the replacement server
 * (stubs/server), which the address setting points them at.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * The same number is used to request the code and to verify it. server.lastCode() supplies the
     * code from the most recent request.
     */
    private static final String PHONE = "79000000001";

    private StubServer server;
    private AppComponent2 component;
    private CentralLoginHelper central;
    /**
     * Slot 0 holds the last BusFValidatePin and slot 1 the last BusInvalidIdentity. A non-null
     * slot means that event has arrived.
     */
    private final Object[] events = new Object[2];

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and every address the tests use is read back from the server rather
        // than written out.
        server = new StubServer(Paths.get("stubs/server/data.json")).start(0);
        // apply() updates the in-memory preferences at once, so the helper fetched next already
        // reads the stub's address and the plain http scheme.
        App.instance.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", 0).edit()
                .putString(CentralLoginHelper.PREF_CENTRAL_SERVER_URL, server.centralUrl())
                .putString(CentralLoginHelper.PREF_SERVER_SCHEME, "http")
                .apply();
        component = (AppComponent2) App.instance.getAppComponent();
        central = component.getNetwork().getCentralLoginHelper();
        // Without this registration, onPin and onInvalidIdentity never fire, and the waits on
        // events would time out.
        component.eventBus().register(this);
    }

    @After
    public void tearDown() throws Exception {
        component.getNetwork().getWebSocket().disconnect();
        server.stop();
    }

    @Subscribe
    public void onPin(BusFValidatePin event) {
        events[0] = event;
    }

    @Subscribe
    public void onInvalidIdentity(BusInvalidIdentity event) {
        events[1] = event;
    }

    /**
     * Polls for up to 10 seconds, advancing the main looper by 50 ms on each pass so that queued
     * callbacks and bus posts run. The final assert makes a timeout fail the test instead of
     * returning quietly.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Asks the central server for the dispatch servers as the start screen does; "error" on failure. */
    private Object requestServers() {
        // A one-slot array serves as the holder because the anonymous listener can capture only
        // effectively final locals.
        final Object[] got = new Object[1];
        central.requestLocalServerList(new CentralLoginHelper.Listener() {
            @Override
            public void onError() {
                got[0] = "error";
            }

            @Override
            public void onGotServerList(List<String> urls) {
                got[0] = urls;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Logs in by SMS code on the dispatch server and stores the credentials as the login screen does. */
    private AuthPreferences logIn() throws Exception {
        // Stores the stub's host:port as the dispatch server list directly, so the REST client
        // reaches the stub without going through requestServers.
        central.setAPIUrl(Collections.singletonList(server.hostPort()));
        HRApi api = component.getNetwork().getHiveApi();
        // A null error means the registration was accepted, and the stub now holds a code for the
        // verify call.
        assertNull(api.directRegistration(PHONE).execute().body().error);
        HRDirectLoginResult login = api.verifyDirectRegistration(PHONE, server.lastCode()).execute().body();
        // This is the component's own store, so the credentials saved here are the ones the
        // WebSocket auth later reads.
        AuthPreferences prefs = component.getIdentityStore();
        prefs.setIdentity(login.result.identity);
        prefs.setOtherType(login.result.owner);
        prefs.setSecret(login.result.secret);
        return prefs;
    }

    @Test
    public void theCentralServerHandsOutTheDispatchServer() {
        central.setOrganizationPackage("ru.aldera.hivetaxidriverapp.demo");

        // The stub plays both roles. Its list holds its own host:port, and the helper's local URL
        // then equals the central URL, with the socket URL taken from the stub too.
        assertEquals(Collections.singletonList(server.hostPort()), requestServers());
        assertEquals(server.centralUrl(), central.getLocalServerUrl());
        assertEquals(server.wsUrl(), central.getLocalWssServerUrl());
    }

    @Test
    public void anUnknownOrganisationFallsBackToTheStoredServers() {
        // Stores a fallback list before the request, as an earlier start would have left one.
        central.setAPIUrl(Collections.singletonList("dispatch.example:9000"));
        central.setOrganizationPackage("org.unknown.app");

        // The central server refuses the app id, so the list stored by an earlier start is used.
        assertEquals(Collections.singletonList("dispatch.example:9000"), requestServers());
    }

    @Test
    public void theLoginCodeGivesTheDriversCredentials() throws Exception {
        AuthPreferences prefs = logIn();

        assertTrue(prefs.isLoggedIn());
        assertEquals("worker", prefs.getOtherType());
        assertNotNull(prefs.getSecret());
    }

    @Test
    public void sessionAuthWithTheRightSignatureOpensTheSession() throws Exception {
        logIn();
        component.getNetwork().getWebSocket().connect();

        // The start screen waits for the driver id the accepted auth stores.
        waitFor(() -> component.getDriverState().chatId == 1L);
        // When the auth is accepted, the pin event arrives with no error.
        assertNull(((BusFValidatePin) events[0]).error);
    }

    @Test
    public void sessionAuthWithAWrongSignatureDropsTheIdentity() throws Exception {
        AuthPreferences prefs = logIn();
        // Stores the Base64 of other bytes as the secret, so the signature the app sends no longer
        // matches the key the stub issued. The stub's refusal then posts BusInvalidIdentity and
        // clears the stored identity.
        prefs.setSecret(Base64.encodeToString("not the issued key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        component.getNetwork().getWebSocket().connect();

        waitFor(() -> events[1] != null);
        assertNull(prefs.getIdentity());
    }

    @Test
    public void anOrderPushedByTheServerReachesTheOrderStore() throws Exception {
        logIn();
        component.getNetwork().getWebSocket().connect();
        // Waits for the pin event, which means the session is open, so the pushed order travels
        // over an authenticated socket.
        waitFor(() -> events[0] != null);

        // The lookup below uses the id that addOrder returns, not the id written in the JSON.
        long id = server.addOrder("{\"id\": 777, \"costType\": \"fixed\", \"paymentType\": \"cash\", \"clientCost\": 420,"
                + " \"parameters\": {\"cost\": 420, \"tariff\": {\"id\": 1, \"shortName\": \"Economy\", \"typeId\": 2}},"
                + " \"route\": {\"route\": [{\"formatted\": \"Tverskaya st, 1\", \"point\": {\"point\": {\"type\": \"Point\","
                + " \"coordinates\": [37.61, 55.76]}}}]}}");

        // The order store is the handler held in the component's driver state.
        waitFor(() -> component.getDriverState().handler.getOrder(id) != null);
    }
}
