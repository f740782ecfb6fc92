package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import kotlinx.coroutines.a0
import kotlinx.coroutines.k0

abstract class Interactor {

    private lateinit var router: BaseRib<*, *>

    private val scopeHolder = lazy(ScopeFactory)

    private object ScopeFactory : () -> a0 {
        override fun invoke(): a0 = f.a.d.a(k0.a() + kotlinx.coroutines.e_2.a(null, 1))
    }

    open fun onAttach() {
        // you can override
    }

    /**
     * Cancels the scope's job and the scope only if it was created; once cancelled, the lazy
     * holder returns the same cancelled scope on later use.
     */
    open fun onDetach() {
        if (scopeHolder.isInitialized()) {
            kotlinx.coroutines.e_2.c(scope.j(), null, 1, null)
            f.a.d.c(scope, null, 1)
        }
    }

    val scope: a0 by scopeHolder

    /**
     * Must be called before getRouter, or the lateinit access throws.
     */
    fun withRouter(router: BaseRib<*, *>): Interactor {
        this.router = router
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : BaseRib<*, *>> getRouter(): R = router as R
}
