/*
 * Implemented by a parent component to hand out the late-arrival component builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

interface OrderLateArrivalParentComponent {
    fun orderLateArrivalBuilder(): OrderLateArrivalComponent.OrderLateArrivalComponentBuilder
}
