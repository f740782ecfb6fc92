package ru.aldera.hivetaxidriverapp.data.network.rest.track;

/**
 * Reply to a track upload; its content is not read.
 */
public final class RespTrack {
}
