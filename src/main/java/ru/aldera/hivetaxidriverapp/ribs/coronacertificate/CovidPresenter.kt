/*
 * View-facing model exposing a flow of driver text, initially null.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface CovidPresenter : RibModel {
    fun driverNameFlow(): Flow<String?>
}
