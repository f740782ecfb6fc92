/*
 * Each get() builds a new DefaultDialogInteractor, taking a model from the provider. The module is
 * only checked to be non-null, after the model has been read.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel

class DefaultDialogInteractorFactory(
    private val module: DefaultDialogModule,
    private val modelProvider: Provider<DefaultDialogModel>
) : Factory<DefaultDialogInteractor> {

    override fun get(): DefaultDialogInteractor {
        val model = modelProvider.get()
        Objects.requireNonNull(module)
        return DefaultDialogInteractor(model)
    }
}
