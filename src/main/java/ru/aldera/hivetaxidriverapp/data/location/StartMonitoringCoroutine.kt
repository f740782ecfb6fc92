/*
 * Starting monitoring only delegates to checkState on the LocationMonitor.
 */
package ru.aldera.hivetaxidriverapp.data.location

internal suspend fun LocationMonitor.runStartMonitoring() {
    checkState()
}
