/*
 * Enumerates three transaction filter choices; no behavior is attached here.
 */
package ru.aldera.hivetaxidriverapp.ribs.money.h

enum class TransactionFilter {
    ALL,
    REPLENISHMENTS,
    WITHDRAWALS
}
