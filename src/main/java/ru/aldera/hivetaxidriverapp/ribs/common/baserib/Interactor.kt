/*
 * Base for rib logic, holding its router and a lazily made coroutine scope on Dispatchers.Default.
 * withRouter must run before getRouter, which casts the stored router to the caller's type
 * unchecked.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class Interactor {

    private lateinit var router: BaseRib<*, *>

    private val scopeHolder = lazy(ScopeFactory)

    private object ScopeFactory : () -> CoroutineScope {
        override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.Default + Job())
    }

    open fun onAttach() {
        // you can override
    }

    open fun onDetach() {
        // Cancels only a scope that was made; the holder is a val, so the scope stays cancelled
        // afterwards.
        if (scopeHolder.isInitialized()) {
            scope.coroutineContext.cancel()
            scope.cancel()
        }
    }

    val scope: CoroutineScope by scopeHolder

    fun withRouter(router: BaseRib<*, *>): Interactor {
        this.router = router
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : BaseRib<*, *>> getRouter(): R = router as R
}
