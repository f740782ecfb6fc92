package ru.aldera.hivetaxidriverapp.ribs.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRouter

/**
 * Root router of the main screen. It has no view: Home is its first screen, and it opens the
 * screens that notifications, intents and socket events ask for, and the app-wide message dialogs.
 */
class MainRouter(component: MainComponent) : BaseRib<MainInteractor, MainComponent>(component) {

    /**
     * Puts Home right above this router when it is missing, so screens the driver service pushed
     * meanwhile (an offer) stay on top.
     */
    fun showInitialScreen() {
        if (Navigation.hasRouter(HomeRouter::class.java.simpleName)) return
        val router = HomeRouter(component.homeBuilder().build())
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.insertAbove(this, router)
    }

    /**
     * A driver whose app version the server refused (locked) gets the update screen first.
     */
    fun initDrawer(locked: Boolean) {
        if (locked) showLockedScreen()
    }

    /**
     * The update notice: its button opens the store page with request 781, whose result brings
     * the notice back while the driver stays locked.
     */
    fun showLockedScreen() {
        val context = Navigation.getAppContext()
        showDialog(TAG_DIALOG_LOCKED, DefaultDialogModel(
            title = context.getString(R.string.warning),
            message = context.getString(R.string.main_update_required),
            positiveText = context.getString(R.string.main_update),
            positiveListener = object : DefaultDialogInteractor.ConfirmAction {
                override fun run() = openStore()
            },
            closeOnDismiss = false
        ))
    }

    private fun openStore() {
        val activity = Navigation.currentActivity() ?: return
        try {
            activity.startActivityForResult(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")), 781
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.error_load_market, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * kindIntent of a push notification: 1 opens the messages, 2 the fleet news.
     */
    fun openByKind(kind: Int) {
        if (kind != 1 && kind != 2) return
        open(PushRouter(component.pushBuilder().setMode(kind - 1).build()))
    }

    fun openChat(orderId: Long, connectionUrl: String) {
        open(ChatRouter(component.chatBuilder().setChatId(orderId).setChatName(connectionUrl).build()))
    }

    fun openOrderInfo(orderId: Long) {
        open(OrderInfoRouter(component.orderInfoBuilder().setOrderId(orderId).build()))
    }

    fun openDriverPlans() {
        open(DriverPlansRouter(component.driverPlansBuilder().build()))
    }

    /**
     * The orders screen on the tab of the given order type, over Home.
     */
    fun showOrderList(orderType: Int) {
        Navigation.popTo(HomeRouter::class.java.simpleName)
        Navigation.detachByTag(OrdersRouter::class.java.simpleName)
        open(OrdersRouter(component.ordersBuilder().setTabIndex(orderType).build()))
    }

    /**
     * Shown on a start without the location permission: why it is needed; its button asks for the
     * permissions.
     */
    fun openMenu() {
        val context = Navigation.getAppContext()
        showDialog(TAG_DIALOG_PERMISSIONS, DefaultDialogModel(
            title = context.getString(R.string.warning),
            message = context.getString(R.string.main_location_permission),
            positiveText = context.getString(R.string.ok),
            positiveListener = object : DefaultDialogInteractor.ConfirmAction {
                override fun run() {
                    (Navigation.currentActivity() as? MainActivity)?.requestAppPermissions()
                }
            },
            closeOnDismiss = false
        ))
    }

    /**
     * Shown when a location permission is refused for good: the app's system settings, where it
     * can be granted.
     */
    fun openHelp() {
        val activity = Navigation.currentActivity() ?: return
        activity.startActivityForResult(
            Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}")), 14
        )
    }

    /**
     * Closes the floating fare window of the driver service, if the service runs.
     */
    fun hideTaximeterWindow() {
        if (!App.serviceRunning) return
        val context = Navigation.getAppContext()
        context.startService(Intent(context, DriverService::class.java).apply {
            putExtra("enabledWindowTaximetr", false)
            putExtra("appIdParent", "home")
        })
    }

    /**
     * Forced logout by the server: work stops, the session is dropped and the start screen opens.
     */
    fun logOut() {
        val activity = Navigation.currentActivity()
        App.instance.stopWork()
        (App.instance.appComponent as AppComponent2).getIdentityStore().clearSession()
        val context = Navigation.getAppContext()
        context.startActivity(Intent(context, ActivityStart::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        activity?.finish()
    }

    fun showLocationError() = showMessage(TAG_DIALOG_LOCATION, R.string.message_gps_not_available)

    fun showFakeLocationWarning() = showMessage(TAG_DIALOG_FAKE_LOCATION, R.string.main_fake_location)

    fun showLeaveSubmissionAddress(orderId: Long) = showMessage(
        TAG_DIALOG_LEAVE_ADDRESS, Navigation.getAppContext().getString(R.string.main_leave_pickup, orderId)
    )

    fun showOrderChanged() = showMessage(TAG_DIALOG_ORDER_CHANGED, R.string.main_order_changed)

    fun showPassengerIsComing() = showMessage(TAG_DIALOG_PASSENGER, R.string.main_passenger_coming)

    fun showPaymentTypeChanged() = showMessage(TAG_DIALOG_PAYMENT, R.string.main_payment_type_changed)

    fun showServerError(message: String?, code: Int) {
        val context = Navigation.getAppContext()
        showDialog(TAG_DIALOG_SERVER_ERROR, DefaultDialogModel(
            title = context.getString(R.string.title_value_error),
            message = context.getString(R.string.main_server_error, message.orEmpty(), code),
            positiveText = context.getString(R.string.ok)
        ))
    }

    fun showShiftBeginError(message: String) = showError(TAG_DIALOG_SHIFT_ERROR, message)

    fun showTakeOrderError(message: String) = showError(TAG_DIALOG_ORDER_ERROR, message)

    private fun showError(tag: String, message: String) {
        val context = Navigation.getAppContext()
        showDialog(tag, DefaultDialogModel(
            title = context.getString(R.string.title_value_error),
            message = message,
            positiveText = context.getString(R.string.ok)
        ))
    }

    private fun showMessage(tag: String, message: Int) = showMessage(tag, Navigation.getAppContext().getString(message))

    private fun showMessage(tag: String, message: String) {
        val context = Navigation.getAppContext()
        showDialog(tag, DefaultDialogModel(
            title = context.getString(R.string.warning),
            message = message,
            positiveText = context.getString(R.string.ok)
        ))
    }

    /**
     * One dialog per tag: a second request while it is shown adds nothing.
     */
    private fun showDialog(tag: String, model: DefaultDialogModel) {
        if (Navigation.hasRouter(tag)) return
        val router = DefaultDialogRouter(component.defaultDialogBuilder().setModel(model).build())
        router.tag = tag
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router, false)
    }

    private fun open(router: BaseRib<*, *>) {
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    companion object {
        private const val TAG_DIALOG_LOCKED = "dialog_main_locked"
        private const val TAG_DIALOG_PERMISSIONS = "dialog_main_permissions"
        private const val TAG_DIALOG_LOCATION = "dialog_main_location"
        private const val TAG_DIALOG_FAKE_LOCATION = "dialog_main_fake_location"
        private const val TAG_DIALOG_LEAVE_ADDRESS = "dialog_main_leave_address"
        private const val TAG_DIALOG_ORDER_CHANGED = "dialog_main_order_changed"
        private const val TAG_DIALOG_PASSENGER = "dialog_main_passenger"
        private const val TAG_DIALOG_PAYMENT = "dialog_main_payment"
        private const val TAG_DIALOG_SERVER_ERROR = "dialog_main_server_error"
        private const val TAG_DIALOG_SHIFT_ERROR = "dialog_main_shift_error"
        private const val TAG_DIALOG_ORDER_ERROR = "dialog_main_order_error"
    }
}
