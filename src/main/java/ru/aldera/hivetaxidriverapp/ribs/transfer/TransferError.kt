/*
 * Lists the input failures that the transfer screen reports through errorFlow.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

enum class TransferError {
    EMPTY_DRIVER, EMPTY_AMOUNT, INVALID_AMOUNT
}
