/*
 * Describes the dependency graph for this screen: it builds ValidateAddressInteractor and also
 * serves as the dependency of the edit-address-list screen. Its builder takes the order id, the
 * case flag and the success listener before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListDependency

interface ValidateAddressComponent : RibComponent<ValidateAddressInteractor>, EditAddressListDependency {

    interface ValidateAddressBuilder {
        fun setOrderId(orderId: Long): ValidateAddressBuilder
        fun setCaseOne(case1: Boolean): ValidateAddressBuilder
        fun setListener(listener: ValidateAddressInteractor.ValidateSuccessListener): ValidateAddressBuilder

        fun build(): ValidateAddressComponent
    }
}
