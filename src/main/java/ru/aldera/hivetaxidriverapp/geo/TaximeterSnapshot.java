/*
 * Records the metering state of a trip at one step. The first constructor builds the library
 * taximeter and its initial state from the order and tariff data, adding modifier and loyalty
 * discount settings. The second derives the next snapshot from a previous one and the time and
 * distance since it. It adds charges to the current FareSegment through the ClassicTariff zone
 * tables and advances the taximeter according to status. The session id comes from the order's
 * creation time and is carried to every later snapshot, while the transient taximeter state is
 * left out of serialization.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.mobile.MobileTaximeterInitializer;

import java.io.Serializable;
import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.LoyaltyProgramDataDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ModifierValue;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.VariableAmount;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

public final class TaximeterSnapshot implements Serializable {
    long sessionId;
    public float totalDistance;
    public long elapsedTime;

    transient TaximeterState taximeterState;

    TaximeterSnapshot(RideOrder order, WS_TariffDTO tariffDTO1, long startGeolocationId) {
        elapsedTime = 0;
        totalDistance = 0;
        WS_TariffCheck previousTariff = order.lastTariffCheck;
        WS_TariffCheck currentTariff = order.tariffCheck;
        // When isContr is set the order's current check is used, otherwise its previous one.
        WS_TariffCheck tariffCheck = tariffDTO1.isContr ? currentTariff : previousTariff;
        // This writes the start geolocation into the caller's DTO before the DTO goes to the
        // initializer.
        tariffDTO1.geolocationId = startGeolocationId;


        // The start fee counts only when the order has more than one address point.
        boolean isStartGpsFeeApplicable = order.addressPoints.size() > 1;
        MobileTaximeterInitializer taximeterInitializer = MobileTaximeterInitializer.getInitializer(tariffDTO1, tariffCheck, isStartGpsFeeApplicable);
        Tuple<Taximeter, TaximeterFsmStateBuilder> result = taximeterInitializer.initialize();
        Taximeter taximeter = result.one;
        TaximeterFsmStateBuilder stateBuilder = result.two;
        stateBuilder = stateBuilder.setUpInitialGeolocation(startGeolocationId);
        ModifierValue modifier = order.getModifier();

        BigDecimal discount, discountPercent;

        // A modifier is applied only if the previous tariff check has no item 20, so
        // lastTariffCheck must be non-null whenever the order has a modifier. Type "add" gives a
        // fixed modifier and any other type a multiplier.
        if (modifier != null && order.lastTariffCheck.findItem(20) == null) {
            if ("add".equals(modifier.type)) {
                stateBuilder.setUpModifierFixed(modifier.value);
            } else {
                stateBuilder.setUpModifierMultiplied(modifier.value);
            }
        }

        if (order.loyaltyProgram != null && order.loyaltyProgram.discount != null &&
                "fixed".equals(order.loyaltyProgram.discount.type)) {
            discount = order.loyaltyProgram.discount.value;
        } else {
            discount = BigDecimal.ZERO;
        }

        if (discount != null) {
            stateBuilder.setUpDiscountFixed(discount);
        }

        if (order.loyaltyProgram != null && order.loyaltyProgram.discount != null &&
                "percent".equals(order.loyaltyProgram.discount.type)) {
            discountPercent = order.loyaltyProgram.discount.value;
            // A share is turned into the remaining percentage: a value of 0.1 gives 100 - 10 = 90.
            discountPercent = new BigDecimal(100f - discountPercent.floatValue() * 100f);
        } else {
            discountPercent = BigDecimal.ZERO;
        }

        if (discountPercent != null) {
            stateBuilder.setUpDiscountPercent(discountPercent);
        }

        // The raw loyalty value is then passed once more to the setter matching its type, after
        // the values set above. For a percent discount of 0.1, the fixed setter gets 0 and the
        // percent setter gets 90 and then 0.1.
        if (order.loyaltyProgram != null && order.loyaltyProgram.discount != null) {
            String discType = order.loyaltyProgram.discount.type;
            BigDecimal discValue = order.loyaltyProgram.discount.value;
            if ("fixed".equals(discType)) {
                stateBuilder.setUpDiscountFixed(discValue);
            } else if ("percent".equals(discType)) {
                stateBuilder.setUpDiscountPercent(discValue);
            }
        }
        TaximeterState taximeterState = new TaximeterState(taximeter, stateBuilder.build());
        this.taximeterState = taximeterState;
        this.sessionId = order.createdMillis;
    }

    TaximeterSnapshot(TaximeterSnapshot last, long dT, float dS, ClassicTariff tariff, int status, FareSegment segment, TaximeterState taximeterState1, boolean waitLocked, TripMeter service) {
        sessionId = last.sessionId;
        // A zero step becomes 1 ms so the speed division below never divides by zero; elapsedTime
        // then grows by that 1 as well.
        if (dT == 0) {
            dT = 1;
        }
        elapsedTime = last.elapsedTime + dT;
        totalDistance = last.totalDistance + dS;
        // Distance is in metres and time in milliseconds, as the km and minute conversions below
        // show, so this is km/h: 10 m in 1000 ms gives 10 * 1000 / 1000 * 3.6 = 36 km/h.
        float speed = (dS * 1000.0f / dT) * 3.6f;
        // тарифицируемые путь и время
        float chargedDistance;
        long chargedTime;
        if (tariff.freeWaitSeconds == 0) {
            // With no free wait seconds, speed above speedLimit charges distance only, otherwise
            // time only; speedLimit -1 always charges time. Otherwise both are charged.
            if (tariff.speedLimit != -1 && !(speed <= tariff.speedLimit)) {
                // For example, with speedLimit 20 a step at 36 km/h lands here and charges its
                // distance but no time.
                chargedDistance = dS;
                chargedTime = 0;
            } else {
                chargedDistance = 0;
                chargedTime = dT;
            }
        } else {
            chargedDistance = dS;
            chargedTime = dT;
        }

        TaximeterState currentState = last.taximeterState;
        Taximeter taximeter = currentState.taximeter;
        TaximeterFsmState taximeterFsmState = currentState.fsmState;
        switch (status) {
            case 0: // учёт пути и времени
                if (tariff.distanceZones == null) {
                    // Tariffs in the old format get their zone tables here; this changes the
                    // tariff object that later steps share.
                    tariff.normalize();
                }
                // Zone tables are integrated over the segment's range before and after this step,
                // in km and minutes, and the costs are added before the segment totals advance.
                // For example, 1500 m already driven plus 500 m charged integrates from 1.5 to 2.0
                // km.
                float effectiveDistance0 = tariff.distanceZones.integrate(segment.distance / 1000f, (segment.distance + chargedDistance) / 1000f);
                float effectiveDuration0 = tariff.timeZones.integrate(segment.time / 1000 / 60f, (segment.time + chargedTime) / 1000 / 60f);
                segment.distanceCost += chargedDistance / 1000f * effectiveDistance0;
                segment.timeCost += chargedTime / 60000f * effectiveDuration0;
                segment.distance += chargedDistance;
                segment.time += chargedTime;

                // In each status, a state passed in by the caller replaces tracking, and an empty
                // previous state yields another empty one.
                if (taximeterState1 != null) {
                    taximeterState = taximeterState1;
                } else if (currentState.isEmpty) {
                    taximeterState = new TaximeterState(true);
                } else {
                    long segmentId = segment.id;
                    // Whole metres are taken from the running total so fractions carry over between steps.
                    long stepMetres = (long) totalDistance - (long) last.totalDistance;
                    // A negative segment id is sent as 0. Distance goes in as zero when none was
                    // charged, while the full step is still passed as travelled distance. For
                    // example, totals of 100.7 and 101.4 m give a step of 101 - 100 = 1 m.
                    taximeterState = new TaximeterState(taximeter, taximeter.trackDistanceAndTime(taximeterFsmState, segmentId >= 0 ? segmentId : 0, chargedDistance != 0 ? stepMetres : 0L, stepMetres, chargedTime, dT));
                }
                break;
            case 1: // простой
                // A locked wait sets service.fareChanged and tracks zero idle time, without
                // growing the segment duration.
                if (waitLocked) {
                    service.fareChanged = true;
                    if (taximeterState1 != null) {
                        taximeterState = taximeterState1;
                    } else if (currentState.isEmpty) {
                        taximeterState = new TaximeterState(true);
                    } else {
                        taximeterState = new TaximeterState(taximeter, taximeter.trackIdle(taximeterFsmState, 0L));
                    }
                } else {
                    segment.duration += dT;
                    if (taximeterState1 != null) {
                        taximeterState = taximeterState1;
                    } else {
                        if (currentState.isEmpty) {
                            taximeterState = new TaximeterState(true);
                        } else {
                            taximeterState = new TaximeterState(taximeter, taximeter.trackIdle(taximeterFsmState, dT));
                            // While service.fareChanged is set, unlocked idle steps yield an empty
                            // state, which later steps then carry forward.
                            if (service.fareChanged) {
                                taximeterState.isEmpty = true;
                            }
                        }
                    }
                }
                break;
            case 2: // простой на паузе: ни путь, ни время, ни простой не учитываются
                if (taximeterState1 != null) {
                    taximeterState = taximeterState1;
                } else if (currentState.isEmpty) {
                    taximeterState = new TaximeterState(true);
                } else {
                    // Pause keeps the current state object unchanged; a status other than 0, 1 or
                    // 2 leaves taximeterState null.
                    taximeterState = new TaximeterState(taximeter, taximeterFsmState);
                }
                break;
        }
    } // TaximeterSnapshot;

} // TaximeterSnapshot;
