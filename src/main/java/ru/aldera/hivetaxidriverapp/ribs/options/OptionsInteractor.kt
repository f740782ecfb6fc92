/*
 * Drives the car options screen. On attach it registers for bus events and requests the option
 * list. Received items become Option entries in a list the view reads directly, and optionsState
 * signals each change. A toggle sends a set request and stores the option in selectedOption, which
 * blocks further toggles until the set reply arrives. That reply flips the stored entry and emits
 * its id through toggleChannel, or emits null on failure.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsSet
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsSet
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.options.h.Option

class OptionsInteractor(private val bus: HiveBus) : Interactor(), OptionsPresenter {
    val options: ArrayList<Option> = arrayListOf()
    /**
     * Holds a fresh Any() after each load; distinct instances never compare equal, so every load
     * reaches collectors, while the initial null means no data yet.
     */
    val optionsState = MutableStateFlow<Any?>(null)
    /**
     * A one-slot buffer lets the non-suspending tryEmit on the failure path succeed while a
     * collector is still busy.
     */
    val toggleChannel = MutableSharedFlow<Long?>(extraBufferCapacity = 1)
    private var selectedOption: Option? = null

    override fun onAttach() {
        bus.register(this)
        WSCarOptionsGet.request()
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    override val optionsUpdates: Flow<Any?> = optionsState

    /**
     * The same list instance, so entries added or replaced later are visible to the view without
     * copying.
     */
    override val optionItems: List<Option> = options

    override val toggleEvents: Flow<Long?> = toggleChannel

    override fun onBack() {
        Navigation.detach(getRouter<OptionsRouter>())
    }

    override fun toggleOption(optionId: Long) {
        // Only one set request may be pending; taps while one is waiting are ignored.
        if (selectedOption != null)
            return

        selectedOption = options.firstOrNull { it.id == optionId }
        selectedOption?.let { WSCarOptionsSet.request(optionId, !it.checked) }
    }

    @Subscribe
    fun onBusCarOptionsGet(event: BusCarOptionsGet) {
        scope.launch {
            event.options?.takeUnless { it.isEmpty() }?.map { wsOption ->
                Option(
                    id = wsOption.id,
                    name = wsOption.name,
                    checked = wsOption.enabled,
                    locked = wsOption.locked
                )
            }?.run {
                withContext(Dispatchers.Main) {
                    options.addAll(this@run)
                    optionsState.value = Any()
                }
            }
        }
    }

    @Subscribe
    fun onBusCarOptionsSet(event: BusCarOptionsSet) {
        if (event.isSuccess && selectedOption != null) {
            scope.launch {
                val option = selectedOption
                val optionIndex = options.indexOfFirst { it == option }

                if (optionIndex > -1) {
                    withContext(Dispatchers.Main) {
                        val current = selectedOption!!
                        options[optionIndex] = current.copy(checked = !current.checked)
                        toggleChannel.emit(current.id)
                    }
                }
                selectedOption = null
            }
        } else {
            toggleChannel.tryEmit(null)
            selectedOption = null
        }
    }
}
