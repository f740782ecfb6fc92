/*
 * Each test starts a meter from a tariff and check written as server JSON, drives or idles it, and
 * asserts the total. Drives add up on one meter, so a later assert counts the earlier distance
 * too. Prices come from tariff items chosen by typeId and from check details.
 */
package com.aldera.lib.tariff;

import org.junit.Test;

import java.math.BigDecimal;

import static com.aldera.lib.tariff.Fares.check;
import static com.aldera.lib.tariff.Fares.tariff;
import static org.junit.Assert.assertEquals;

/**
 * The rules of the fare engine, each through its own branch.
 */
public class FareRulesTest {

    /**
     * A flat 20 per kilometre.
     */
    private static final String PER_KM_20 = "{typeId:4, fixed:20}";
    /**
     * A base cost of 200, set by the check.
     */
    private static final String BASE_200 = "{typeId:1, value:200}";

    // --- travel pricing

    @Test
    public void eachZoneUsesItsOwnRatesAndTiersContinueWhereTheZoneLeftOff() {
        // The tiers follow the kilometres driven in zone 0 across the trip, not within each visit:
        // 6 × 20 + 1 × 30 + 4 × 20 + 2 × 15 = 120 + 30 + 80 + 30 = 260.
        Fares fares = Fares.start(tariff("{typeId:4, intervals:[{threshold:0, value:20}, {threshold:10, value:15}]}", "",
                "{props:{id:5, priority:1}, items:[{typeId:4, fixed:30}]}"), null);
        // zone 0: 6 km at 20; zone 5: 1 km at 30; zone 0 again: km 6..10 at 20, km 10..12 at 15
        fares.drive(0, 6000, 60000).drive(5, 1000, 60000).drive(0, 6000, 60000).assertTotal("260");
    }

    @Test
    public void chargedDistanceIsRoundedUpToTheRoundingUnit() {
        // Item 7 sets a rounding unit of 1 km, so 1200 m is charged as 2 km: 2 × 20 = 40.
        Fares.start(tariff(PER_KM_20 + ", {typeId:7, fixed:1}", "", ""), null)
                .drive(0, 1200, 60000).assertTotal("40");
    }

    @Test
    public void totalIsRoundedUpToTheCostUnit() {
        // Item 9 sets a cost unit of 10, so 1 km at 23 is raised to 30.
        Fares fares = Fares.start(tariff("{typeId:4, fixed:23}, {typeId:9, fixed:10}", "", ""), null);
        fares.drive(0, 1000, 60000).assertTotal("30");
    }

    @Test
    public void costThresholdIsTheLeastATripCosts() {
        Fares fares = Fares.start(tariff(PER_KM_20 + ", {typeId:23, fixed:150}", "", ""), null);
        // Item 23 sets a minimum of 150, so 1 km at 20 is charged 150.
        fares.drive(0, 1000, 60000).assertTotal("150");
        // With the first kilometre this makes 10 km at 20 = 200, above the minimum.
        fares.drive(0, 9000, 60000).assertTotal("200");
    }

    // --- idle

    @Test
    public void idleWithinIncludedDistanceIsCharged() {
        Fares fares = Fares.start(tariff("{typeId:2, fixed:2}, {typeId:6, fixed:10}", "", ""), null);
        // Item 2 includes 2 km of distance. Five minutes of idle at 10 are charged in full (50),
        // and the included distance stays unused.
        fares.idle(300000).assertTotal("50");
        assertEquals(2000, fares.state.getInclusion().getFreeDistance());
    }

    @Test
    public void idleUsesUpIncludedTimeBeforeItIsCharged() {
        Fares fares = Fares.start(tariff("{typeId:3, fixed:3}, {typeId:6, fixed:10}", "", ""), null);
        // Item 3 includes 3 minutes. Of 5 idle minutes, 2 are charged at 10 = 20.
        fares.idle(300000).assertTotal("20");
        assertEquals(0, fares.state.getInclusion().getFreeTime());
    }

    // --- options, modifier, discount

    @Test
    public void fixedAndPercentOptionsArePricedOnTheSubtotal() {
        // Base 200, plus the fixed 50, plus 10% of 200 = 20, gives 270.
        Fares.start(tariff("", "{id:7, name:'baggage', value:50}, {id:8, name:'pet', value:10, isPercent:true}", ""),
                check(BASE_200 + ", {optionId:7, value:50}, {optionId:8, value:20}")).assertTotal("270");
    }

    @Test
    public void multipliedModifierAddsItsShareOfTheSubtotalBeforeOptions() {
        Fares fares = Fares.prepare(tariff("", "{id:7, name:'baggage', value:50}", ""),
                check(BASE_200 + ", {optionId:7, value:50}"));
        // A multiplier of 1.5 on 200 adds 100, then the option adds 50: 350.
        fares.state = fares.builder.setUpModifierMultiplied(new BigDecimal("1.5")).build();
        fares.assertTotal("350");
    }

    @Test
    public void percentDiscountIsTakenAndFixedDiscountIsCappedAtTheFare() {
        Fares fares = Fares.prepare(tariff("", "", ""), check(BASE_200));
        fares.state = fares.builder.setUpDiscountPercent(new BigDecimal(10)).build();
        // 10% off 200 leaves 180.
        fares.assertTotal("180");
        fares.state = fares.builder.setUpDiscountFixed(new BigDecimal(500)).build();
        // A fixed 500 off is more than the fare, so the total stops at 0.
        fares.assertTotal("0");
    }

    // --- what the check sets up

    @Test
    public void additionalAddressesArePricedPerAddress() {
        // Two extra addresses at 30 each add 60 to the 200 base.
        Fares.start(tariff("{typeId:16, fixed:30}", "", ""), check(BASE_200 + ", {typeId:16, units:2}"))
                .assertTotal("260");
    }

    @Test
    public void fixedCostReplacesTravelButNotIdle() {
        Fares fares = Fares.start(tariff(PER_KM_20 + ", {typeId:6, fixed:10}", "", ""),
                check(BASE_200 + ", {typeId:20, value:300}"));
        // The 5 km add nothing, and the 200 base is not added. The total is the fixed 300 plus 2
        // idle minutes at 10.
        fares.drive(0, 5000, 600000).idle(120000).assertTotal("320");
    }

    @Test
    public void transferPriceReplacesTravelRates() {
        String tariff = tariff(PER_KM_20, "", "").replace("transferTypeId:0", "transferTypeId:3");
        // At 20 per km, 5 km would cost 100. With transfer type 3 the total is the check's 400.
        Fares.start(tariff, check("{typeId:18, value:400}")).drive(0, 5000, 600000).assertTotal("400");
    }

    @Test
    public void tariffSentWithoutTransferTypeChargesItsTravelRates() {
        // With the key removed, 5 km at 20 give 100.
        String tariff = tariff(PER_KM_20, "", "").replace("transferTypeId:0, ", "");
        Fares.start(tariff, null).drive(0, 5000, 600000).assertTotal("100");
    }

    @Test
    public void fixedTariffBySuggestedCostStartsFromTheEstimateAndChargesNoTravel() {
        // The tariff type becomes 1. With bySuggestedCost the total is the check's 50 and 150, and
        // the 5 km add nothing.
        String tariff = tariff(PER_KM_20, "", "").replace("typeId:2,", "typeId:1,");
        Fares.start(tariff, check("{typeId:1, value:50}, {typeId:4, value:150}"), true)
                .drive(0, 5000, 600000).assertTotal("200");
    }
}
