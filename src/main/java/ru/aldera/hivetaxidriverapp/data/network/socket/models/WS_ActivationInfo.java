/*
 * Gson model of a driver plan activation, with two display helpers: one gives the time left until
 * the end date as text, the other tells whether any plan detail fields are present.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.ribs.h.TimeFormatter;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class WS_ActivationInfo {

    @SerializedName("activationId") public String activationId;
    @SerializedName("driverPlanId") public String driverPlanId;
    @SerializedName("driverPlanName") public String driverPlanName;
    @SerializedName("driverPlanDescription") public String driverPlanDescription;
    @SerializedName("driverPlanCost") public BigDecimal driverPlanCost;
    @SerializedName("driverPlanTimeBoundary") public String driverPlanTimeBoundary;
    @SerializedName("driverPlanOrderCountBoundary") public Integer driverPlanOrderCountBoundary;
    @SerializedName("ordersLeft") public Integer ordersLeft;
    @SerializedName("endDate") public String endDate;

    /**
     * Returns null when no end date was sent, otherwise the remaining time. Millisecond remainders
     * are dropped by the division, e.g. an end 90 500 ms ahead gives formatDuration(90), and an
     * end already reached gives "--".
     */
    public String getEndDate() {
        if (endDate == null)
            return null;

        // withOffsetParsed keeps the offset written in the string rather than converting to the
        // default zone; the instant in milliseconds is the same either way, so the difference
        // below is unaffected.
        final DateTime endTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(endDate);
        final long timeMillis = endTime.getMillis() - TimeUtils.instance.getCurrentMillis();

        return timeMillis <= 0 ? "--" : TimeFormatter.formatDuration(timeMillis / 1000);
    }

    /**
     * True if at least one of the four plan detail fields arrived; name and ids are not
     * considered, and all four null gives false.
     */
    public boolean isEnabledAddList() {
        return driverPlanDescription != null || driverPlanCost != null || driverPlanTimeBoundary != null || driverPlanOrderCountBoundary != null;
    }
}
