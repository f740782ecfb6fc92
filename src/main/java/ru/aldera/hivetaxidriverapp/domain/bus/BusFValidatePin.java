package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * An event posted on the {@link HiveBus}: reply to the PIN sign-in; error is null on success.
 */
public final class BusFValidatePin {
    public final ServerError error;

    public BusFValidatePin(ServerError error) {
        this.error = error;
    }
}
