/*
 * Declares the About component over AboutInteractorImpl and the builder contract producing it.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface AboutComponent : RibComponent<AboutInteractorImpl> {
    interface Builder {
        fun build(): AboutComponent
    }
}
