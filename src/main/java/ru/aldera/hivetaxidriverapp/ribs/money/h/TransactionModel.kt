/*
 * Holds one transaction's display data, with equality and hashing based on all five fields,
 * including the mutable detailsText and expanded flags.
 */
package ru.aldera.hivetaxidriverapp.ribs.money.h

class TransactionModel(
        val id: Long,
        val money: String,
        val date: String,
        var detailsText: String? = null,
        var expanded: Boolean = false
) {

    override fun toString(): String {
        return "TransactionModel(id=$id, money=$money, date=$date, detailsText=$detailsText, expanded=$expanded)"
    }

    /**
     * Mixes every field using multiplier 31, so changing detailsText or expanded after the model
     * is put in a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + money.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (detailsText?.hashCode() ?: 0)
        result = 31 * result + (if (expanded) 1 else 0)
        return result
    }

    /**
     * Matches hashCode: models are equal only when all five fields match, so the same id with a
     * different expanded state is unequal.
     */
    override fun equals(other: Any?) = this === other || (other is TransactionModel
            && id == other.id
            && money == other.money
            && date == other.date
            && detailsText == other.detailsText
            && expanded == other.expanded)
}
