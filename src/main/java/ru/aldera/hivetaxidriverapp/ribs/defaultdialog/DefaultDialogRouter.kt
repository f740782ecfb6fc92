/*
 * Routes the default dialog. It builds the view from the presenter and removes itself from
 * navigation on request. A detach check first runs the interactor's dismiss handling and always
 * allows the detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class DefaultDialogRouter(component: DefaultDialogComponent): BaseViewRouter<DefaultDialogView, DefaultDialogPresenter, DefaultDialogInteractor, DefaultDialogComponent>(component) {

    override fun createView(parent: ViewGroup): DefaultDialogView = DefaultDialogView(viewModel, parent)

    override fun canDetach(): Boolean {
        interactor.onDismiss()
        return true
    }

    fun dismissDialog() {
        Navigation.detach(this)
    }
}
