/*
 * Wraps a component, exposes its interactor cast to I, and detaches by calling onDetach on it.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

abstract class BaseRib<I : Interactor, C : RibComponent<I>>(val component: C) {
    private var tagValue: String? = null
    @Suppress("UNCHECKED_CAST")
    val interactor: I
        get() = component.interactor as I

    /**
     * Defaults to the runtime class's simple name until set.
     */
    open var tag: String
        get() = tagValue ?: this::class.simpleName!!
        set(value) {
            tagValue = value
        }

    open val mode: Byte
        get() = 0

    open fun detach() {
        interactor.onDetach()
    }
}
