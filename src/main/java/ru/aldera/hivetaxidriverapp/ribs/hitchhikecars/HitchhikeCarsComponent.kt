/*
 * Dependency graph contract for the car list node: its Builder must receive the selection callback
 * and the list of cars before build() creates the component that supplies the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor.HitchhikeCarsCallback

interface HitchhikeCarsComponent : RibComponent<HitchhikeCarsInteractor> {

    interface Builder {
        fun setCallback(callback: HitchhikeCarsCallback) : Builder

        fun setAvailableCars(availableCars: List<CarInfo>) : Builder

        fun build() : HitchhikeCarsComponent
    }
}
