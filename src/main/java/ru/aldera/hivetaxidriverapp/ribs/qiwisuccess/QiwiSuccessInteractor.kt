/*
 * Success screen interactor; its only action closes the rib by passing its router to
 * Navigation.detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiSuccessInteractor : Interactor(), QiwiSuccessPresenter {

    private val router: QiwiSuccessRouter get() = getRouter()

    override fun close() {
        Navigation.detach(router)
    }
}
