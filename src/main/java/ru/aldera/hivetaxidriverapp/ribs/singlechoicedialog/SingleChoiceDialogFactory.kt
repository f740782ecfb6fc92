/*
 * Creates a new presenter on each get call and passes it the dialog model read from the provider
 * at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel

class SingleChoiceDialogFactory(
    private val module: SingleChoiceDialogModule,
    private val argsProvider: Provider<ChoiceDialogModel>
) : Factory<SingleChoiceDialogPresenterImpl> {

    override fun get(): SingleChoiceDialogPresenterImpl {
        return SingleChoiceDialogPresenterImpl(argsProvider.get())
    }
}
