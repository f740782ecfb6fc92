/*
 * Actions the payments view can request: open Qiwi phone, open Tinkoff, or go back.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface PaymentsInteractor : RibModel {
    fun openQiwiPhone(phoneNumbers: ArrayList<String>, orgId: Long)
    fun navigateBack()
    fun openTinkoff()
}
