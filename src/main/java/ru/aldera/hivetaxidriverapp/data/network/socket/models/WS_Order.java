/*
 * Gson model of an order received over the socket. Nearly every field is boxed, so a value missing
 * from the message stays null and readers must check for it; only the id is primitive and becomes
 * 0 when absent. Dates and times arrive as strings and are left unparsed. Nested models carry the
 * route, parameters, client, contact, call and message state.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public final class WS_Order {

    @SerializedName("id") public long id;
    @SerializedName("status") public Integer status;
    @SerializedName("costType") public String costType;
    @SerializedName("indicateDt") public String indicateDt;
    @SerializedName("time") public String time;
    @SerializedName("preorder") public Boolean preorder;
    @SerializedName("sourceId") public Integer sourceId;
    @SerializedName("driverConfirmPreorderMinutes") public Long driverConfirmPreorderMinutes;
    @SerializedName("driverBeginConfirmPreorderMinutes") public Long driverBeginConfirmPreorderMinutes;
    @SerializedName("driverBeingLateStartTime") public String driverBeingLateStartTime;
    @SerializedName("distance") public Double distance;
    @SerializedName("contact") public WS_Contact contact;
    @SerializedName("departmentId") public Long departmentId;
    @SerializedName("driverCost") public BigDecimal driverCost;
    @SerializedName("clientCost") public BigDecimal clientCost;
    @SerializedName("parameters") public WS_OrderParameters parameters;
    @SerializedName("route") public WS_Route route;
    @SerializedName("carOptions") public List<WS_TariffOption> carOptions;
    @SerializedName("messageState") public WS_MessageState messageState;
    @SerializedName("driverTariff") public DriverTariff driverTariff;
    @SerializedName("callState") public WS_NotificationStatus callState;
    @SerializedName("loyaltyProgram") public LoyaltyProgramDataDTO loyaltyProgram;
    @SerializedName("lastChangeStatusDt") public String lastChangeStatusDt;
    @SerializedName("panicDt") public String panicDt;
    /**
     * The JSON key is declineAllowed while the Java name differs. Renaming the field keeps the
     * mapping, but changing the annotation breaks it.
     */
    @SerializedName("declineAllowed") public Boolean isDeclineAllowed;
    @SerializedName("client") public WS_Client client;
    @SerializedName("routeModificationAllowed") public Boolean routeModificationAllowed;
    @SerializedName("costModifier") public ModifierValue costModifier;
    @SerializedName("paymentType") public String paymentType;
    @SerializedName("distanceFromDriver") public Boolean distanceFromDriver;

    /**
     * The driver's tariff terms as received: an operation code, a fixed amount, a percent and an
     * undefined flag, all optional. The class only holds them; nothing here combines them.
     */
    public static final class DriverTariff {
        @SerializedName("op") public String op;
        @SerializedName("fixed") public BigDecimal fixed;
        @SerializedName("percent") public BigDecimal percent;
        @SerializedName("undefined") public Boolean undefined;
    }
}
