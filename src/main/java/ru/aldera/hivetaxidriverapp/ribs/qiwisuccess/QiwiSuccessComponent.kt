/*
 * Component for the success rib, exposing its interactor through RibComponent.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface QiwiSuccessComponent : RibComponent<QiwiSuccessInteractor> {

    interface Builder {

        fun build(): QiwiSuccessComponent
    }
}
