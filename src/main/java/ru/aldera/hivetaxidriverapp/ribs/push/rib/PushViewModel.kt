package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * ViewModel фичи Пуш-сообщения.
 */
class PushViewModel(
        override val mode: Int)
    : Interactor(), PushViewModelApi
