package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;

/**
 * An event posted on the {@link HiveBus}: a driver plan was activated.
 */
public final class BusDriverPlansActivated {
    public final WS_ActivationInfo ws_activationInfo;

    public BusDriverPlansActivated(WS_ActivationInfo ws_activationInfo) {
        this.ws_activationInfo = ws_activationInfo;
    }
}
