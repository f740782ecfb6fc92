/*
 * Contract between the hitchhike address screen and its model: the view reads the type, the
 * address list and the search pattern, watches a change flow, and reports selection, back, search
 * edits and requests for more.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.model.Address

interface HitchhikeAddressesPresenter : RibModel {

    fun getDataChanges(): Flow<Any>

    fun getType(): Byte

    fun getAddresses(): List<Address>

    fun selectAddress(id: Long, addressName: String)

    fun onBackClick()

    fun getSearchPattern(): String

    fun onSearchPatternChanged(pattern: String)

    fun loadMore()
}
