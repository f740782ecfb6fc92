/*
 * Exposes an interactor, declared as the base Interactor type, not I.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

interface RibComponent<I : Interactor> {

    val interactor: Interactor
}
