package ru.aldera.hivetaxidriverapp.data.network.rest.version;

/**
 * Reply of the version lookup; no field of it is read.
 */
public final class VersionResult {
}
