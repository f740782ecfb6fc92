/*
 * Defines what the transfer screen's model exposes: three flows for transfer state, input errors
 * and confirmations, plus the user actions that feed them.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface TransferMoneyView2 : RibModel {
    val transferFlow: Flow<PaymentTransferState?>
    fun onForward()
    fun onBack()
    fun confirmTransfer()
    fun cancelValidation()
    val errorFlow: Flow<TransferError>
    val confirmFlow: Flow<Any>
    fun onNextClick(amount: String?, driver: String?)
    fun detachRouter()
}
