/*
 * Enumerates four results a location check can report, from OK to ERROR.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

enum class LocationCheckResult {
    OK,
    BAD_ACCURACY,
    FAKE_GPS,
    ERROR
}
