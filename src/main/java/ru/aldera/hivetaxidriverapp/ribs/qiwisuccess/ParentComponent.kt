/*
 * Lets a parent rib's component hand out builders for the payment-success component.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

interface ParentComponent {

    fun getQiwiSuccessBuilder(): QiwiSuccessComponent.Builder
}
