/*
 * Exposes the single back-navigation action the About view calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface AboutInteractor : RibModel {
    fun navigateBack()
}
