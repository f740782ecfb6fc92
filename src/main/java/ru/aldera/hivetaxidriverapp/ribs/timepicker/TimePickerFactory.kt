/*
 * Dagger factory that creates TimePickerInteractor instances. On every get() it reads the current
 * title, initial time and listener from their providers and hands them to provideInteractor, so
 * each call yields a new interactor. A null title or time is passed through unchanged.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import dagger.internal.Factory
import javax.inject.Provider
import org.joda.time.LocalTime

/**
 * Фабрика интерактора выбора времени.
 */
class TimePickerFactory(
    private val module: TimePickerModule,
    private val titleProvider: Provider<String?>,
    private val initialTimeProvider: Provider<LocalTime?>,
    private val listenerProvider: Provider<TimePickerInteractor.OnTimeSetListener>
) : Factory<TimePickerInteractor> {

    override fun get() = provideInteractor(module, titleProvider.get(), initialTimeProvider.get(), listenerProvider.get())

    companion object {
        fun provideInteractor(module: TimePickerModule, title: String?, initialTime: LocalTime?, onTimePickerCallback: TimePickerInteractor.OnTimeSetListener) =
            TimePickerInteractor(title = title, initialTime = initialTime, onTimePickerCallback = onTimePickerCallback)
    }
}
