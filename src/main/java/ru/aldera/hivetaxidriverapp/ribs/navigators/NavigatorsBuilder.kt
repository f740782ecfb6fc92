/*
 * Declares the navigator-selection component, which exposes its interactor through RibComponent,
 * and a builder that takes a NavigatorCallback and produces the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor.NavigatorCallback

interface NavigatorsBuilder : RibComponent<NavigatorsInteractor> {

    interface Builder {
        fun setCallback(callback: NavigatorCallback): Builder

        fun build(): NavigatorsBuilder
    }
}
