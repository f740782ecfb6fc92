/*
 * Base class for decoded socket messages, holding the id and optional error that a reply or event
 * may carry. WSConnector calls handle on its executor after parsing. The handle shown here does
 * nothing when there is no error. With an error, it turns known codes into bus events, drops some
 * codes, and reports the rest.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import java.net.ConnectException;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRouteCannotBeCalculated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.IoExecutor;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

public abstract class WSMessage {
    @SerializedName("id")
    public int id;

    @SerializedName("error")
    public ServerError error;

    /**
     * Codes -40925, -100504, -41107 and -10010 are dropped with no action. Codes -32601 and -32603
     * are recorded to Crashlytics as a ConnectException holding the code and message.
     */
    public void handle() {
        HiveBus bus = ((AppComponent2) App.instance.getAppComponent()).eventBus();
        ServerError error = this.error;
        if (error != null) {
            switch (error.code) {
                case -40925:
                    break;
                case -40501:
                    bus.post(new BusRouteCannotBeCalculated(error.message));
                    break;
                case -40923:
                    // A shift-begin error is posted only when the server sent data with it.
                    if (error.data != null) {
                        bus.post(new BusShiftBeginError(error.message, error.data));
                    }
                    break;
                case -40919:
                    bus.post(new BusRestartWsSession());
                    break;
                case -32601:
                case -32603:
                    FirebaseCrashlytics.getInstance().recordException(new ConnectException(error.code + "\n" + error.message));
                    break;
                case -100504:
                case -41107:
                    break;
                case -32599:
                    bus.post(new BusTakeOrderError(error.message));
                    break;
                case -10010:
                    break;
                // Any code not listed is saved as a crash report on the IO executor and also
                // posted to the bus as BusServerError.
                default:
                    IoExecutor.get().submit(() -> {
                        AppUtils.saveCrashReport(error);
                    });
                    bus.post(new BusServerError(error));
                    break;
            }
        }
    }
}
