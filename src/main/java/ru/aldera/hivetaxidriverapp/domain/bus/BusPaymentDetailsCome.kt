/*
 * Event with payment details, in which every field, including error, is nullable.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusPaymentDetailsCome(
        val kind: String?,
        val comment: String?,
        val orderSubmissionAddress: String?,
        val error: Int?
)
