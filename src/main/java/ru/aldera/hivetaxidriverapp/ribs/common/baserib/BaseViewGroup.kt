/*
 * Contract for a view group with a layout, optional transitions and a coroutine scope whose
 * cancellation ends every observe collection.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.transition.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.yield

interface BaseViewGroup<VG : ViewGroup, VM : RibModel> {

    @get:LayoutRes
    val layoutId: Int

    val enterTransition: Transition?

    val exitTransition: Transition?

    val scope: CoroutineScope

    val viewGroup: VG

    /**
     * Cancels child jobs, then the scope itself, stopping every collector started by observe.
     */
    fun cancelScope() {
        scope.coroutineContext.cancelChildren()
        scope.cancel()
    }

    /**
     * Collects the flow inside scope, calling action on each emitted value.
     */
    fun <T> observe(flow: Flow<T>, action: (value: T) -> Unit) {
        flow.onEach {
            // Let other pending work run before handling the value
            yield()
            action(it)
        }.launchIn(scope)
    }
}
