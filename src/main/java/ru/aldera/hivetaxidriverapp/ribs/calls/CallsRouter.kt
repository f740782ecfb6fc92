/*
 * Routes the calls screen by creating its bottom-sheet view and by opening the phone dialer for a
 * number.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class CallsRouter(component: CallsComponent) : BaseViewRouter<CallsView, CallsInteractor, CallsInteractor, CallsComponent>(component) {

    override fun createView(parent: ViewGroup): CallsView = CallsView(viewModel, parent)

    /**
     * Always allows detaching; a present view is only hidden, and the router is detached directly
     * only when there is no view.
     */
    override fun canDetach(): Boolean {
        view?.hide() ?: Navigation.detach(this)
        return true
    }

    fun dialNumber(number: String) {
        val packageManager = Navigation.currentActivity()?.packageManager
        // Skipped silently with no current activity or no telephony; ACTION_VIEW on a tel: URI
        // opens the dialer rather than placing the call.
        if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
            val numberIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${number}"))
            Navigation.currentActivity()?.startActivity(numberIntent)
        }
    }
}
