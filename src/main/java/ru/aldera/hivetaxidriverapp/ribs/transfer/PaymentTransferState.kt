/*
 * Holds a transfer-begin reply: recipient details, the transfer id, or an error code.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

class PaymentTransferState(
    val name: String?,
    callsign: String?,
    amount: Float?,
    val transferId: String?,
    val errorCode: Int?
)
