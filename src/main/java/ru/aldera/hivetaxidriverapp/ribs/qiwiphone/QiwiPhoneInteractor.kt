/*
 * Handles the phone screen's user actions. Closing detaches this rib's router through Navigation.
 * The tutorial opens a video in the YouTube app, or in a browser if that fails. Choosing a number
 * asks the router to show the bill screen with that number, the amount and the full list.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiPhoneInteractor : Interactor(), QiwiPhonePresenter {

    /**
     * Fetched anew on each access through getRouter and typed as this rib's router.
     */
    private val router: QiwiPhoneRouter get() = getRouter()

    override fun close() {
        Navigation.detach(router)
    }

    override fun openTutorial(videoId: String) {

        try {
            // startActivity throws ActivityNotFoundException when no app handles the vnd.youtube
            // scheme; a null current activity opens nothing and never reaches the fallback.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
            val activity: Activity? = Navigation.currentActivity()
            activity?.startActivity(intent)
        } catch(ex: ActivityNotFoundException) {
            // no YouTube app installed, open the video in a browser
            ex.printStackTrace()
            // This second start is not inside the try, so a failure here propagates to the caller.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$videoId"))
            val activity: Activity? = Navigation.currentActivity()
            activity?.startActivity(intent)
        }
    }

    override fun onPhoneSelected(phone: String, amount: Long, phoneNumbers: List<String>) {
        router.showQiwiBill(phone, amount, phoneNumbers)
    }
}
