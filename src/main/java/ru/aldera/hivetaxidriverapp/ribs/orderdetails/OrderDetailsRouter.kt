package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OrderDetailsRouter(
    component: OrderDetailsComponent
) : BaseViewRouter(component) {

    /**
     * Removes itself from navigation before allowing the detach, so it never stays registered
     * after it leaves.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The cast assumes this router's component always supplies an OrderDetailsViewModel.
        return OrderDetailsView(viewModel as OrderDetailsViewModel, parentViewGroup)
    }
}
