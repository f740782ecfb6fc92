/*
 * Holds one route stop for display. It keeps a raw address string, an optional server address
 * point with coordinates and entrance info, a name that includes the city, a sort order and a
 * pickup-point flag. The getters derive display text and map position from whatever has been set
 * and fall back when parts are missing. The setters fill the item in after construction.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class AddressItem {

    /**
     * Resolved from the application component when the item is built, so App.instance must already
     * be set up; it is used only to read string resources.
     */
    private final Context context = ((AppComponent2) App.instance.getAppComponent()).getContext();
    private int order = 0;
    private final String rawAddress;
    private WS_AddressPoint addressPoint;
    public String label;
    private boolean hasPickupPoint = false;
    private String infoWithCity;

    public AddressItem(String rawAddress) {
        this.rawAddress = rawAddress;
    }

    @Nullable
    public String getEntranceDetails() {
        if (addressPoint == null || addressPoint.getInfo() == null) return null;
        WS_AddressPoint.Info info = addressPoint.getInfo();
        String strPorch = info.porch;
        String strFlat = info.flat;
        String strComment = info.comment;
        // Each non-empty part is added as label plus value followed by ", ", and the last two
        // characters are dropped at the end. For example, porch "3", an empty flat and comment
        // "gate" give porch label + "3, gate". Returns null when there is no info or all three
        // parts are empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (strPorch != null && !strPorch.isEmpty())
            stringBuilder.append(context.getString(R.string.address_porch)).append(strPorch).append(", ");
        if (strFlat != null && !strFlat.isEmpty())
            stringBuilder.append(context.getString(R.string.address_flat)).append(strFlat).append(", ");
        if (strComment != null && !strComment.isEmpty())
            stringBuilder.append(strComment).append(", ");
        String entering = stringBuilder.toString();
        if (!"".equals(entering))
            return entering.substring(0, entering.length() - 2);
        return null;
    }

    public WS_AddressPoint getAddressPoint() {
        return addressPoint;
    }

    public String getInfoWithCityName() {
        return infoWithCity;
    }

    public LatLng getLatLng() {
        // Coordinates are stored longitude first: index 1 becomes the latitude and index 0 the
        // longitude. Returns null when no point or no coordinates are set.
        if (addressPoint != null && addressPoint.point != null &&
                addressPoint.point.coordinates != null && addressPoint.point.coordinates.length != 0) {
            return new LatLng(addressPoint.point.coordinates[1], addressPoint.point.coordinates[0]);
        }
        return null;
    }

    public int getOrder() {
        return order;
    }

    public String getRawAddress() {
        return rawAddress;
    }

    public String getDisplayName() {
        // Prefers the city-qualified name, then the raw address, then a fixed placeholder, so this
        // never returns null.
        if (infoWithCity != null) return infoWithCity;
        else if (rawAddress != null) return rawAddress;
        else return "<WrongAddressInfo>";
    }

    public String getTypeName() {
        if (addressPoint == null) return null;
        else return addressPoint.typeName;
    }

    public boolean hasPickupPointFlag() {
        return hasPickupPoint;
    }

    public void setAddressPoint(WS_AddressPoint addressPoint) {
        this.addressPoint = addressPoint;
    }

    public void setInfoWithCityName(String infoWithCity) {
        this.infoWithCity = infoWithCity;
    }

    public void setOrder(int value) {
        order = value;
    }

    public void setHasPickupPoint(boolean hasPickupPoint) {
        this.hasPickupPoint = hasPickupPoint;
    }

}
