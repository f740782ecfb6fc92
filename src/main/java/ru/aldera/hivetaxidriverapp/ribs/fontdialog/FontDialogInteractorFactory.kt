/*
 * Builds a FontDialogInteractor for injection, reading DriverSettings and the FontSizeListener
 * from their providers on each get call, so each call creates a new interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverSettings

class FontDialogInteractorFactory(
        private val moduleInstance: FontDialogModule,
        private val settingsDriverProvider: Provider<DriverSettings>,
        private val callbackProvider: Provider<FontDialogInteractor.FontSizeListener>)
    : Factory<FontDialogInteractor> {

    override fun get(): FontDialogInteractor =
            FontDialogInteractor(settingsDriverProvider.get(), callbackProvider.get())

}
