/*
 * Holds a nullable bonus text and an edit flag, and compares instances field by field, like a data
 * class.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish.bonuses

class Bonuses(val value: String?, val isEditBonusesEnabled: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bonuses) return false
        return value == other.value && isEditBonusesEnabled == other.isEditBonusesEnabled
    }

    override fun hashCode(): Int {
        // A null value hashes as 0, which keeps the hash consistent with equals treating two nulls
        // as equal.
        return 31 * (value?.hashCode() ?: 0) + isEditBonusesEnabled.hashCode()
    }
    override fun toString(): String {
        return "Bonuses(value=$value, isEditBonusesEnabled=$isEditBonusesEnabled)"
    }
}
