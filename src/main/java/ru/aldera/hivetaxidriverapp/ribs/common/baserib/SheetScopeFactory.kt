package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import kotlinx.coroutines.a0
import kotlinx.coroutines.internal.p

/**
 * A new scope is built per call; the lazy holder calls it once per sheet.
 */
internal object SheetScopeFactory : () -> a0 {

    override fun invoke(): a0 {
        return f.a.d.a(p.b.a0() + kotlinx.coroutines.e_2.a(null, 1))
    }
}
