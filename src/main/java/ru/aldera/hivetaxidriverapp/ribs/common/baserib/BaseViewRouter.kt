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

    /**
     * Set by Navigation to what createView returned, and cleared when the router leaves it.
     */
    var view: V? = null

    /**
     * Assumes the interactor also implements VM; otherwise this cast fails.
     */
    @Suppress("UNCHECKED_CAST")
    protected val viewModel: VM
        get() = interactor as VM

    abstract fun createView(parent: ViewGroup): V

    abstract fun canDetach(): Boolean

    open fun clearView() {
        view = null
    }
}
