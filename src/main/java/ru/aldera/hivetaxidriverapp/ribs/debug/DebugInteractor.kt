/*
 * Handles the debug screen's only action: closing detaches its router through the shared
 * navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class DebugInteractor : Interactor(), DebugPresenter {

    override fun close() {
        Navigation.detach(getRouter<DebugRouter>())
    }

}
