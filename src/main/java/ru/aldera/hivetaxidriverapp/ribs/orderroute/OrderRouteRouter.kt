package ru.aldera.hivetaxidriverapp.ribs.orderroute

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OrderRouteRouter(
	component: OrderRouteBuilder
) : BaseViewRouter(component) {

	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
		return OrderRouteView(viewModel as OrderRouteViewModel, parentViewGroup).also { view = it }
	}

	/**
	 * With a view present it is hidden; only without one does this pop the router directly.
	 * Detaching is always allowed.
	 */
	override fun canDetach(): Boolean {
		(view as OrderRouteView?)?.hide() ?: navigateBack()
		return true
	}

	fun navigateBack() {
		Navigation.popRouter(this)
	}

}
