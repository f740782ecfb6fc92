/*
 * Drives the address search screen. The view reports typed text and scrolling, and the interactor
 * queries HitchhikeApi with the pattern and the given location fix. It keeps the results in one
 * shared list and signals the view through changeChannel to redraw. Each new request cancels the
 * running one, so at most one search job is live at a time. Choosing an address reports its id,
 * name and type to the callback, then detaches the screen through the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.model.Address

class HitchhikeAddressesInteractor(
    private val hitchhikeApi: HitchhikeApi,
    private val onAddressCallback: OnAddressCallback,
    private val type: Byte,
    private val locationPoint: LocationFix,
    ): Interactor(), HitchhikeAddressesPresenter {

    private val router: HitchhikeAddressesRouter get() = getRouter()

    /**
     * The view's adapter holds this same list, because getAddresses returns it directly, so it is
     * changed in place and each change is followed by a signal.
     */
    private val addresses = mutableListOf<Address>()
    /**
     * Carries only change ticks; one spare slot with DROP_OLDEST lets tryEmit succeed without
     * suspending, and a dropped tick loses nothing.
     */
    val changeChannel = MutableSharedFlow<Any>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var searchPattern: String? = null
    private var hasReachedEnd: Boolean = false
    private var searchJob: Job? = null

    override fun getAddresses(): List<Address> = addresses

    override fun getSearchPattern(): String = searchPattern ?: ""

    override fun getDataChanges(): Flow<Any> = changeChannel

    override fun selectAddress(id: Long, addressName: String) {
        onAddressCallback.onAddressChanged(id, addressName, type)
        router.canDetach()
    }

    override fun onBackClick() {
        router.canDetach()
    }

    override fun onSearchPatternChanged(pattern: String) {
        searchPattern = pattern
        // Under three characters no request is sent: the pending search is cancelled and the list
        // emptied, so typing "ab" shows an empty list.
        if (pattern.length < 3) {
            searchJob?.cancel()
            addresses.clear()
            changeChannel.tryEmit(Any())
        } else {
            // A new pattern may have further pages, so the end flag is reset.
            hasReachedEnd = false
            searchJob?.cancel()
            searchJob = startSearchJob(pattern, null)
        }
    }

    override fun loadMore() {
        val job = searchJob
        // Paging starts only when no search is running and no earlier page came back empty, so a
        // fast scroll cannot stack page requests.
        if ((job == null || !job.isActive) && !hasReachedEnd) {
            searchJob?.cancel()
            // The offset is the last index, not the count: with 20 loaded addresses the request
            // uses offset 19.
            searchJob = startSearchJob(searchPattern, addresses.size - 1)
        }
    }

    override fun getType(): Byte = type

    private fun startSearchJob(pattern: String?, offset: Int?) =
        scope.launch (Dispatchers.Main) {
            // A new search waits for typing to settle; paging requests start at once
            offset ?: delay(500)
            try {
                val newAddresses = withContext(Dispatchers.IO) {
                    hitchhikeApi.getAddresses(pattern, offset, latitude = locationPoint.latitude, longitude = locationPoint.longitude)
                }
                // Only an empty page marks the end; an empty first search still clears the list,
                // so old matches disappear.
                if (offset != null && newAddresses.isEmpty()) {
                    hasReachedEnd = true
                } else {
                    // A fresh search, with no offset, replaces the list; a page appends to it.
                    offset ?: addresses.clear()
                    addresses.addAll(newAddresses.map { Address(it.id, it.name) })
                }
                changeChannel.emit(Any())
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: HttpException) {
                e.printStackTrace()
            }
        }

    fun interface OnAddressCallback {
        fun onAddressChanged(id: Long, address: String, type: Byte)
    }
}
