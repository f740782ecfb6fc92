/*
 * Declares what a taximeter screen needs. It reads order, connection and chat state as flows, and
 * it triggers navigation to routes, order cards, chat and dialogs. TaximeterInteractor implements
 * it.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.taximeter.status.ConnectionStatus

interface TaximeterActions : RibModel {
    val orderId: Long
    val orderIdFlow: Flow<Long>
    /**
     * In TaximeterInteractor this is true only while status holds NETWORK_ERROR.
     */
    fun isNetworkError(): Boolean
    val status: Flow<ConnectionStatus>
    val ordersTrigger: Flow<Any?>
    val refreshTrigger: Flow<Any?>
    val chatJoinedState: Flow<Boolean>
    fun isChatAvailable(): Boolean
    fun requestChatUrl()
    fun isLocationAvailable(): Boolean

    fun openRoute(orderId: Long)
    fun openOrderMap(orderId: Long)
    fun openOrderCard()
    fun handleChatAvailability(orderId: Long, canSendCall: Boolean)
    fun hideTaximeterPanel()
    fun showGpsDialog()
    fun showSettings()
    fun openOrder(orderId: Long)
    fun showIdleNotAvailable()
    fun toggleOrdersDischarging()
    fun navigateByOrdersCount()
    fun closeTaximeter()
}
