/*
 * Computes today's sunrise and sunset as integers of hours*100 plus minutes, from a latitude and
 * longitude or, when either is null, from a reference city picked by the device's standard
 * time-zone hour offset. The constructor reads the calendar once, runs the same solar calculation
 * twice with different longitude and hour-angle terms, and stores the results in the public final
 * sunrise and sunset fields. There are no other methods.
 */
package ru.aldera.hivetaxidriverapp.orderprogress;

import java.util.Calendar;

public final class TimeWindow {

    /**
     * Fallback positions, chosen by ordinal: indices 0 to 13 serve offsets 0 to +13 hours and 14
     * to 26 serve -1 to -13, so reordering the constants changes the city chosen.
     */
    private enum City {
        BIRMINGHAM(52.489471, -1.898575),
        SALZBURG(47.811195, 13.033229),
        MINSK(53.893009, 27.567444),
        MOSCOW(55.751244, 37.618423),
        BAKU(40.409264, 49.867092),
        EKATERINBURG(56.833332, 60.583332),
        OMSK(54.983334, 73.366669),
        NOVOSIBIRSK(55.018803, 82.933952),
        ULAANBAATAR(47.92123, 106.918556),
        SEOUL(37.5326, 127.024612),
        VLADIVOSTOK(43.1737387, 132.0064506),
        PORT_VILA(-17.734818, 168.322021),
        ANADYR(64.73424, 177.5103),
        NUKUALOFA(-21.136065, -175.208939),
        COPENHAGEN(55.62075, 12.650462),
        FERNANDO_DE_NORONHA(-3.853808, -32.423786),
        BUENOS_AIRES(-38.990837, -61.260006),
        BRIDGETOWN(13.113222, -59.598808),
        PORT_AU_PRINCE(18.533333, -72.333336),
        GUATEMALA(14.628434, -90.522713),
        YUKON(64.0, -135),
        PITCAIRN_ISLANDS(-25.066668, -130.100006),
        GAMBIER_ISLANDS(-23.340998636, -134.471331448),
        COOK_ISLANDS(-18.857952, -159.785278),
        NIUE(-19.054445, -169.867233),
        BAKER_ISLAND(0.190165906, -176.474331436);

        final double latitude;
        final double longitude;

        City(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * abd, lgTd and h begin as constants and are multiplied in the constructor by latitude,
     * longitude and hour offset respectively, so their starting values only hold until then.
     */
    private double abd = 0.0174533;
    private double lgTd = 0.0174533;
    private final int dOfY;
    private double h = 0.261799;
    /**
     * Encoded as hours*100 plus minutes, e.g. 6:45 is stored as 645.
     */
    public final int sunrise;
    public final int sunset;

    /**
     * @param latitude   широта
     * @param longtitude долгота
     */
    public TimeWindow(Double latitude, Double longtitude) {
        double lt;
        double lg;
        Calendar cal = Calendar.getInstance();
        // ZONE_OFFSET is the raw standard offset in milliseconds; daylight saving is kept
        // separately in DST_OFFSET and is not included.
        int ss = cal.get(Calendar.ZONE_OFFSET);
        double cv = 100000.0;
        // Dividing by 100000 and then 36 divides by 3,600,000, giving whole hours: +3h (10,800,000
        // ms) gives 3, and +5:30 gives 5.5, truncated to 5.
        int lt12th = (int) (ss / cv / 36.0);
        if (latitude != null && longtitude != null) {
            lt = latitude;
            lg = longtitude;
        } else {
            City city;
            switch (lt12th) {
                case -1:
                    city = City.values()[14];
                    break;
                case -2:
                    city = City.values()[15];
                    break;
                case -3:
                    city = City.values()[16];
                    break;
                case -4:
                    city = City.values()[17];
                    break;
                case -5:
                    city = City.values()[18];
                    break;
                case -6:
                    city = City.values()[19];
                    break;
                case -7:
                    city = City.values()[20];
                    break;
                case -8:
                    city = City.values()[21];
                    break;
                case -9:
                    city = City.values()[22];
                    break;
                case -10:
                    city = City.values()[23];
                    break;
                case -11:
                    city = City.values()[24];
                    break;
                case -12:
                    city = City.values()[25];
                    break;
                case -13:
                    city = City.values()[26];
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    // Non-negative offsets index directly, e.g. 3 picks MOSCOW at index 3.
                    city = City.values()[lt12th];
                    break;
                // Offsets beyond +13 or below -13 fall back to index 0.
                default:
                    city = City.values()[0];
                    break;
            }
            lt = city.latitude;
            lg = city.longitude;
        }
        dOfY = cal.get(Calendar.DAY_OF_YEAR);
        abd *= lt;
        lgTd *= lg;
        h *= lt12th;
        double BR = (1.5708 - lgTd) / 6.28319 + dOfY;
        double hmd = BR * 0.017202 - 0.0574039 + Math.sin(BR * 0.017202 - 0.0574039) * 0.0334405 + Math.sin(2.0 * (BR * 0.017202 - 0.0574039)) * 0.000349066 + 4.93289;
        // These loops bring hmd into [0, 6.28319), the range the quadrant tests below rely on.
        while (hmd < 0.0) {
            hmd += 6.28319;
        }
        while (!(hmd < 6.28319)) {
            hmd -= 6.28319;
        }
        double RAq = hmd / 1.5708;
        double RAB2 = RAq - (int) RAq;
        // When hmd is an exact multiple of 1.5708, it is nudged slightly so the tangent below is
        // not taken exactly at a quarter turn.
        if (RAB2 == 0.0) {
            hmd += 0.00000484814;
        }
        // atan2 with 1.0 returns an angle in (-pi/2, pi/2); the additions below move RA into the
        // quadrant that hmd lies in.
        double RA = Math.atan2(0.91746 * (Math.sin(hmd) / Math.cos(hmd)), 1.0);
        if (hmd > 4.71239) {
            RA += 6.28319;
        } else if (hmd > 1.5708) {
            RA += 3.14159;
        }
        double sindDEC = 0.39782 * Math.sin(hmd);
        // cosdDEC is sqrt(1 - sin^2), so DEC becomes the angle whose sine is sindDEC.
        double cosdDEC = Math.sqrt(-sindDEC * sindDEC + 1.0);
        double DEC = Math.atan2(sindDEC / cosdDEC, 1.0);
        // If cosH falls outside [-1, 1], the square root below gives NaN. NaN passes both wrap
        // loops and casts to 0, so the stored time becomes 0.
        double cosH = (-0.0145439 - Math.sin(abd) * Math.sin(DEC)) / (Math.cos(abd) * Math.cos(DEC));
        // The atan2 term is the arcsine of cosH, so 1.5708 minus it is the arccosine; here it is
        // also subtracted from 6.28319.
        double H = 6.28319 - (1.5708 - Math.atan2(cosH / Math.sqrt(-cosH * cosH + 1.0), 1.0));
        double T = H + RA - BR * 0.0172028 - 1.73364 - lgTd;
        // Adding h, which is scaled by the hour offset, moves the result from universal time to
        // local standard time.
        double UT = T + h;
        while (UT < 0.0) {
            UT += 6.28319;
        }
        while (UT >= 6.28319) {
            UT -= 6.28319;
        }
        // UT now lies in [0, 6.28319), and 6.28319 * 3.81972 is about 24, so this scales it into
        // hours.
        UT *= 3.81972;
        int hm = (int) UT;
        // Minutes are rounded to the nearest whole minute: UT 6.75 gives 6*100 + (int)(45 + 0.5) =
        // 645.
        this.sunrise = hm * 100 + (int) ((UT - hm) * 60.0 + 0.5);

        // The second pass repeats the first with a 3*pi/2 longitude term and H without the 2*pi
        // offset, giving sunset.
        BR = (4.71239 - lgTd) / 6.28319 + dOfY;
        hmd = BR * 0.017202 - 0.0574039 + (Math.sin(BR * 0.017202 - 0.0574039) * 0.0334405
                + Math.sin(2.0 * (BR * 0.017202 - 0.0574039)) * 0.000349066 + 4.93289);
        while (hmd < 0.0) {
            hmd += 6.28319;
        }
        while (!(hmd < 6.28319)) {
            hmd -= 6.28319;
        }
        RAq = hmd / 1.5708;
        RAB2 = RAq - (int) RAq;
        if (RAB2 == 0.0) {
            hmd += 0.00000484814;
        }
        RA = Math.atan2(0.91746 * (Math.sin(hmd) / Math.cos(hmd)), 1.0);
        if (hmd > 4.71239) {
            RA += 6.28319;
        } else if (hmd > 1.5708) {
            RA += 3.14159;
        }
        sindDEC = 0.39782 * Math.sin(hmd);
        cosdDEC = Math.sqrt(-sindDEC * sindDEC + 1.0);
        DEC = Math.atan2(sindDEC / cosdDEC, 1.0);
        cosH = (-0.0145439 - Math.sin(abd) * Math.sin(DEC)) / (Math.cos(abd) * Math.cos(DEC));
        H = 1.5708 - Math.atan2(cosH / Math.sqrt(-cosH * cosH + 1.0), 1.0);
        T = H + RA - BR * 0.0172028 - 1.73364 - lgTd;
        UT = T + h;
        while (UT < 0.0) {
            UT += 6.28319;
        }
        while (UT >= 6.28319) {
            UT -= 6.28319;
        }
        UT *= 3.81972;
        hm = (int) UT;
        this.sunset = hm * 100 + (int) ((UT - hm) * 60.0 + 0.5);
    }
}
