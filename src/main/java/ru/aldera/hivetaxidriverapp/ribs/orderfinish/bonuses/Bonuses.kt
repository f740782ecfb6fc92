package ru.aldera.hivetaxidriverapp.ribs.orderfinish.bonuses

/**
 * Holds the bonus text, which may be null, and whether the driver may edit it.
 */
class Bonuses(val value: String?, val isEditBonusesEnabled: Boolean) {
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
    override fun toString(): String {
        return "Bonuses(value=$value, isEditBonusesEnabled=$isEditBonusesEnabled)"
    }
}
