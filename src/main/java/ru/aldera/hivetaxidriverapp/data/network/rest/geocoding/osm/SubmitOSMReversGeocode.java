package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm;

/**
 * Reply of the reverse geocoding call; no field of it is read.
 */
public final class SubmitOSMReversGeocode {
}
