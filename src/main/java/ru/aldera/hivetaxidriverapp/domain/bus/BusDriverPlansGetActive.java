package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;

/**
 * An event posted on the {@link HiveBus}: the driver's active plan; null when none is active.
 */
public final class BusDriverPlansGetActive {
    public final WS_ActivationInfo ws_activationInfo;

    public BusDriverPlansGetActive(WS_ActivationInfo ws_activationInfo) {
        this.ws_activationInfo = ws_activationInfo;
    }
}
