/*
 * Actions QiwiBillView calls: send a payment for a phone and sum, or go back.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface QiwiBillViewModelApi : RibModel {
    fun sendQiwiPayment(phone: String, sum: String)
    fun goBack()
}
