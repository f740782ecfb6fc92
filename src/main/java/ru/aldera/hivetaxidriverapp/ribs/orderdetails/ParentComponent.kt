/*
 * Lets a parent component supply a builder for the order-details component.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

interface ParentComponent {
    fun orderDetailsBuilder(): OrderDetailsComponent.Builder
}
