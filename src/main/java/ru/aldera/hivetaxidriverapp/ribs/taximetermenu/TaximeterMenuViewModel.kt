/*
 * The calls the menu view makes: order id, closing the menu, and the component for child builders.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface TaximeterMenuViewModel : RibModel {

    fun getOrderId(): Long
    fun closeMenu()

    fun getComponent(): TaximeterMenuComponent

}
