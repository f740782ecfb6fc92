/*
 * Resets local state when the server reports the shift ended: the driver state loses its car, call
 * sign and active flag, the session settings and the taximeter store are cleared, and only then is
 * the shift-ended event posted, so subscribers see the cleared state.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;

public final class WSMethodOnShiftEnded extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        DriverState driverState = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
        // -1 marks that no car is current; WSMethodOnShiftStarted later sets a real id.
        driverState.carId = -1;
        driverState.email = null;
        driverState.active = false;

        ((AppComponent2) App.instance.getAppComponent()).getAppConfig().clearSettings();
        TaximeterStore.getInstance().clearAll();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusShiftEnded());
    }
}
