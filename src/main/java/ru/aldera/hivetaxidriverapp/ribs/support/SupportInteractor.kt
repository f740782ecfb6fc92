package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class SupportInteractor	: Interactor<SupportListener>(), SupportListener {

	/////////// Model //////////

	override fun onBackClicked() {
		// The router cast only holds while this interactor is wired to a SupportRouter.
		Navigation.detach(router as SupportRouter)
	}

}
