/*
 * Declares the stands component, bound to StandsInteractor, and the builder interface whose build
 * call creates it.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface StandsComponent : RibComponent<StandsInteractor> {

    interface Builder {
        fun build(): StandsComponent
    }

}
