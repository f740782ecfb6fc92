/*
 * Component typed to CarsInteractor, with a Builder that produces an instance.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface CarsComponent : RibComponent<CarsInteractor> {

    interface Builder {
        fun build(): CarsComponent
    }
}
