/*
 * Backs the free-ride options screen by giving the view the options list and a set of selected
 * option ids. It reports the result to the listener: onConfirm passes the selection and onBack
 * signals cancellation.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FreeRideOptionsInteractor (
        private val optionsList: List<WS_ClientTariffOption>,
        private val onFreeRideOptionsListener: FreeRideOptionsListener
) : Interactor(), FreeRideOptionsModel {

    /**
     * One mutable set is shared by selectedIds and onConfirm. Because it is a HashSet, adding an
     * id that is already present leaves it unchanged.
     */
    private val selectedOptionIds = HashSet<Long>()

    interface FreeRideOptionsListener {
        fun onOptionsConfirmed(selectedIds: Set<Long>)
        fun onCancel()
    }

    // Adds the ids of options that are already switched on to the shared selection set
    override val selectedIds: Set<Long>
        get() {
            // Runs on every read, and repeated reads re-add the same ids, which the set ignores.
            // For example, options 3 and 7 with state true always leave 3 and 7 in the set,
            // alongside any ids already there.
            for (option in optionsList)
                if (option.state) selectedOptionIds.add(option.id)
            return selectedOptionIds
        }

    override val options: List<WS_ClientTariffOption>
        get() = optionsList

    override fun onBack() {
        onFreeRideOptionsListener.onCancel()
    }

    override fun onConfirm() {
        // Passes the same set instance rather than a copy. Its contents are whatever was added
        // before this call, such as the preselected ids gathered when selectedIds is read.
        onFreeRideOptionsListener.onOptionsConfirmed(selectedOptionIds)
    }
}
