package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the call to the dispatcher was put through.
 */
public final class BusConnectWithDispatcherSuccess {
}
