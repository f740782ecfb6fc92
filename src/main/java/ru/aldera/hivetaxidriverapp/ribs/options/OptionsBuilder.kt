/*
 * Declares the options screen's dependency component and a builder that creates it.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface OptionsBuilder : RibComponent<OptionsInteractor> {
    interface Builder {
        fun build(): OptionsBuilder
    }
}
