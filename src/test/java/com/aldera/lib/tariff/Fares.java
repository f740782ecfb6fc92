/*
 * Builds a taximeter and its state from tariff and check JSON strings, then lets a test drive,
 * idle and assert the total. Gson parses the strings into the socket models. The mobile
 * initializer turns them into a Taximeter and a state builder. Each drive or idle call replaces
 * the held state with the one the meter returns.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.mobile.MobileTaximeterInitializer;
import com.google.gson.Gson;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

import static org.junit.Assert.assertEquals;

/**
 * Tariffs and checks as the server sends them, and a meter started the way geo/TaximeterSnapshot
 * starts one.
 */
final class Fares {
    private static final Gson gson = new Gson();

    final Taximeter taximeter;
    final TaximeterFsmStateBuilder builder;
    TaximeterFsmState state;

    private Fares(String tariffJson, String checkJson, boolean bySuggestedCost) {
        WS_TariffDTO tariff = gson.fromJson(tariffJson, WS_TariffDTO.class);
        // A null check string gives a null check, so the tariff alone sets the prices.
        WS_TariffCheck check = checkJson == null ? null : gson.fromJson(checkJson, WS_TariffCheck.class);
        Tuple<Taximeter, TaximeterFsmStateBuilder> meter =
                MobileTaximeterInitializer.getInitializer(tariff, check, bySuggestedCost).initialize();
        taximeter = meter.one;
        // The trip starts in geolocation 0, the id most drive calls pass.
        builder = meter.two.setUpInitialGeolocation(0);
    }

    /** A taximeter tariff (type 2) with the given items, options and zone conditions. */
    static String tariff(String items, String options, String conditions) {
        // Tests edit the tariff by replacing the exact text "transferTypeId:0" or "typeId:2,", so
        // this spelling must stay as it is.
        return "{id:1, typeId:2, calcTypeId:1, transferTypeId:0, items:[" + items + "], options:["
                + options + "], conditions:[" + conditions + "]}";
    }

    static String check(String details) {
        return "{total:0, complete:true, details:[" + details + "]}";
    }

    static Fares start(String tariffJson, String checkJson) {
        return start(tariffJson, checkJson, false);
    }

    static Fares start(String tariffJson, String checkJson, boolean bySuggestedCost) {
        Fares fares = new Fares(tariffJson, checkJson, bySuggestedCost);
        // The state is built at once. Use prepare when builder setters must run before build.
        fares.state = fares.builder.build();
        return fares;
    }

    /** Initialized but not built, so the test can set up the state builder first. */
    static Fares prepare(String tariffJson, String checkJson) {
        return new Fares(tariffJson, checkJson, false);
    }

    /** Moving: metres and milliseconds, all of them charged. */
    Fares drive(long geolocationId, long metres, long millis) {
        state = taximeter.trackDistanceAndTime(state, geolocationId, metres, metres, millis, millis);
        return this;
    }

    Fares idle(long millis) {
        state = taximeter.trackIdle(state, millis);
        return this;
    }

    void assertTotal(String expected) {
        BigDecimal total = state.getTotalAmount();
        // compareTo ignores scale, so "200" matches 200.00. The failure message shows the state's
        // explanations.
        assertEquals("total " + total + " of " + state.getExplanations(), 0, new BigDecimal(expected).compareTo(total));
    }
}
