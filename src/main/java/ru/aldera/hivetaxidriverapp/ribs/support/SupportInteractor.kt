/*
 * Handles the support screen's back action by passing its own SupportRouter to Navigation.detach,
 * and holds no other state.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class SupportInteractor	: Interactor(), SupportListener {

	/////////// Model //////////

	override fun onBackClicked() {
		Navigation.detach(getRouter<SupportRouter>())
	}

}
