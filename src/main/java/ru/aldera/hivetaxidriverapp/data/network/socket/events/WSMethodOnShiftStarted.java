/*
 * Applies the start of a shift: the shift's car id becomes current and the driver is marked
 * active, the call sign of the matching car in the driver state's car list is copied into the
 * email field, active plans are requested from the server, and the shift-started event is posted.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Shift;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;

public final class WSMethodOnShiftStarted extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        DriverState driverState = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
        // The shift's car becomes the current car.
        driverState.carId = params.carId;
        driverState.active = true;

        // If no car in the list has the shift's id, email keeps its previous value; if several
        // match, the last one wins.
        for (WS_Car car : ((AppComponent2) App.instance.getAppComponent()).getDriverState().getCars()) {
            if(params.carId == car.id) {
                ((AppComponent2) App.instance.getAppComponent()).getDriverState().email = car.callSign;
            }
        }

        WSDriverPlansGetActive.request();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusShiftStarted());
    }

    @SerializedName("params")
    WS_Shift params;
}
