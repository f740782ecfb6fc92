/*
 * Creates the TimePickerView from this router's view model and removes the router from Navigation
 * on canDetach, which always returns true. The interactor calls canDetach to close the picker
 * after confirm or dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

/**
 * Создаёт представление выбора времени и убирает его из навигации.
 */
class TimePickerRouter(component: TimePickerComponent) : BaseViewRouter<TimePickerView, TimePickerPresenter, TimePickerInteractor, TimePickerComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): TimePickerView =
        TimePickerView(viewModel, parentViewGroup)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
