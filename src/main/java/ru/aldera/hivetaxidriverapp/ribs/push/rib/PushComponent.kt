/*
 * Component exposing a PushViewModel, whose builder must receive an integer mode before build is
 * called.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface PushComponent : RibComponent<PushViewModel> {

    interface Builder {
        fun setMode(mode: Int): Builder

        fun build(): PushComponent
    }
}
