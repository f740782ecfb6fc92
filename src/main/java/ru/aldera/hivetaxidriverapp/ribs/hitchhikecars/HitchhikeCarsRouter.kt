package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class HitchhikeCarsRouter internal constructor(component: HitchhikeCarsComponent)
    : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return HitchhikeCarsView((getComponent() as HitchhikeCarsComponent).getPresenter(), parentViewGroup)
            .also {
                // Kept so that canDetach can hide this sheet later.
                view = it
            }
    }

    /**
     * With no view created, goes back through Navigation instead of hiding. Detaching is always
     * reported as allowed.
     */
    override fun canDetach(): Boolean {
        (view as HitchhikeCarsView?)?.hide() ?: Navigation.back(this)

        return true
    }

}
