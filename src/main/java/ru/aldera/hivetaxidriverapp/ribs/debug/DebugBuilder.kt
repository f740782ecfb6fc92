/*
 * Declares the debug screen's component contract, whose builder needs no inputs.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface DebugBuilder : RibComponent<DebugInteractor> {

    interface Builder {
        fun build(): DebugBuilder
    }

}
