/*
 * Defines what the order-finish interactor offers its model consumer: the current order, the
 * reestimate stream, the bonus state flow, the payment queries and the user actions.
 * OrderFinishInteractor implements it.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.bonuses.Bonuses

interface OrderFinishInteractorInput: RibModel {
    val order: RideOrder?
    val reestimates: Flow<WS_OrderReestimate>
    fun showPayment()
    fun applyBonuses()
    fun goBack()
    fun isOnlinePaymentAvailable(): Boolean
    fun getPaymentMethod(): String
    fun completeOrder()
    fun getStateFlow(): Flow<Bonuses?>

}
