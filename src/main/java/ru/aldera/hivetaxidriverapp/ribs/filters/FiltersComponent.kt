/*
 * Dagger-style component for the filters screen. It supplies the interactor, the filter editor
 * builder, and a dialog builder. Its builder has to receive the FiltersListener before build() is
 * called.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorBuilderProvider

interface FiltersComponent : RibComponent<FiltersInteractor>, FilterEditorBuilderProvider {

    fun filtersDialogBuilder(): DefaultDialogComponent.ComponentBuilder

    interface FiltersComponentBuilder {

        fun build(): FiltersComponent

        fun setListener(listener: FiltersInteractor.FiltersListener): FiltersComponentBuilder
    }
}
