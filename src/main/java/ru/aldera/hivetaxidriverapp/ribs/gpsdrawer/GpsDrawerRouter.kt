package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class GpsDrawerRouter protected constructor() : BaseViewRouter<GpsDrawerInteractor>(null){

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The view is built from this router's view model inside the given parent.
        return GpsDrawerView(this.viewModel, parentViewGroup)
    }

    /**
     * This router always refuses detaching.
     */
    override fun canDetach() = false

}
