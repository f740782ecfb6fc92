/*
 * Component for the phone rib; it is also a QiwiBillBuilderProvider, which its router relies on to
 * build the bill rib.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilderProvider

interface QiwiPhoneComponent : RibComponent<QiwiPhoneInteractor>, QiwiBillBuilderProvider {

    interface Builder {
        fun build(): QiwiPhoneComponent
    }
}
