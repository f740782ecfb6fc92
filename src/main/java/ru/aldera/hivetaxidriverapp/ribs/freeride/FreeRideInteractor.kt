/*
 * Drives the free-ride order flow. On attach it subscribes to the bus and requests client tariffs,
 * and the tariff reply decides whether the tariff list, the options screen or the address list
 * opens first. Child screens report back through the three listener interfaces it implements, and
 * these callbacks store the chosen tariff index and option ids. Saving addresses submits the order
 * over the socket, and the submit event closes every child screen and the flow itself. All
 * callbacks share tariffs, selectedTariffPosition and selectedOptions, and tariffs must arrive
 * before any child callback runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import android.widget.Toast
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsRouter
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class FreeRideInteractor(private val bus: HiveBus,
                         private val soundPlayer: SoundPlayer)
    : Interactor(), FreeRideTariffsInteractor.FreeRideTariffsListener,
    FreeRideOptionsInteractor.FreeRideOptionsListener,
    EditAddressListInteractor.EditAddressListCallback {

    /**
     * Fetched through getRouter() on every read rather than stored in a field.
     */
    private val freeRideRouter: FreeRideRouter
        get() = getRouter()

    /**
     * Set only by the tariffs bus event; being lateinit, any read before that event throws.
     */
    private lateinit var tariffs: List<WS_ClientTariff>
    /**
     * Index into tariffs; it stays 0 when the server returns exactly one tariff, which then
     * selects that tariff.
     */
    private var selectedTariffPosition: Int = 0
    /**
     * Option ids confirmed on the options screen; null while none are confirmed for the current
     * tariff.
     */
    private var selectedOptions: Set<Long>? = null

    /**
     * Registering before the request lets the reply reach onBusMethodOrdersGetTariffs.
     */
    override fun onAttach() {
        bus.register(this)

        WSOrdersGetTariffs.request()
    }

    override fun onDetach() {
        // Stops bus events from reaching this instance after detach.
        bus.unregister(this)

        super.onDetach()
    }

    @Subscribe
    fun onBusMethodOrdersGetTariffs(event: BusOrdersGetTariffs) {
        // Избегаем ситуацию, когда сервер не возвращает доступные тарифы.
        tariffs = event.result
        if (tariffs.isEmpty()) {
            Toast.makeText(Navigation.getAppContext(), R.string.error_list_client_tariff, Toast.LENGTH_LONG).show()
            freeRideRouter.resetFreeRide()
            return
        }
        // Открываем выбор тарифа в том случае, когда доступно несколько вариантов тарифов.
        if (tariffs.size > 1) {
            freeRideRouter.showFreeRideTariffs(tariffs)
        } else {
            // With one tariff the tariff list is skipped: for example, a tariff with two option
            // groups opens the options screen, while null or empty options open the address list
            // with an empty address list.
            val options = tariffs[0].options
            // Переходим сразу к опциям, если группы опций возвращены для доступного тарифа.
            if (options != null && options.isNotEmpty()) {
                freeRideRouter.showFreeRideOptions(options)
            } else {
                freeRideRouter.showEditAddressList(tariffs[selectedTariffPosition].id, ArrayList())
            }
        }
    }

    override fun onClose() {
        // Closes the tariff list, then tears down the whole flow.
        Navigation.detachByTag(FreeRideTariffsRouter::class.java.simpleName)
        freeRideRouter.resetFreeRide()
    }

    override fun onTariffSelected(position: Int) {
        selectedTariffPosition = position
        // Clears options confirmed for an earlier tariff so they are not submitted with this one.
        selectedOptions = null

        val options = tariffs[position].options
        // Переходим к опциям или редактированию адресов, в зависимости от выбранного тарифа.
        if (options == null || options.isEmpty()) {
            freeRideRouter.showEditAddressList(tariffs[position].id, ArrayList())
        } else {
            freeRideRouter.showFreeRideOptions(options)
        }
    }

    override fun onCancel() {
        Navigation.detachByTag(FreeRideOptionsRouter::class.java.simpleName)
        // Если отображен только один тариф, то останавливаем весь процесс
        if (tariffs.size == 1) {
            // With several tariffs only the options screen closes, so the tariff list stays open
            // for another choice.
            freeRideRouter.resetFreeRide()
        }
    }

    override fun onOptionsConfirmed(selectedOptions: Set<Long>) {
        // Uses the same guard as the tariffs event: an empty list shows the error and ends the
        // flow instead of being indexed.
        if (tariffs.isEmpty()) {
            Toast.makeText(Navigation.getAppContext(), R.string.error_list_client_tariff, Toast.LENGTH_LONG).show()
            freeRideRouter.resetFreeRide()
            return
        }

        // Kept for onAddressesSaved, which sends these ids with the order.
        this.selectedOptions = selectedOptions

        freeRideRouter.showEditAddressList(tariffs[selectedTariffPosition].id, ArrayList())
    }

    override fun onEditCancelled() {
        Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)

        // Если тариф вообще не имеет опций, или отображен только один тариф, то
        // останавливаем весь процесс
        val options = tariffs[selectedTariffPosition].options
        // For example, with two tariffs where the chosen one has options, only the address list
        // closes and the options screen stays.
        if (tariffs.size == 1 || options == null || options.isEmpty()) {
            freeRideRouter.resetFreeRide()
        }
    }

    override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
        val tariffId = tariffs[selectedTariffPosition].id
        // A null selectedOptions is sent as an empty list.
        val options = arrayListOf<Long>()
        selectedOptions?.let {
            options.addAll(it)
        }
        val freeRideRoute = arrayListOf<WS_FreeRideRoute>()
        for (address in editedAddressesList) {
            val addressText = address.getStringAddressSearch()
            // The coordinates may be null and are passed on unchanged.
            val point = address.point?.point
            val freeRidePoint = WS_FreeRidePoint(addressText, point)
            freeRideRoute.add(WS_FreeRideRoute((freeRidePoint)))
        }
        // The reply arrives on the bus as BusOrdersSubmit and is handled by onBusOrderSubmit.
        WSOrdersSubmit.request(tariffId, options, freeRideRoute)
    }

    @Subscribe
    fun onBusOrderSubmit(event: BusOrdersSubmit) {
        // After a sound, the child screens are detached, and resetFreeRide then detaches this
        // router as well.
        soundPlayer.playStartRideSound()
        Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
        Navigation.detachByTag(FreeRideOptionsRouter::class.java.simpleName)
        Navigation.detachByTag(FreeRideTariffsRouter::class.java.simpleName)
        freeRideRouter.resetFreeRide()
    }
}
