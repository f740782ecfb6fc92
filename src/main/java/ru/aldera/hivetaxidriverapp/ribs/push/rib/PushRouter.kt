/*
 * Routes the push feature by creating a PushView over its view model and removing itself from
 * Navigation when asked to detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

/**
 * Маршрутизатор фичи Пуш-сообщения.
 */

class PushRouter(component: PushComponent) : BaseViewRouter<PushView, PushViewModelApi, PushViewModel, PushComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): PushView {
        return PushView(viewModel, parentViewGroup)
    }

    /**
     * Detaches through Navigation first, then reports true, so a detach request is always
     * accepted.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
