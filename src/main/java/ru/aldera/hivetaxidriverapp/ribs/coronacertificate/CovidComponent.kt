/*
 * Component exposing a CovidInteractor, with a nested builder that creates it.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface CovidComponent : RibComponent<CovidInteractor> {

    interface Builder {
        fun build(): CovidComponent
    }
}
