package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SoundDialogRouter(component: SoundDialogComponent) :
    BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return SoundDialogView(viewModel as SoundDialogContract, parentViewGroup).apply {
            // Stored so canDetach can hide this sheet later.
            view = this
        }
    }

    /**
     * Always returns true. With a view, only the sheet is hidden here; without one, the router is
     * detached at once.
     */
    override fun canDetach(): Boolean {
        val baseBottomSheet: BaseBottomSheet<*>? = view as SoundDialogView?
        if (baseBottomSheet != null) baseBottomSheet.hide() else Navigation.detachRouter(this)
        return true
    }
}
