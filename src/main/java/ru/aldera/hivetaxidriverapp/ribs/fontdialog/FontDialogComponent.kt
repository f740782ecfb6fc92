/*
 * Component for the font dialog interactor; the builder needs the FontSizeListener that is told of
 * new scales before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface FontDialogComponent : RibComponent<FontDialogInteractor> {

    interface Builder {

        fun setListener(listener: FontDialogInteractor.FontSizeListener): Builder

        fun build(): FontDialogComponent

    }
}
