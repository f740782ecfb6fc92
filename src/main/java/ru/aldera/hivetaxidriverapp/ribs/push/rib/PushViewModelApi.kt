/*
 * Exposes the integer mode that PushView hands to the news fragment.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

/**
 * API фичи Пуш-сообщения.
 */

interface PushViewModelApi : RibModel {
    val mode: Int
}
