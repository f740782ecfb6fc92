/*
 * Dialog cancel action that calls the application's stopWork, then finishes the current activity.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.app.Activity
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor

internal object ExitConfirmListener: DefaultDialogInteractor.CancelAction {
    override fun run() {
        App.instance.stopWork()
        // When no activity is current, stopWork has already run and the method just returns.
        val activity: Activity = Navigation.currentActivity() ?: return
        activity.finish()
    }
}
