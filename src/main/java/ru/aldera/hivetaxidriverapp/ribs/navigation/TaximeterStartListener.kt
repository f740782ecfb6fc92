/*
 * Click handler that sets the driver's taximeter mode to 1 and opens the taximeter screen for the
 * given order. It reads the app component, finds the main router registered in navigation, builds
 * a taximeter router for the order number, attaches its interactor, pushes the router and
 * dismisses the dialog if it is still showing. An IllegalArgumentException in either block is
 * printed and swallowed.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation

import android.app.Dialog
import android.view.View

import java.util.Objects

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveRouter

class TaximeterStartListener(val activity: MainActivity,
                             val driverInfo: RideOrder,
                             val dialog: Dialog): View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            val appCoponent = App.instance.getAppComponent() as AppComponent2

            try {
                // The mode is written before any routing step, so it stays set even if a later
                // step throws.
                appCoponent.getDriverSettings().setTaximeterMode(1)


                Objects.requireNonNull(activity)
                val simpleName = MainRouter::class.java.simpleName
                // The lookup key is the main router's simple class name; the !! throws
                // NullPointerException when nothing is registered, which neither handler catches.
                val mainRouter = (Navigation.findRouter(simpleName) as MainRouter?)!!
                val taximeterRouter = TaximeterHiveRouter(
                    mainRouter.component.taximeterHiveBuilder()
                        .setOrderId(driverInfo.orderNumber)
                        .build()
                )

                val interactor = taximeterRouter.interactor
                // The interactor receives its router before onAttach, then the router is pushed.
                interactor.withRouter(taximeterRouter)
                interactor.onAttach()
                Navigation.push(taximeterRouter, false)
                if(dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: java.lang.IllegalArgumentException) {
                e.printStackTrace()
            }

        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
            return
        }

    }
}
