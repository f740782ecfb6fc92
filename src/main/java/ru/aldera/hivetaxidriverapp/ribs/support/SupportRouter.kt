package ru.aldera.hivetaxidriverapp.ribs.support

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SupportRouter(component: SupportBuilder)
	: BaseViewRouter<SupportInteractor, SupportBuilder>(component) {

	/**
	 * The interactor doubles as the view's model, so it has to implement SupportListener or this
	 * cast throws.
	 */
	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = SupportView(
		viewModel = interactor as SupportListener,
		parentView = parentViewGroup
	)

	/**
	 * Returning true lets the detach go ahead; the router first removes itself through Navigation.
	 */
	override fun canDetach(): Boolean {
		Navigation.detach(this)
		return true
	}

}
