/*
 * Gives access to the OrderFinish builder, used to create this component.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

interface OrderFinishComponent {
    fun orderFinishBuilder(): OrderFinish.Builder
}
