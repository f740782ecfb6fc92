/*
 * Lists the four button states an OrderModel carries in its buttonsState field.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo.g

enum class ButtonsState {
    START_SHIFT,
    ACCEPT_ORDER,
    DECLINE_ORDER,
    CONFIRM_ORDER
}
