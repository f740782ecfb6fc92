/*
 * Creates a new FilterEditorInteractor on every get() call, reading the id, driver state and
 * editor callback from their providers at that moment. No instance is cached between calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState

class FilterEditorFactory(
    private val module: FilterEditorModule,
    private val idProvider: Provider<Int>,
    private val driverDataProvider: Provider<DriverState>,
    private val callbackProvider: Provider<FilterEditorInteractor.RadarEditorCallback>
) : Factory<FilterEditorInteractor> {
    override fun get(): FilterEditorInteractor = FilterEditorInteractor(
        idProvider.get(),
        driverDataProvider.get(),
        callbackProvider.get()
    )
}
