/*
 * Actions the late-arrival view calls on its model: send a delay in minutes, or dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface OrderLateArrivalPresenter : RibModel {
    fun sendLateArrival(timeMinutes: Int)
    fun dismiss()
}
