/*
 * The single action the success view sends to its interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface QiwiSuccessPresenter : RibModel {

    fun close()
}
