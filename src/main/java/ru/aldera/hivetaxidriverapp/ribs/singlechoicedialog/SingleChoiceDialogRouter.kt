/*
 * Builds the dialog view around the presenter and removes this router from navigation when the
 * presenter asks it to close.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SingleChoiceDialogRouter constructor(component: SingleChoiceDialogComponent) : BaseViewRouter<SingleChoiceDialogView, SingleChoiceDialogPresenter, SingleChoiceDialogPresenterImpl, SingleChoiceDialogComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): SingleChoiceDialogView {
        return SingleChoiceDialogView(viewModel, parentViewGroup.context)
    }

    /**
     * Detaches every time and always returns true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
