/*
 * Gson model of an address whose methods assemble display text from its optional parts. Private
 * helpers each format one layer (area and city area, city and settlement, street, house),
 * returning null when their key part is missing. getString and getStringAddressSearch choose among
 * them by which parts are present, and non-empty info text takes priority in both. Several helpers
 * store an empty string into a null short-name field, so building text changes the object. The
 * house, porch and flat labels are read through the application context, so those paths need the
 * app component to be set up.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.demo.R;

public final class WS_Address {

    @SerializedName("id") public Long id;
    @SerializedName("name") public String name;
    @SerializedName("shortName") public String shortName;
    @SerializedName("cityName") public String cityName;
    @SerializedName("settlementName") public String settlementName;
    @SerializedName("streetName") public String streetName;
    @SerializedName("formatted") public String formatted;
    @SerializedName("areaName") public String areaName;
    @SerializedName("areaShortName") public String areaShortName;
    @SerializedName("settlementShortName") public String settlementShortName;
    /**
     * Initialized here so the constructor has a point to fill; the methods below still check it
     * for null before use.
     */
    @SerializedName("point") public final WS_AddressPoint point = new WS_AddressPoint();
    @SerializedName("info") public String info;
    @SerializedName("pickupPointId") public Long pickupPointId;

    /**
     * These fields have no SerializedName, so Gson matches them by their field names.
     */
    public String aokrugName;
    public String aokrugShortName;
    public String cityAreaName;
    public String cityAreaShortName;
    public String regionName;
    public String regionShortName;
    public String cityShortName;
    public Long typeId;

    public static final int ADDRESS_OBJECT_TYPE_UNDEFINED  = 0;
    public static final int ADDRESS_OBJECT_TYPE_REGION     = 1;
    public static final int ADDRESS_OBJECT_TYPE_AOKRUG     = 2;
    public static final int ADDRESS_OBJECT_TYPE_AREA       = 3;
    public static final int ADDRESS_OBJECT_TYPE_CITY       = 4;
    public static final int ADDRESS_OBJECT_TYPE_CITY_AREA  = 5;
    public static final int ADDRESS_OBJECT_TYPE_SETTLEMENT = 6;
    public static final int ADDRESS_OBJECT_TYPE_STREET     = 7;

    /**
     * Builds an address from only a map position and an alias; the position is passed to the point
     * as longitude, then latitude.
     */
    public WS_Address(LatLng point, String alias) {
        this.point.alias = alias;
        this.point.point = new WS_AddressPoint.GjPoint(point.longitude, point.latitude);
    }

    private String getExtName() {
        if (point == null)
            return null;

        return point.extName;
    }

    public String getAlias() {
        if (point == null)
            return null;

        return point.alias;
    }

    /**
     * Looks only at the point's name, not at this address's own name field.
     */
    public boolean isName() {
        return point != null && point.name != null;
    }

    /**
     * Name first, then short name, e.g. area "Central" with no short name gives "Central " with a
     * trailing space. Null when there is no area name, and a null short name is written back as
     * "".
     */
    private String getAreaString() {
        if (areaShortName == null)
            areaShortName = "";

        return (areaName != null) ? areaName + " " + areaShortName : null;
    }

    /**
     * Uses the opposite order to the area string: short name first, then the name.
     */
    private String getCityAreaString() {
        if (cityAreaShortName == null)
            cityAreaShortName = "";

        return (cityAreaName != null) ? cityAreaShortName + " " + cityAreaName : null;
    }

    /**
     * Joins both with a comma when both exist, otherwise returns whichever exists, or null.
     */
    private String getAreaCityArea() {
        final String areaStr = getAreaString();
        final String cityAreaStr = getCityAreaString();

        if (areaStr != null && cityAreaStr != null)
            return areaStr + ", " + cityAreaStr;

        if (areaStr != null)
            return areaStr;
        else
            return cityAreaStr;
    }

    private String getCityString() {
        if (cityShortName == null)
            cityShortName = "";

        return (cityName != null) ? cityShortName + " " + cityName : null;
    }

    private String getSettlementString() {
        if (settlementShortName == null)
            settlementShortName = "";

        return (settlementName != null) ? settlementShortName + " " + settlementName : null;
    }

    /**
     * City comes before settlement, e.g. city "X" with short name "c." and settlement "Y" with
     * short name "v." gives "c. X, v. Y".
     */
    public String getCitySettlementString() {
        final String settlementStr = getSettlementString();
        final String cityStr = getCityString();

        if (settlementStr != null && cityStr != null)
            return cityStr + ", " + settlementStr;

        if (settlementStr != null)
            return settlementStr;
        else
            return cityStr;
    }

    /**
     * Puts the area part in parentheses after the city text, e.g. "c. X (Central )". With no city
     * it gives "(Central )", and null when both are missing.
     */
    private String getCitySettAreaCityArea() {
        final String cityStr = getCitySettlementString();
        final String areaStr = getAreaCityArea();

        if (cityStr != null && areaStr != null)
            return cityStr + " (" + areaStr + ")";

        if (cityStr != null)
            return cityStr;
        else
            return (areaStr != null) ? "(" + areaStr + ")" : null;
    }

    /**
     * Returns "" rather than null when no street field is set. streetName wins over name, and
     * shortName is prefixed with a space, e.g. "st." and "Main" give "st. Main".
     */
    private String getStreetString() {
        if (shortName == null && name == null && streetName == null)
            return "";

        String streetStr = "";

        if (shortName != null)
            streetStr += shortName + " ";

        if (name != null && streetName == null)
            streetStr += name;

        if (streetName != null)
            streetStr += streetName;

        return streetStr;
    }

    /**
     * Returns null when the street text is empty, so house, porch and flat never appear without a
     * street. Otherwise it joins the street, the house string and, only in full view, porch and
     * flat with ", ".
     */
    private String getStreetHomeString(boolean fullView) {
        final Context context = ((AppComponent2) App.instance.getAppComponent()).getContext();
        final List<String> addressPartsArray = new ArrayList<>();
        final String streetStr = getStreetString();

        if (streetStr == null || "".equals(streetStr))
            return null;

        addressPartsArray.add(streetStr);

        String buildingStr = "";

        if (point != null) {
            final WS_AddressPoint.HouseName address = point.getHouseName();

            if (address != null) {
                // House parts are run together with no separators except the localized labels.
                if (address.viewHouse != null)      buildingStr += address.viewHouse;
                if (address.house != null)          buildingStr += address.house;
                if (address.housing != null)        buildingStr += context.getString(R.string.address_housing) + address.housing;
                if (address.building != null)       buildingStr += context.getString(R.string.address_building) + address.building;
                if (address.lit != null)            buildingStr += context.getString(R.string.address_lit) + address.lit;

                if (!buildingStr.isEmpty())
                    addressPartsArray.add(buildingStr);
            }

            // porch & flat
            final WS_AddressPoint.Info address2 = point.getInfo();

            if (address2 != null && fullView) {
                if (address2.porch != null) addressPartsArray.add(context.getString(R.string.address_porch) + address2.porch);
                if (address2.flat != null)  addressPartsArray.add(context.getString(R.string.address_flat) + address2.flat);
            }
        }

        return TextUtils.join(", ", addressPartsArray);
    }

    public String getInfoWithCityName() {
        final String cityStr = getCitySettlementString();
        final String areaStr = getCitySettAreaCityArea();

        if (cityStr == null)
            return info;

        // areaStr cannot be null here, because a non-null city string makes
        // getCitySettAreaCityArea non-null. A closing parenthesis is followed by a space instead
        // of a comma.
        return areaStr + (areaStr.endsWith(")") ? " " : ", ") + info;
    }

    /**
     * Returns the point's own array, and only when it holds at least two values; otherwise null.
     */
    @Nullable
    public float[] getCoordinates() {
        if (this.point != null && this.point.point != null) {
            final float[] coordinates = this.point.point.coordinates;

            if (coordinates.length >= 2)
                return coordinates;
        }

        return null;
    }

    /**
     * Search text is chosen in this order: non-empty info with the city; then street and house
     * without porch or flat, plus any alias in parentheses; then the alias alone; then extName;
     * then "".
     */
    public String getStringAddressSearch() {
        if (info != null && !info.isEmpty())
            return getInfoWithCityName();

        final String streetHome = getStreetHomeString(false);

        if (streetHome != null) {
            if (point != null && point.alias != null) {
                if (point.alias != null)
                    return streetHome + " (" + this.point.alias + ")";
            }

            return streetHome;
        }

        if (getAlias() != null)
            return getAlias();

        if (getExtName() != null)
            return getExtName();

        return "";
    }


    /**
     * With a city, the city-and-area prefix is followed either by the street (porch and flat only
     * in full view) plus any alias in parentheses, or by the alias alone when there is no street.
     * Without a city, the result is the street plus alias, or else a name plus the area in
     * parentheses.
     */
    public String getString(boolean fullView) {

        final String cityStr = getCitySettlementString();
        final String areaStr = getCitySettAreaCityArea();

        if (info != null && !info.isEmpty()) {
            return getInfoWithCityName();
        } else {
            final String streetStr = getStreetHomeString(fullView);

            if (cityStr != null) {
                String address;

                if (streetStr != null) {
                    // A space follows a closing parenthesis and a comma is used otherwise, e.g.
                    // "c. X (Central )" plus "st. Main" gives "c. X (Central ) st. Main".
                    address = areaStr + (areaStr.endsWith(")") || "".equals(streetStr) ? " " : ", ") + streetStr;

                    if (point != null) {
                        if (point.alias != null) {
                            address += (" (" + this.point.alias + ")");
                        }
                    }

                    return address;
                } else {
                    if (point != null) {
                        if (point.alias != null)
                            return areaStr + (areaStr.endsWith(")") || "".equals(point.alias) ? " " : ", ") + point.alias;
                    }

                    return areaStr;
                }
            } else {
                if (streetStr != null) {
                    if (point != null) {
                        if (point.alias != null)
                            return streetStr + " (" + this.point.alias + ")";
                    }

                    return streetStr;
                } else {
                    // extName is checked after the alias, so it replaces the alias when both
                    // exist. With neither, the result is " (area)" or just "".
                    String address = "";

                    if (getAlias() != null)
                        address = getAlias();

                    if (getExtName() != null)
                        address = getExtName();

                    String areaName = getAreaCityArea();

                    if (areaName != null)
                        address += (" (" + areaName + ")");

                    return address;
                }
            }
        }
    }
}
