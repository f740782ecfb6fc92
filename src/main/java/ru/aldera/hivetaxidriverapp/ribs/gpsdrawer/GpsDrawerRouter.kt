/*
 * Routes the GPS drawer screen: it builds the drawer view from the router's view model inside the
 * given parent ViewGroup and always reports that it cannot be detached.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class GpsDrawerRouter<I> protected constructor(component: RibComponent<I>) :
    BaseViewRouter<GpsDrawerView, GpsDrawerInteractor, I, RibComponent<I>>(component)
        where I : Interactor, I : GpsDrawerInteractor {

    override fun createView(parentViewGroup: ViewGroup): GpsDrawerView {
        return GpsDrawerView(this.viewModel, parentViewGroup)
    }

    /**
     * Returns false unconditionally, whatever the router's current state.
     */
    override fun canDetach() = false

}
