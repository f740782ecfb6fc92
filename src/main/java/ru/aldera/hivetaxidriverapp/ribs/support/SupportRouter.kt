/*
 * Creates the support view and detaches itself through Navigation when asked whether it may
 * detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SupportRouter(component: SupportBuilder)
	: BaseViewRouter<SupportView, SupportListener, SupportInteractor, SupportBuilder>(component) {

	override fun createView(parent: ViewGroup): SupportView = SupportView(
		viewModel = viewModel,
		parentView = parent
	)

	/**
	 * Performs the detach itself before answering, so callers always get true.
	 */
	override fun canDetach(): Boolean {
		Navigation.detach(this)
		return true
	}

}
