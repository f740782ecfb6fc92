/*
 * Component holding a QiwiBillInteractor; as a ParentComponent, it also provides QiwiBillRouter
 * with the success screen's builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.ParentComponent

interface QiwiBillComponent : RibComponent<QiwiBillInteractor>, ParentComponent {
  interface Builder {
    fun build(): QiwiBillComponent
  }
}
