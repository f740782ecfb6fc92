/*
 * Lists the kinds of tariff item, each with a numeric id and a message key, and maps ids back to
 * constants through an array filled once in the static initializer. Lookup by id accepts only 1 to
 * 23, so SYNTHETIC_OPTION, with id -1 and an empty key, can never be returned by it.
 */
package com.aldera.lib.tariff;

import java.io.Serializable;
import java.util.NoSuchElementException;

public enum ItemType implements Serializable {
    BASECOST_STATIC(1, "check.item.min_amount"),
    INCLUDED_DISTANCE(2, "check.item.included_distance"),
    INCLUDED_TIME(3, "check.item.included_time"),
    TRAVEL_DISTANCE_UNIT_COST(4, "check.item.per_unit.distance"),
    TRAVEL_TIME_UNIT_COST(5, "check.item.per_unit.time"),
    TRAVEL_IDLE_UNIT_COST(6, "check.item.per_unit.await"),
    ROUNDING_DISTANCE(7, "check.item.round_unit.distance"),
    ROUNDING_TIME(8, "check.item.round_unit.time"),
    ROUNDING_AMOUNT(9, "check.item.round_unit.price"),
    CORRECTION_BY_DISPATCHER(10, "check.item.correction"),
    TYPE_SWITCH_THRESHOLD(11, "check.item.time_to_km_switch_speed_treshold"),
    BASECOST_DYNAMIC(12, "check.item.per_unit.distance_before_seat"),
    DISCOUNT(13, "check.item.discount"),
    BONUS(14, "check.item.bonus"),
    TYPE_OF_INCLUSION(15, "check.item.included_type"),
    ADD_ADDRESS_COST(16, "check.item.cost_of_additional_address"),
    CORRECTION_BY_DRIVER(17, "check.item.correction_by_driver"),
    TRANSFER_FINAL(18, "check.item.transfer.final"),
    TRANSFER_THROUGH(19, "check.item.transfer.through"),
    FIXED_COST(20, "check.item.fix_cost"),
    IDLE_BEFORE_SEAT_COST(21, "check.item.idle_before_seat"),
    MODIFIER(22, "check.item.modifier"),
    AMOUNT_THRESHOLD(23, "tariff.item.type.amount_threshold"),
    SYNTHETIC_OPTION(-1, "");
    
    private static final ItemType[] idIndex;
    public final int id;
    /**
     * Message key for the item; this public field is separate from the enum's own name() method.
     */
    public final String name;

    static {
        // 25 slots fit ids up to 24; ids 1 to 23 are filled and slots 0 and 24 stay null.
        idIndex = new ItemType[25];
        for (ItemType type : values()) {
            int typeId = type.id;
            // synthetic entries carry a non-positive id and are not indexed
            if (typeId > 0) {
                idIndex[typeId] = type;
            }
        }
    }

    private ItemType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static ItemType valueOf(int id) {
        // The range check keeps lookups inside filled slots: valueOf(5) gives
        // TRAVEL_TIME_UNIT_COST, while valueOf(0), valueOf(24) or valueOf(-1) throw
        // NoSuchElementException.
        if (id > 0 && id <= 23) {
            return idIndex[id];
        }
        throw new NoSuchElementException();
    }

    /**
     * Only the id is printed, not the constant name or the message key.
     */
    public String toString() {
        StringBuilder s = new StringBuilder("ItemType{id=");
        s.append(this.id);
        s.append('}');
        return s.toString();
    }
}
