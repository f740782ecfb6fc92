/*
 * Turns a point chosen on the map into an address object and passes it straight to the callback
 * given at creation.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class MapPointSelector {

    private final Context context = ((AppComponent2) App.instance.getAppComponent()).getContext();
    private final ApiProvider apiProvider = ((AppComponent2) App.instance.getAppComponent()).getNetwork();
    private LatLng selectedPoint;
    private AddressCallback callback;

    private MapPointSelector(AddressCallback callback) {
        this.callback = callback;
    }

    public static MapPointSelector create(AddressCallback callback) {
        return new MapPointSelector(callback);
    }

    public void onPointSelected(LatLng point) {
        selectedPoint = point;
        if (point != null) {
            String[] strings = AppConstants.strings;
        }
        // The point is wrapped with the localized default address label and handed to the callback
        // synchronously on the caller's thread. A null point is passed through inside the address,
        // but the callback itself must be non-null.
        WS_Address wsAddress = new WS_Address(point, context.getString(R.string.WS_o_a_adress_point_default));

        callback.onAddressReady(wsAddress);
    }

    public interface AddressCallback {
        void onAddressReady(WS_Address place);
    }
}
