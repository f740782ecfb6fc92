package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * A new scope is built per call; the lazy holder calls it once per attach of a frame layout.
 */
internal object FrameScopeFactory : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main.immediate + Job())
    }
}
