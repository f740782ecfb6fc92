/*
 * Holds the parameters of a classic tariff, mapped by Gson through short serialized keys on top of
 * the shared Tariff fields. The no-argument constructor sets minFare to 2. normalize turns the
 * deprecated startFeeFloat and waitFeeFloat values into distance and time zone tables. The copy
 * constructor clones most fields into a new instance. TaximeterSnapshot reads speedLimit,
 * freeWaitSeconds and the zone tables on every metering step, and calls normalize when the
 * distance table is missing.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.google.gson.annotations.SerializedName;

public final class ClassicTariff extends Tariff {

    @SerializedName("a1")
    public int startFee;

    @SerializedName("a2")
    public float perKm;

    @SerializedName("a3")
    public int perMinute;

    @SerializedName("a4")
    public float nightRate;

    @SerializedName("a5")
    public Float startFeeFloat; // deprecated

    @SerializedName("a6")
    public Float waitFeeFloat; // deprecated

    @SerializedName("a7")
    public float waitPerMinute;

    @SerializedName("a8")
    public int roundTo;

    @SerializedName("a9")
    public int freeWaitSeconds;

    @SerializedName("a10")
    public int nightStart;

    @SerializedName("a11")
    public int speedLimit; // -1 — выключен

    @SerializedName("a12")
    public Tariff2 distanceZones; // km

    @SerializedName("a13")
    public Tariff2 timeZones; // minutes

    @SerializedName("a14")
    public Long regionId;

    // Trip-wide values that a zone change keeps from the trip's earlier tariff (TripMeter).
    @SerializedName("a15")
    public float includedDistance;

    @SerializedName("a16")
    public float includedTime;

    @SerializedName("a17")
    public float discount;

    @SerializedName("a18")
    public float markup;

    /**
     * A missing region id reads as 0.
     */
    long getRegionId() {
        return regionId != null ? regionId : 0;
    } // getRegionId;

    public ClassicTariff() {
        super();
        minFare = 2;
    } // ClassicTariff;

    /**
     * @return this
     */
    public Tariff normalize() {
        // Runs when either minFare or distanceZones is absent, and then resets minFare to 2 even
        // if only the table was missing. The deprecated values are nulled after conversion, so
        // Gson leaves them out of later output.
        if (minFare == null || distanceZones == null) {
            minFare = 2;
            distanceZones = new Tariff2(startFeeFloat);
            timeZones = new Tariff2(waitFeeFloat);
            startFeeFloat = null;
            waitFeeFloat = null;
        }
        return this;
    }

    /** Copy constructor. */
    public ClassicTariff(ClassicTariff src) {
        super();
        title = src.title == null ? "" : src.title;
        version = src.version;
        startFee = src.startFee;
        perKm = src.perKm;
        perMinute = src.perMinute;
        // Zone tables are shared by reference, not copied. id, includedDistance, includedTime,
        // discount and markup are not carried over and keep their defaults.
        distanceZones = src.distanceZones;
        timeZones = src.timeZones;
        waitPerMinute = src.waitPerMinute;
        freeWaitSeconds = src.freeWaitSeconds;
        nightStart = src.nightStart;
        speedLimit = src.speedLimit;
        nightRate = src.nightRate;
        roundTo = src.roundTo;
        minFare = src.minFare;
        regionId = src.regionId;
    } // ClassicTariff:copy;

    @Override
    public String getType() {
        return "classic";
    } // getType;

} // ClassicTariff;
