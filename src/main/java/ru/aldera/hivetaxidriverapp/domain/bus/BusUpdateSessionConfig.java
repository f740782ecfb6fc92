package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus} when the session config should be updated.
 */
public final class BusUpdateSessionConfig {
}
