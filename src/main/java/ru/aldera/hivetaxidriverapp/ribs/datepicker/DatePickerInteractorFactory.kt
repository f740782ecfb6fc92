/*
 * Creates a new interactor on every get call, reading the initial date and the listener from their
 * providers at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import javax.inject.Provider

import dagger.internal.Factory

import org.joda.time.LocalDate

class DatePickerInteractorFactory(
        private val module: DatePickerModule,
        private val initialDate: Provider<LocalDate?>,
        private val listener: Provider<DatePickerInteractor.DatePickerListener>
) : Factory<DatePickerInteractor> {

    /**
     * The initial date may be null, in which case the interactor starts on today.
     */
    override fun get(): DatePickerInteractor = DatePickerInteractor(initialDate.get(), listener.get())

}
