package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * An event posted on the {@link HiveBus}: the server answered a route edit; error is null on
 * success.
 */
public final class BusOrderEditRoute {
    public final ServerError error;

    public BusOrderEditRoute(ServerError error) {
        this.error = error;
    }
}
