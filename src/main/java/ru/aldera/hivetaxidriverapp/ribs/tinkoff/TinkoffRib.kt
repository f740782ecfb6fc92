/*
 * Defines the Tinkoff rib as a RibComponent over TinkoffInteractor, which callers create through
 * its nested Builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface TinkoffRib : RibComponent<TinkoffInteractor> {

    interface Builder {
        fun build(): TinkoffRib
    }
}
