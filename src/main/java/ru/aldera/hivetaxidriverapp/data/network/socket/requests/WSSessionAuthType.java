package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

/**
 * Marks the requests of the auth handshake, which WSConnector sends before the session is ready.
 */
public interface WSSessionAuthType {
}
