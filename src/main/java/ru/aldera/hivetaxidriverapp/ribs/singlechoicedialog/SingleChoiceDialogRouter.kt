package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SingleChoiceDialogRouter constructor(component: SingleChoiceDialogComponent) : BaseViewRouter<SingleChoiceDialogPresenter>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<SingleChoiceDialogPresenter> {
        // The component's model is assumed to be the presenter; any other type fails this cast.
        val presenter = viewModel as SingleChoiceDialogPresenter
        return SingleChoiceDialogView(presenter, parentViewGroup.context)
    }

    /**
     * Detaches this router through Navigation before reporting success, so every caller that
     * closes the dialog also removes it; always returns true.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }
}
