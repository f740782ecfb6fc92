/*
 * Routes the address picker: it creates the view bound to the presenter and removes itself from
 * Navigation when the interactor asks to leave.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

internal class HitchhikeAddressesRouter(
    component: HitchhikeAddressesComponent
) : BaseViewRouter<HitchhikeAddressesView, HitchhikeAddressesPresenter, HitchhikeAddressesInteractor, HitchhikeAddressesComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): HitchhikeAddressesView =
        HitchhikeAddressesView(viewModel, parentViewGroup)

    /**
     * Detaching happens here as a side effect, and true is always returned.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
