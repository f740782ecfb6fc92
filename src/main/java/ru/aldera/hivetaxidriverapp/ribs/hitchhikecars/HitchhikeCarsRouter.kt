/*
 * Creates the bottom-sheet view for the car list and decides how the node closes.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class HitchhikeCarsRouter internal constructor(component: HitchhikeCarsComponent)
    : BaseViewRouter<HitchhikeCarsView, HitchhikeCarsPresenter, HitchhikeCarsInteractor, HitchhikeCarsComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): HitchhikeCarsView {
        return HitchhikeCarsView(viewModel, parentViewGroup)
    }

    /**
     * With a view present it only hides it; without one it detaches right away. It returns true in
     * both cases.
     */
    override fun canDetach(): Boolean {
        view?.hide() ?: Navigation.detach(this)

        return true
    }

}
