package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.view.ViewGroup

abstract class BaseViewRouter<V : BaseViewGroup<*, VM>, VM : RibModel, I : Interactor, C : RibComponent<I>>(
    component: C
) : BaseRib<I, C>(component) {

    /**
     * Mode 1 marks a router that owns a view.
     */
    override val mode: Byte
        get() = 1

    protected var view: V? = null

    @Suppress("UNCHECKED_CAST")
    protected fun getViewModel(): VM {
        // Assumes the interactor also implements VM; otherwise this cast fails.
        return interactor as VM
    }

    abstract fun createView(parent: ViewGroup): V

    abstract fun canDetach(): Boolean

    open fun clearView() {
        view = null
    }
}
