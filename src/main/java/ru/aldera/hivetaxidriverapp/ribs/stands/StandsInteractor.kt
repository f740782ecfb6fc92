/*
 * Drives the stand selection screen. On attach it registers on the event bus, takes a snapshot of
 * the driver's stand position and requests the stand list over the socket. The list arrives as a
 * bus event and becomes rows, led by an out-of-queue row with id -1. The rows are pushed into a
 * conflated channel that the view observes as a flow. Later position-change events change those
 * same row objects in place and resend the list. Selecting a row sends a register request, or an
 * unregister request for id -1.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import com.squareup.otto.Subscribe

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsRegister
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsUnregister
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem

class StandsInteractor(
    private val driverData: DriverState,
    private val bus: HiveBus
) : Interactor(), StandsViewModel {

    /**
     * Conflated, so only the latest list is kept. valueOrNull gives the position handler the
     * current rows to change.
     */
    private val standsChannel = ConflatedBroadcastChannel<List<StandItem>>()
    private val standsFlow: Flow<List<StandItem>> = standsChannel.asFlow()
    /**
     * Set in onAttach and not changed by position-change events, so a rebuilt list is compared
     * against the position seen at attach time.
     */
    private var selectedStandPosition: WS_StandsPosition? = null

    override fun selectStand(standId: Long) {
        // -1 is the id of the out-of-queue row added first in onBusGotStandsList, so picking it
        // leaves the queue rather than joining a stand.
        if (standId == -1L) {
            WSStandsUnregister.request()
        } else {
            WSStandsRegister.request(standId)
        }
    }

    override fun navigateBack() {
        Navigation.detach(getRouter<StandsRouter>())
    }

    override fun onAttach() {
        // Registration comes before the request so that this subscriber is in place when the list
        // event is posted.
        bus.register(this)
        selectedStandPosition = driverData.standsPosition

        WSStandsGet.request() // Запрашиваем список стоянок. Результат получим по шине
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusGotStandsList(event: BusGotStandsList) {
        val standItems = ArrayList<StandItem>()

        // Requires onAttach to have set a non-null snapshot; a null one throws here. The leading
        // row is selected when the snapshot id is -1.
        val selected = selectedStandPosition!!.id == -1L
        standItems.add(
            StandItem(-1L, "", null, "", selected)
        )

        for (stand in event.list) {
            // Показываем количество точек стоянки и номер позиции в очереди у активной стоянки
            val standsPosition = selectedStandPosition
            val selected: Boolean = stand.id == standsPosition!!.id
            var comment = "0"
            // For example, a snapshot with id 7 and position 3 gives stand 7 the comment "3", and
            // every other stand gets "0". The next argument carries the stand's queue size as
            // text.
            if (selected) comment = standsPosition.position.toInt().toString()
            standItems.add(
                StandItem(
                    stand.id, stand.name, comment, stand.queueSize.toString(),
                    selected
                )
            )
        }

        // send suspends, so it runs in the interactor scope; the conflated channel then replaces
        // any earlier list.
        scope.launch {
            standsChannel.send(standItems)
        }
    }

    @Subscribe
    fun onBusStandsPositionChanged(event: BusStandsPositionChanged) {
        // Does nothing until a list has been received. Rows are changed in place, and the same
        // list instance is sent again.
        val list = standsChannel.valueOrNull
        list?.let {
            for (standItem in list) {
                val standsPosition = event.standsPosition
                // A null position means out of queue: only the -1 row is marked selected, and
                // every other row falls through to be cleared.
                if (standsPosition == null) {
                    if (standItem.standId == -1L) {
                        standItem.selected = true /*Вне очереди*/
                        continue
                    }
                } else if (standItem.standId == standsPosition.id) {
                    standItem.selected = true
                    standItem.comment = standsPosition.position.toInt().toString()
                    // The address field is set to the new queue size as text.
                    standItem.address = standsPosition.queueSize.toString()
                    continue
                }
                // Every other row is cleared and keeps its queue size.
                standItem.selected = false
                standItem.comment = "0"
            }
            scope.launch {
                standsChannel.send(list)
            }
        }
    }

    override fun observeStands(): Flow<List<StandItem>> {
        return standsFlow
    }
}
