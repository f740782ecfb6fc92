/*
 * Declares the calls dependency component, typed to the calls interactor, and its builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface CallsComponent : RibComponent<CallsInteractor> {
    interface Builder {
        fun build(): CallsComponent
    }
}
