/*
 * Builds a new interactor on each get, reading the args from the provider at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import dagger.internal.Factory
import javax.inject.Provider

class EditDialogInteractorFactory(private val module: EditDialogModule, private val argsProvider: Provider<EditDialogArgs>) : Factory<EditDialogInteractor> {
    override fun get(): EditDialogInteractor {
        return module.interactor(argsProvider.get())
    }
}
