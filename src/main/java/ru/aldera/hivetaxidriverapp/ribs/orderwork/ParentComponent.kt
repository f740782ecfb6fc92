/*
 * Lets a parent component hand out the builder for the order-work component.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

interface ParentComponent {

    fun orderWorkBuilder(): OrderWorkComponent.Builder

}
