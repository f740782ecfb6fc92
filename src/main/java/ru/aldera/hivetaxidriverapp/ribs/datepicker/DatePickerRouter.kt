package ru.aldera.hivetaxidriverapp.ribs.datepicker

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

class DatePickerRouter(component: DatePickerComponent) : BaseViewRouter<DatePickerComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<out RibModel, *, *> {
        return DatePickerView(viewModel as DatePickerPresenter, parentViewGroup)
    }

    /**
     * Removes this router through Navigation before answering; the answer is always true, so a
     * detach request is never refused.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

}
