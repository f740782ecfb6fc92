/*
 * Builds the picker view around the router's view model, and detaches by removing itself through
 * the shared navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class DatePickerRouter(component: DatePickerComponent) : BaseViewRouter<DatePickerView, DatePickerPresenter, DatePickerInteractor, DatePickerComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): DatePickerView {
        return DatePickerView(viewModel, parentViewGroup)
    }

    /**
     * It detaches at once and always returns true, so both confirm and dismiss close the picker.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

}
