/*
 * The debug view calls this model, and close is its only action.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface DebugPresenter : RibModel {

    fun close()

}
