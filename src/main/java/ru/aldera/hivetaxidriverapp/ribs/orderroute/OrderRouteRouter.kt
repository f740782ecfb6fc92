/*
 * Creates the order route view and detaches this screen through Navigation when asked.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OrderRouteRouter(
	component: OrderRouteBuilder
) : BaseViewRouter<OrderRouteView, OrderRouteViewModel, OrderRouteInteractor, OrderRouteBuilder>(component) {

	override fun createView(parent: ViewGroup): OrderRouteView = OrderRouteView(viewModel, parent)

	/**
	 * Hides the view if one exists, otherwise detaches the router at once, and allows detaching in
	 * both cases.
	 */
	override fun canDetach(): Boolean {
		view?.hide() ?: navigateBack()
		return true
	}

	fun navigateBack() {
		Navigation.detach(this)
	}

}
