/*
 * Holds the state of one ride order (its address points, tariffs, price and discount fields, and
 * status flags) and derives display strings and taximeter parameters from them. Address points
 * feed getCoordinates, which falls back to the last device location; those coordinates drive the
 * distance check in isNearFirstPoint and the start of fare calculation. startCalculation builds a
 * ClassicTariff for the geofence zone of the first point, creates a TrackingController in
 * TaximeterStore under a title string and records that zone id. updateTariffsForLocation later
 * compares the current zone against the recorded ids and pushes rebuilt parameters to the
 * taximeters stored under the order and continuation titles.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.LoyaltyProgramDataDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ModifierValue;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryConditions;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Route;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.location.model.TimedPosition;
import ru.aldera.hivetaxidriverapp.geo.ClassicTariff;
import ru.aldera.hivetaxidriverapp.geo.Tariff2;
import ru.aldera.hivetaxidriverapp.geo.Tariff;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.geo.TrackingController;
import ru.aldera.hivetaxidriverapp.geo.TripFare;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

final public class RideOrder {
    public String firstAddress;
    public DateTime reservationTime = null;
    public boolean enabled = true;
    /**
     * Cache for getCoordinates. It keeps the last value found, so a later failed lookup of the
     * first point returns the previous coordinates instead of null.
     */
    private float[] lastCoordinates = null;
    public String cancelReason = null;
    public String rejectComment = null;
    public List<WS_TariffOption> tariffOptions;
    public boolean tariffChanged = false;
    public Boolean sentOnline = false;
    public boolean hasExtraService = false;
    /**
     * Together with delayMinutes, this sets how long before reservationTime the reserve window
     * opens (see getReserveStartMillis).
     */
    public long reserveMinutes = 30;
    public long delayMinutes = 5;
    public int selectedIndex = -1;
    public Float price;
    public long requestId = -1;
    public String paymentMethod;
    public boolean showExtended = false;
    public DateTime startTime;
    public  int stage;

    public DateTime arrivalTime;
    public DateTime acceptTime;
    public boolean fixedOnly = false;
    public BigDecimal fixedPrice = null;
    public String priceType = null;
    public Double distanceKm;
    public String tariffLabel;

    public BigDecimal discountPercent;
    public BigDecimal surcharge;
    public String discountMode;


    public final AtomicReference<TripFare> fare = new AtomicReference<>();
    public final AtomicReference<TripFare> continuationFare = new AtomicReference<>();

    public DateTime endTime;
    public boolean locked = false;

    public long startedAt;
    public long finishedAt;

    // An offer: the time left to answer it (ms) and when that was measured.
    public long waitStart;
    public long lastUpdate;

    public String comment;
    public BigDecimal clientCost;


    public WS_Tariff baseTariff;
    public WS_TariffCheck lastTariffCheck;
    public String note;
    public boolean flagged;
    public Boolean discountDisabled;

    public int state;
    public WS_Contact contact;

    /**
     * Zone id last pushed to the order's taximeter. It is set by startCalculation and
     * updateTariffsForLocation and is 0 before either runs, which is what getConditionName then
     * looks up.
     */
    private long tariffZoneId;
    /**
     * Zone id last pushed to the continuation taximeter for nextTariff. Only
     * updateTariffsForLocation sets it.
     */
    private long nextTariffZoneId;

    public WS_TariffDTO tariff;
    public WS_TariffDTO nextTariff;
    public WS_Route route;
    public int serviceType;
    long orderId;
    public LoyaltyProgramDataDTO loyaltyProgram;

    public long orderNumber;

    public WS_TariffCheck tariffCheck;

    private ModifierValue modifier;

    /**
     * Both dependencies are read from the App component when the object is constructed, so
     * App.instance must be set up before any RideOrder is created.
     */
    private final LocationMonitor locationMonitor = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor();
    private final DriverState driverState = ((AppComponent2) App.instance.getAppComponent()).getDriverState();


    public final AtomicReference<TimedPosition> lastPosition = new AtomicReference<>();

    /**
     * Index 0 is the point used by getCoordinates and isNearFirstPoint, and the last entry is used
     * by getLastPointLatLng.
     */
    public final List<AddressItem> addressPoints = new LinkedList<>();

    /**
     * Replaces the points and caches the first point's display name. An empty list throws
     * IllegalStateException, but only after the old points have already been cleared, so the order
     * is then left with no points.
     */
    void setAddressPoints(List<AddressItem> list) {
        addressPoints.clear();
        addressPoints.addAll(list);
        if (addressPoints.size() < 1) {
            throw new IllegalStateException();
        }
        firstAddress = addressPoints.get(0).getDisplayName();

        if (addressPoints.size() > 1) {
            addressPoints.get(addressPoints.size() - 1);
        } else {
            new BigDecimal(0);
        }
        addressPoints.size();
    }

    void setModifier(ModifierValue modifier) {
        this.modifier = modifier;
    }

    public ModifierValue getModifier() {
        return modifier;
    }

    public long createdMillis = TimeUtils.instance.getCurrentMillis();

    @Nullable
    public String getConditionName() {
        WS_GeometryConditions condition = tariff != null ? tariff.findCondition(tariffZoneId): null;
        return condition != null ? condition.props.name : null;
    }

    /**
     * Expects at least one address point, since get(size - 1) fails on an empty list. Returns null
     * if any link from the item down to its coordinate array is missing.
     */
    public LatLng getLastPointLatLng() {
        int size = addressPoints.size();
        AddressItem point = addressPoints.get(size - 1);
        if (point == null)
        {
            return null;
        }
        WS_AddressPoint pointDto = point.getAddressPoint();
        if (pointDto == null)
        {
            return null;
        }
        WS_AddressPoint.GjPoint gj = pointDto.point;
        if (gj == null)
        {
            return null;
        }
        float[] polygonPoints = gj.coordinates;
        if (polygonPoints == null)
        {
            return null;
        }
        // Coordinates are stored longitude first, so index 1 is latitude and index 0 is longitude.
        return new LatLng(polygonPoints[1], polygonPoints[0]);
    }

    /**
     * Maps state 1 to 1, or to 2 when the tariff changed, and every other state to 3.
     */
    public int getStateCode() {
        if (state == 1) {
            return tariffChanged ? 2 : 1;
        } else {
            return 3;
        }
    }

    /**
     * NumberFormat drops trailing zeros, so a single trailing fraction digit is padded. For
     * example, 12.5 is scaled to 12.50 and formatted as "12.5"; its second-to-last char is '.', so
     * "0" is added, giving "12.50". A value of 12 stays "12", and 0 gives "0".
     */
    private String formatMoney(BigDecimal val) {
        StringBuilder result = new StringBuilder("");
        String strVal = NumberFormat.getInstance(Locale.getDefault()).format(val.setScale(2, RoundingMode.HALF_UP));
        result.append(strVal);
        if (strVal.length() > 1) {
            char[] vals = strVal.toCharArray();
            if ((vals[vals.length - 2] == ',') || (vals[vals.length - 2] == '.')) {
                result.append("0");
            }
        }
        return result.toString();
    }

    @Nullable
    public String getPriceText() {
        if (price == null) {
            return null;
        }
        return NumberFormat.getInstance(Locale.getDefault()).format(price);
    }

    /**
     * The "Cont" suffix keeps the continuation taximeter's key in TaximeterStore distinct from the
     * order's key built by getOrderTitle.
     */
    public String getContinuationTitle() {
        return orderId + " " + orderNumber + "Cont";
    }

    @Nullable
    public String getPriceLabel() {
        if (fixedPrice == null) {
            return null;
        }


        // priceType must be non-null whenever fixedPrice is set, because a switch on a null String
        // throws NullPointerException. Unknown types get no prefix.
        switch (priceType) {
            case "fixed":
                return "= " + formatMoney(fixedPrice);
            case "minimum":
                // The prefix is the greater-than-or-equal sign.
                return "\u2265 " + formatMoney(fixedPrice);
            case "approximate":
                return "~ " + formatMoney(fixedPrice);
            default:
                return formatMoney(fixedPrice);
        }
    }

    @Nullable
    public String getModifierText() {
        if (modifier == null) {
            return null;
        }
        // modifier.type must be non-null for this switch. Negative additions and multipliers below
        // 1 give no text.
        switch (modifier.type) {
            case "add":
                if (modifier.value.floatValue() < 0.0F) {
                    return null;
                }
                return formatMoney(modifier.value);
            case "multiply":
                // Converts a multiplier to a percentage increase. For example, 1.15 gives 0.15,
                // then 15, then "15.00", which becomes "15%"; 1.125 gives "12.50%", because only
                // an exact ".00" is stripped.
                BigDecimal rem = modifier.value.subtract(BigDecimal.ONE);
                if (rem.floatValue() < 0.0F) {
                    return null;
                }
                BigDecimal percent = rem.multiply(new BigDecimal(100));
                return percent.setScale(2, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).toString().replace(",00", "").replace(".00", "") + "%";
            default:
                return null;
        }
    }

    @Nullable
    public String getDiscountText() {
        // No text without a fixed price or when discounts are switched off.
        if (fixedPrice == null || (discountDisabled != null && discountDisabled)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        if (discountPercent != null) {
            result.append(discountPercent.toString()).append("%");
        }
        if (surcharge != null) {
            // The separator is added only when both parts exist. For example, percent 10,
            // surcharge 50 and mode "sum" give "10% + 50.00"; any other mode gives "10% / 50.00".
            if (discountMode != null && discountPercent != null) {
                result.append("sum".equals(discountMode) ? " + " : " / ");
            }
            result.append(formatMoney(surcharge));
        }
        String resultString = result.toString();
        // A lone zero surcharge formats as "0" and counts as no discount, so null is returned.
        if (resultString.isEmpty() || resultString.equals("0")) {
            return null;
        }
        return resultString;
    }

    @Nullable
    public String getDistanceText() {
        // Rounds to one decimal and strips a ".0" or ",0". For example, 12.34 gives "12.3", and
        // 12.04 gives "12.0", which becomes "12".
        return route == null
                ||
                route.distance == null
                ?
                null
                :
                new BigDecimal(route.distance.doubleValue())
                        .setScale(1, RoundingMode.HALF_UP).toString().replace(",0", "").replace(".0", "");
    }

    @Nullable
    public String getDistanceKmText() {
        return distanceKm == null
                ?
                null
                :
                new BigDecimal(distanceKm.doubleValue())
                        .setScale(1, RoundingMode.HALF_UP).toString().replace(",0", "").replace(".0", "");
    }

    public float[] getCoordinates() {

        try {
            // Any failure here, such as an empty list or a null address point, is caught and
            // printed. lastCoordinates then keeps its earlier value.
            lastCoordinates = addressPoints.get(0).getAddressPoint().point.coordinates;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Falls back to the device location only when no coordinates were ever found. The array
        // keeps the same longitude-first layout.
        if (lastCoordinates == null) {
            Location currentLocation = locationMonitor.getLastLocation();
            if (currentLocation != null) {
                lastCoordinates = new float[2];
                lastCoordinates[1] = (float) currentLocation.getLatitude();
                lastCoordinates[0] = (float) currentLocation.getLongitude();
            }
        }
        return lastCoordinates;
    }

    public String getOrderTitle() {
        return orderId + " " + orderNumber;
    }
    public String getDisplayTitle() {   return showExtended ? getContinuationTitle() : getOrderTitle();  }

    public long getReserveStartMillis() {

        // Needs a non-null reservationTime. For example, a reservation at 12:00 with 30 + 5
        // minutes gives a start of 11:25.
        return reservationTime.getMillis() - (reserveMinutes + delayMinutes) * 60 * 1000;
    }

    public boolean isNotCash() {
        return !"cash".equals(paymentMethod);
    }

    /**
     * Answers true whenever the check can't be made: no fix, a fix older than one hour (3,600,000
     * ms), no coordinates, or a first point with no address data. It expects a non-empty
     * addressPoints list, since the coordinates may come from the device while get(0) is still
     * called.
     */
    public boolean isNearFirstPoint() {
        Location currentLocation = locationMonitor.getLastLocation();
        if (currentLocation == null || TimeUtils.instance.getCurrentMillis() - currentLocation.getTime() > 3600000)
            return true;
        float[] polygon = getCoordinates();
        Location endLocation = polygon == null ? null : new Location("");
        if (polygon != null) {
            //noinspection ConstantConditions
            endLocation.setLatitude(polygon[1]);
            endLocation.setLongitude(polygon[0]);
        }
        if (endLocation == null)
            return true;

        if (addressPoints.get(0).getAddressPoint() == null)
            return true;

        float distance = currentLocation.distanceTo(endLocation);
        float thresholdMeters = ((AppComponent2) App.instance.getAppComponent()).getAppConfig().getMaxDistanceForWaiting();
        // A threshold of 0 turns the check off. Otherwise the driver counts as near only when
        // strictly closer than the threshold.
        if (thresholdMeters != 0 && !(distance < thresholdMeters))
            return false;
        return true;
    }

    public boolean isSpecialService() {
        return serviceType == 3 || hasExtraService;
    }

    public boolean isLateWait() {
        // True once an order in state 7 has reached the start of its reserve window.
        return state == 7 &&
                TimeUtils.instance.getCurrentMillis() - getReserveStartMillis() >= 0;
    }

    /**
     * Returns null without a tariff or coordinates. The zone of the first point is recorded as
     * tariffZoneId, so later updateTariffsForLocation calls only react when the driver leaves that
     * zone. The new taximeter is given the initial parameters with the current time.
     */
    public TrackingController startCalculation(WS_TariffDTO tariffDto, String trackId) {
        float[] coordinates = getCoordinates();
        if (tariffDto == null || coordinates == null) {
            return null;
        }
        float latitude = (float) coordinates[1];
        float longitude = (float) coordinates[0];
        Tariff tariffParams = buildTariffParams(tariffDto, latitude, longitude);
        tariffZoneId = driverState.geofenceIndex.findGeometryId(latitude, longitude, tariffDto.conditions);
        TrackingController taximeter = TaximeterStore.getInstance().createTaximeter(trackId, tariffParams);
        if (taximeter != null) {
            taximeter.onUpdate(tariffParams, TimeUtils.instance.getCurrentMillis());
        }
        return taximeter;
    }

    private Tariff buildTariffParams(WS_TariffDTO tariffDf, float latitude, float longitude) {
        ClassicTariff params = new ClassicTariff();
        long regionId = driverState.geofenceIndex.findGeometryId(latitude, longitude, tariffDf.conditions);
        // This choice reads the order's own tariff and lastTariffCheck, not the tariffDf argument.
        // Only the zone lookup and the cost values come from tariffDf.
        boolean useCondition = tariff != null && tariff.typeId == 1
                && lastTariffCheck != null && lastTariffCheck.total != null
                && lastTariffCheck.isComplete();
        boolean disableFixMin = lastTariffCheck != null && lastTariffCheck.findItem(20) != null;
        // This branch clears the distance and time cost zones and the start fee and uses a fixed
        // speed limit of 10, so only the idle cost and the minimal value come from the tariff.
        if (useCondition || disableFixMin) {
            params.perKm = 0;
            params.perMinute = 0;
            params.distanceZones = new Tariff2();
            params.timeZones = new Tariff2();
            params.waitPerMinute = tariffDf.getCostIdle(regionId);
            params.freeWaitSeconds = 1;
            params.speedLimit = 10;
            params.nightRate = tariffDf.getMinimalka(regionId);
            params.roundTo = 0;
            params.startFee = 0;
        } else {
            params.perKm = 0;
            params.perMinute = 0;
            params.distanceZones = new Tariff2(tariffDf.getCostDist(regionId));
            params.timeZones = new Tariff2(tariffDf.getCostTime(regionId));
            params.waitPerMinute = tariffDf.getCostIdle(regionId);

            WS_GeometryConditions cond = tariff != null ? tariff.findCondition(regionId) : null;
            // A calc type of 3 gives 0, and any other gives 1. The condition found in the order's
            // tariff for this region takes precedence over the DTO's own calc type.
            params.freeWaitSeconds = !(cond != null ? cond.calcTypeId == 3 : tariffDf.getCalcType(regionId) == 3) ? 1 : 0;
            params.speedLimit = tariffDf.getSpeedLimit();
            params.nightRate = tariffDf.getMinimalka(regionId);
            params.roundTo = 0;
            // Encodes the minimal-cost type as 2 when nonzero and 1 otherwise.
            params.startFee = tariffDf.getMinimalkaType(regionId) != 0 ? 2 : 1;
        }
        params.regionId = regionId;
        return params;
    }

    // Re-applies tariff parameters to running taximeters when the geometry zone changes.
    void updateTariffsForLocation(double latitude, double longitude) {
        if (tariff != null) {
            float latitude1 = (float) latitude;
            float longitude1 = (float) longitude;
            long zoneId = driverState.geofenceIndex.findGeometryId(latitude1, longitude1, tariff.conditions);

            // Zone ids are updated only when a taximeter received the new parameters. With no
            // taximeter running, the change is detected again on the next update. The continuation
            // taximeter is refreshed here only when nextTariff is set.
            if (zoneId != tariffZoneId) {
                TrackingController taximeter = TaximeterStore.getInstance().getTaximeter(getOrderTitle());
                if (taximeter != null) {
                    taximeter.handleEvent(buildTariffParams(tariff, latitude1, longitude1));
                    tariffZoneId = zoneId;
                }
                TrackingController continuationTaximeter = TaximeterStore.getInstance().getTaximeter(getContinuationTitle());
                if (continuationTaximeter != null && nextTariff != null) {
                    continuationTaximeter.handleEvent(buildTariffParams(nextTariff, latitude1, longitude1));
                }
            }
        }
        // The continuation tariff is tracked against its own geometry and its own recorded zone.
        // When both zones change in one call, the continuation taximeter can receive parameters
        // twice.
        if (nextTariff != null) {
            float latitude1 = (float) latitude;
            float longitude1 = (float) longitude;
            long zoneId = driverState.geofenceIndex.findGeometryId(latitude1, longitude1, nextTariff.conditions);
            // As above, the recorded zone only advances once a continuation taximeter exists to
            // take the new parameters.
            if (zoneId != nextTariffZoneId) {
                TrackingController taximeter = TaximeterStore.getInstance().getTaximeter(getContinuationTitle());
                if (taximeter != null) {
                    taximeter.handleEvent(buildTariffParams(nextTariff, latitude1, longitude1));
                    nextTariffZoneId = zoneId;
                }
            }
        }
    }
}
