/*
 * Supplies the interactor, built directly from the given args.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import dagger.Module
import dagger.Provides

@Module
class EditDialogModule {
    @Provides
    fun interactor(args: EditDialogArgs) = EditDialogInteractor(args)
}
