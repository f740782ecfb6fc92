/*
 * Declares the filter editor's component, which also acts as a builder provider for child screens,
 * and a builder that takes an id and a callback before building it.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editdialog.BuilderProvider

interface FilterEditorComponent : RibComponent<FilterEditorInteractor>, BuilderProvider {
    interface Builder {
        fun setId(id: Int): Builder
        fun setCallback(callback: FilterEditorInteractor.RadarEditorCallback): Builder
        fun build(): FilterEditorComponent
    }
}
