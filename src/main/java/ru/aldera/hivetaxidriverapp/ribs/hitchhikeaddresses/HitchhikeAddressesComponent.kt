/*
 * Declares the dependency graph for the hitchhike address picker: its builder takes the address
 * type byte, the callback that receives the chosen address and the location fix, then builds the
 * component that exposes the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import dagger.BindsInstance
import dagger.Component
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface HitchhikeAddressesComponent : RibComponent<HitchhikeAddressesInteractor> {

    @Component.Builder
    interface Builder {

        /**
         * The type byte is passed to the interactor, which returns it with every selected address.
         */
        @BindsInstance fun setType(type: Byte): Builder
        @BindsInstance fun setOnAddressCallback(onAddressCallback: HitchhikeAddressesInteractor.OnAddressCallback): Builder

        fun build(): HitchhikeAddressesComponent

        @BindsInstance fun setLocationPoint(point: LocationFix): Builder
    }
}
