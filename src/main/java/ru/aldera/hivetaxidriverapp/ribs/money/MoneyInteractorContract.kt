/*
 * Declares what the money screen's view side may ask of its interactor: flows of the balance,
 * transactions, payout credentials, payment details and the row to select, plus actions for
 * filtering, loading, fetching details and navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import java.math.BigDecimal

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionModel

interface MoneyInteractorContract : RibModel {

    fun getBalanceFlow(): Flow<BigDecimal?>

    fun requestPaymentDetails(pid: Long)

    fun requestTransactions()

    fun getPaymentDetailsFlow(): Flow<Any?>

    fun getSelectedPositionFlow(): Flow<Int?>

    fun setFilter(filterType: TransactionFilter)

    fun onBackClick()

    fun onTopUpClick()

    fun getTransactionsFlow(): Flow<List<TransactionModel>>

    fun onWithdrawClick()

    fun getHasCredentialsFlow(): Flow<Boolean?>

}
