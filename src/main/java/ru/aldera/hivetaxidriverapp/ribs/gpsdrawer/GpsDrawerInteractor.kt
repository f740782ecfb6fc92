/*
 * Contract the GPS drawer view uses: commands that select the location source, a start timestamp,
 * and four flows the view collects and renders.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface GpsDrawerInteractor : RibModel {
    fun selectGps()
    fun selectGoogle()
    fun getStartTimeMillis(): Long

    fun observeGpsStatus(): Flow<LocationCheckResult>
    fun observeTimeText(): Flow<String>
    fun observeLocation(): Flow<LocationData>
    fun observeSourceChange(): Flow<GpsSourceEvent>
}
