/*
 * Runs the main screen's logic: it turns bus events, intents, lifecycle calls and a periodic time
 * flow into screen changes through MainRouter and the Navigation stack. onAttach registers with
 * the bus, asks for active driver plans and starts a coroutine that can switch the day/night
 * theme; onDetach unregisters. Child screens are built from router.component builders, given their
 * router and attached, then pushed onto Navigation. Shared state includes DriverState (mode,
 * orders through its handler), the App-wide pendingReset flag that gates news syncing, and the
 * route value in DriverSettings.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusInsertPush
import ru.aldera.hivetaxidriverapp.domain.bus.BusLeaveSubmissionAddress
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationError
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderWasChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.orderprogress.TimeWindow
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.FragmentBlockObjectInfo
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.state.SavedState
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.push.FragmentModelObjPushNews
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveRouter
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer
import ru.aldera.hivetaxidriverapp.utils.TimeUtils
import java.util.Calendar
import java.util.Locale

class MainInteractor(
    private val bus: HiveBus,
    private val soundPlayer: SoundPlayer,
    private val config: AppConfig,
    private val locationMonitor: LocationMonitor,
    private val driverData: DriverState,
    private val settingsStore: AuthPreferences,
    private val settingsDriver: DriverSettings
) : Interactor() {

    /**
     * Resolved through getRouter() on every access, so any method that uses it must run after a
     * router has been set on this interactor.
     */
    private val router: MainRouter
        get() = getRouter()
    /**
     * Counts emissions of TimeUtils.timeFlow since attach. It is only incremented, so the modulo
     * check in onAttach fires on ticks 15, 30, 45 and so on.
     */
    private var tickCounter: Long = 0

    override fun onAttach() {
        // Without this registration none of the @Subscribe handlers below are called. It is paired
        // with the unregister in onDetach.
        bus.register(this)

        if (driverData.active)
            // Active driver plans are requested only for an active driver.
            // onBusDriverPlanGetActive handles BusDriverPlansGetActive events.
            WSDriverPlansGetActive.request()

        // Runs in the interactor's scope, so collecting stops when that scope is cancelled.
        scope.launch {
            TimeUtils.timeFlow.collect {
                // Every 15th tick re-checks the automatic day/night theme
                tickCounter++
                if ((tickCounter % 15).equals(0L) && !driverData.handler.hasInProgressOrder()) {
                    // The activity is recreated only when applyNightTheme actually changed the
                    // stored theme. It switches to the main dispatcher because recreate must run
                    // on the UI thread, and nothing happens if there is no current activity.
                    if (applyNightTheme()) withContext(Dispatchers.Main) {
                        Navigation.currentActivity()?.recreate()
                    }
                }
            }
        }

        // News is fetched only while pendingReset is set. onBusWSCarFleetNews clears the flag when
        // the result arrives, and onBusUpdateNews makes the same request.
        if (App.instance.pendingReset) {
            WSCarFleetNews.request(50)
        }
    }

    override fun onDetach() {
        // Unregistering before super.onDetach stops bus handlers from reaching the router during
        // teardown.
        bus.unregister(this)
        super.onDetach()
    }

    /**
     * Returns the stored theme style id. applyNightTheme compares this same value with
     * R.style.AppTheme_Dark and AppTheme_Light.
     */
    fun getSettingsMode() = settingsDriver.getDriversScreenTheme()

    fun handleActivityResult(code: Int) {
        // The locked screen is shown only when the returned result is not RESULT_OK and the driver
        // is marked locked. A successful result never opens it.
        if (code != Activity.RESULT_OK && driverData.locked) router.showLockedScreen()
    }

    fun handleIntent(intentData: SavedState) {
        // A null bundle does nothing. The three branches are tried in order, so a bundle with
        // "kindIntent" always opens by kind, even when the state key is a chat or order action.
        intentData.bundle?.let { bundle ->
            if (bundle.containsKey("kindIntent")) {
                // The default -1 is used only if the value under the key is not an int. Whatever
                // value results goes to openByKind unchecked.
                val kind = bundle.getInt("kindIntent", -1)
                router.openByKind(kind)
            } else if (bundle.containsKey("chatConnectionUrl")
                &&
                "ACTION_SHOW_CHAT" == intentData.stateKey) {
                val orderId = bundle.getLong("orderId", -1)
                val url = bundle.getString("chatConnectionUrl", null)

                // The chat opens only with a real order id and a url. For example, a missing
                // "orderId" gives -1 and the call is skipped.
                if (orderId > -1 && url != null) router.openChat(orderId, url)
            } else if (bundle.containsKey("orderId")
                && "ACTION_SHOW_INFO_ORDER" == intentData.stateKey) {
                val orderId = bundle.getLong("orderId", -1)
                // Unlike the chat branch, the id is passed on as read, and it is -1 when the
                // stored value is not a long.
                router.openOrderInfo(orderId)
            }
        }
    }

    fun getCurrentLocale(): Locale {

        val lang = settingsDriver.getLocale()
        val locale = Locale(lang)
        // Besides building the Locale from the stored language, every call also replaces the
        // JVM-wide default locale.
        Locale.setDefault(locale)

        return locale
    }

    fun hideLocationMonitor() {
        // The router is read once up front. The drawer is then re-initialised with the lock flag
        // even when there is no current activity to hide the panel in.
        val mainRouter = router
        val activity: Activity? = Navigation.currentActivity()
        activity?.let {
            val locationMonitor: FrameLayout = activity.findViewById(R.id.fl_drawer_location_monitor)
            val dl_main: DrawerLayout = activity.findViewById(R.id.dl_main)

            locationMonitor.visibility = View.GONE
            // The panel is hidden, and its drawer is locked closed so it cannot be swiped open
            // again while hidden.
            dl_main.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, locationMonitor)
        }
        mainRouter.initDrawer(driverData.locked)
    }

    fun returnToMain() {
        val activity = Navigation.currentActivity()

        // Returning to main is skipped during a configuration change and while an offer or
        // preorder router (tags "TagOffer" and "TagPreorder") is on the stack, so those screens
        // are not popped away.
        if (activity != null
            && !activity.isChangingConfigurations
            && !Navigation.hasRouter("TagOffer")
            && !Navigation.hasRouter("TagPreorder")) {

            Navigation.clearFragments()

            val mainRouterTag = MainRouter::class.java.simpleName
            // Routers are looked up by their class simple name, so the pop stops at the MainRouter
            // entry.
            Navigation.popTo(mainRouterTag)
        }
    }

    /**
     * Starts the driver service with the taximeter window when an order is in progress,
     * otherwise lets the router hide the taximeter window.
     */
    fun syncDriverService() {
        // Nothing is started or hidden while the service is not running, and the route app (value)
        // is kept for a later call.
        if (!App.serviceRunning) {
            return
        }

        // The handler's monitor is held while its in-progress orders are scanned. Only orders with
        // state 4 count.
        val inProgress = synchronized(driverData.handler) {driverData.handler.getInProgressOrders().any {
            it.state == 4 }
        }

        if (inProgress) {
            // "home" is used as the parent app id when no value was stored.
            val appId = settingsDriver.value ?: "home"
            val context = Navigation.getAppContext()
            context.startService(Intent(context, DriverService::class.java).apply {
                putExtra("enabledWindowTaximetr", true)
                putExtra("appIdParent", appId)
            })
        } else router.hideTaximeterWindow()

        // The stored value is cleared after a run that starts or hides the window, so the next
        // call falls back to "home" unless a new value is set.
        settingsDriver.value = null
    }

    /*
                      bus handlers
       ------------------------------------------------
     */

    @Subscribe
    fun onBusConnectWithClientSuccess(event: BusConnectWithClientSuccess) {
        // The calls screen is detached before the confirmation toast is shown. The dispatcher
        // handler below does the same with its own message.
        Navigation.run {
            detachByTag(CallsRouter::class.java.simpleName)
            Toast.makeText(getAppContext(), R.string.client_connection_request_sent, Toast.LENGTH_LONG).show()
        }
    }

    @Subscribe
    fun onBusConnectWithDispatcherSuccess(event: BusConnectWithDispatcherSuccess) {
        Navigation.run {
            detachByTag(CallsRouter::class.java.simpleName)
            Toast.makeText(getAppContext(), R.string.disp_connection_request_sent, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Opens the driver plans screen when the server reports no activation info
     * for an active driver without active orders.
     */
    @Subscribe
    fun onBusDriverPlanGetActive(event: BusDriverPlansGetActive) {
        // Only a null activation info matters here. For example, an active driver with no active
        // orders and null info gets the plans screen. Any non-null info, or an active order,
        // leaves the screen as it is.
        if (event.ws_activationInfo == null) {
            if (driverData.active && !driverData.handler.hasActiveOrders())
                router.openDriverPlans()
        }
    }

    @Subscribe
    fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
        // After the alert sound, the plans screen is opened only if a DriverPlansRouter is not
        // already on the stack, so repeated events do not push duplicates.
        if (driverData.active && !driverData.handler.hasActiveOrders()) {
            soundPlayer.playSound(10, false)
            if (!Navigation.hasRouter(DriverPlansRouter::class.simpleName!!))
                router.openDriverPlans()
        }
    }

    /**
     * Observer for BusLocationError.
     * Missing or disabled location services error handler.
     */

    @Subscribe
    fun onBusErrorExitGPS(event: BusLocationError) {
        soundPlayer.playSound(4, false)

        // If location services are off, the system location check runs only when no fragment with
        // that tag is present, so repeated errors do not start a second check. If location is on,
        // the router shows its own error instead.
        if (!locationMonitor.isLocationEnabled()) {
            val activity = Navigation.currentActivity()
            if (activity != null) {
                if (activity.supportFragmentManager.findFragmentByTag("SupportLifecycleFragmentImpl") == null) {
                    AndroidUtils.checkLocationSettings(activity, 2, false)
                }
            }
        } else {
            router.showLocationError()
        }
    }

    @Subscribe
    fun onBusFakeGPS(event: BusLocationFake) {
        router.showFakeLocationWarning()
    }

    @Subscribe
    fun onBusInsertPush(event: BusInsertPush) {
        val modelObjPushNews = event.modelObjPushNews
        val news = FragmentModelObjPushNews()
        news.putArgument("viewId", R.layout.f_push_model)
        // Gson.toJson returns a String here, so this block always runs. It reuses the arguments
        // that putArgument may already have set, so "viewId" is kept next to the serialized push
        // model.
        Gson().toJson(modelObjPushNews)?.let { json ->
            val arguments = news.arguments ?: Bundle()
            arguments.putString("modelObjPushNews", json)
            news.arguments = arguments
        }
        Navigation.showFragment(news)
    }

    @Subscribe
    fun onBusLeaveSubmissionAddress(event: BusLeaveSubmissionAddress) {
        router.showLeaveSubmissionAddress(event.orderId)
    }

    @Subscribe
    fun onBusOnLogOut(event: BusOnLogOut) {
        router.logOut()
    }

    @Subscribe
    fun onBusOrderWasChanged(event: BusOrderWasChanged) {
        router.showOrderChanged()
    }

    @Subscribe
    fun onBusPassengerIsComing(event: BusPassengerIsComing) {
        router.showPassengerIsComing()
    }

    @Subscribe
    fun onBusPaymentTypeChanged(event: BusPaymentTypeChanged) {
        router.showPaymentTypeChanged()
    }

    /**
     * Observer for BusServerError, shows the server's message and code.
     */

    @Subscribe
    fun onBusServerError(event: BusServerError) {
        // Passes the server error's message and code straight to the router's error display.
        router.showServerError(event.serverError.message, event.serverError.code)
    }

    /**
     * Shows why the shift could not be started.
     */
    @Subscribe
    fun onBusShiftBeginError(event: BusShiftBeginError) {

        // The event's JSON payload is parsed into the shift-begin error model.
        val data: WSShiftBegin.ShiftBeginErrorData? = Gson()
            .fromJson(event.data,
            WSShiftBegin.ShiftBeginErrorData::class.java)

        // When the event data cannot be parsed into the error model, the dialog is shown with an
        // empty message.
        val msgDialog = data?.let { with(it) { "$cause\n$comment" } } ?: ""

        // For a parsed payload the message is the cause and the comment on two lines.
        router.showShiftBeginError(msgDialog)
    }

    @Subscribe
    fun onBusTakeOrderError(event: BusTakeOrderError) {
        router.showTakeOrderError(event.message)
    }

    @Subscribe
    fun onBusUpdateNews(event: BusUpdateNews) {
        if (App.instance.pendingReset) {
            WSCarFleetNews.request(50)
        }
    }

    @Subscribe
    fun onBusWSCarFleetNews(event: BusWSCarFleetNews) {

        // Results are ignored unless a fetch was flagged. The flag is cleared before any database
        // work, so a second result for the same request is dropped.
        if (!App.instance.pendingReset) return

        val customDbHelper = (App.instance.getAppComponent() as AppComponent2).getGpsDbHelper()
        App.instance.pendingReset = false

        // A null or empty server list clears every stored article, and no news screen is shown.
        if (event.result == null || event.result.size == 0) {
            customDbHelper.clearNews()
            return
        }

        val articleIds = arrayListOf<Long>()
        // Stored articles are updated in place: an article that already exists is replaced
        // (deleted, then inserted) only when its content, title or date differ, and an unknown
        // article is inserted. Every server id is recorded for the pruning pass below.
        for (article in event.result) {
            articleIds.add(article.articleId)
            val isExistNewsInDb = customDbHelper.isExistNews(article.articleId)
            if (isExistNewsInDb) {
                val newsFromDb: WS_Article? = customDbHelper.getNewsByArticleId(article.articleId)
                val isChanged =
                    newsFromDb!!.content != article.content
                        || newsFromDb.title != article.title
                        || newsFromDb.date != article.date
                if (isChanged) {
                    customDbHelper.deleteNewsByArticleId(article.articleId)
                    customDbHelper.insertNews(article)
                }
            } else {
                customDbHelper.insertNews(article)
            }
        }

        val dbNews = customDbHelper.getAllNews()
        dbNews ?: return
        // Stored articles missing from the server list are removed. For example, with server ids
        // [1, 2] and stored ids [1, 2, 3], article 3 is deleted.
        for (nDb in dbNews) {
            if (!articleIds.contains(nDb.articleId))
                customDbHelper.deleteNewsByArticleId(nDb.articleId)
        }

        // The news screen opens only when the helper reports a non-zero count of new news.
        if (customDbHelper.countNewNews() == 0) return

        // Child routers are wired the same way everywhere in this class: build the component,
        // create the router, give the interactor its router, attach it, then push it onto
        // Navigation.
        val builder = router.component.newsBuilder()
        val newsRouter = NewsRouter(builder.build())
        newsRouter.interactor.withRouter(newsRouter)
        newsRouter.interactor.onAttach()
        Navigation.push(newsRouter)
    }

    /**
     * Observer for BusWishShowOrder, which occurs when the driver wants to see an order.
     * @param event BusWishShowOrder with an Order ID
     */
    @Subscribe
    fun onBusWishShowOrder(event: BusWishShowOrder) { showOrder(event.orderId) }

    /**
     * Observer for BusWishShowOrderList, which occurs when the driver wants to see the orders of a certain type.
     *
     */

    @Subscribe
    fun onBusWishShowOrderList(event: BusWishShowOrderList) {
        router.showOrderList(event.orderType)
    }

    /**
     * Shows the block info screen when the app has detected apps.
     */
    @Subscribe
    fun onDiasabledStopList(event: BusDiasabledStopList) {
        val activity: Activity? = Navigation.currentActivity()
        if (activity != null) {
            // The block info screen opens only when detectedApps is non-null. Its contents are not
            // inspected here.
            val blockedApps = (activity.application as App).detectedApps
            if (blockedApps != null) {
                val blockInfoFragment = FragmentBlockObjectInfo().apply {
                    putArgument("viewId", R.layout.block_info_fragment)
                }
                Navigation.showFragment(blockInfoFragment)
            }
        }
    }

    fun initMainScreen() {
        // DriverState.mode is set to 1 here, 0 in sendBackgroundStatus and 2 in markStopped.
        driverData.mode = 1
        val token = settingsStore.getThisToken()
        // The push token is registered with the server only when one is stored and the user is
        // logged in.
        if (token != null && settingsStore.isLoggedIn())
            WSAppRegisterFcm.request(token)

        // Any taximeter window is hidden first. syncDriverService can show it again when an order
        // is in progress.
        router.hideTaximeterWindow()

        App.instance.tracker.run {
            setScreenName("MainActivity")
            send(HitBuilders.ScreenViewBuilder().build())
        }

        // The screen view is reported to analytics, then watched apps are rescanned.
        // App.detectedApps is what onDiasabledStopList reads.
        App.instance.scanWatchedApps()

        // When the background service is not running, the current activity is finished and the
        // start activity is launched in its place.
        if (!App.serviceRunning) {
            Navigation.run {
                currentActivity()?.finish()
                ActivityStart.launch(getAppContext())
            }
        }
    }

    /**
     * Reports the in-progress order together with the last known location.
     */

    fun sendActiveStatus() {
        // Nothing is recorded when there is no in-progress order. Otherwise a waypoint with the
        // last known location is appended for that order.
        val orderId = driverData.handler.findInProgressOrderId()
        orderId?.run {
            (App.instance.getAppComponent() as AppComponent2).getRideTracker()
                .appendWaypoint(orderId, locationMonitor.getLastLocation(),"работа в активности",50)
        }
    }

    fun sendBackgroundStatus() {
        // The mode is switched to background before the waypoint is logged, whether or not an
        // order is in progress.
        driverData.mode = 0
        val orderId: Long? = driverData.handler.findInProgressOrderId()
        orderId?.run {
            (App.instance.getAppComponent() as AppComponent2).getRideTracker()
                .appendWaypoint(orderId, locationMonitor.getLastLocation(),"работа в фоне",56)
        }
    }

    fun markStopped() {
        driverData.mode = 2
    }

    fun clearContainer() {
        Navigation.currentActivity()?.let { activity ->
            val view: ViewGroup = activity.findViewById(R.id.fl_main_container)
            // The current activity's main container is attached to Navigation before the initial
            // screen is shown. If there is no activity, showInitialScreen still runs.
            Navigation.attachContainer(view)
        }
        router.showInitialScreen()
    }

    fun openOrderFinish() {
        Navigation.run {
            // The order finish router is detached only when the activity is not being recreated
            // for a configuration change. showTopRouter runs in every case.
            currentActivity()?.takeIf{!it.isChangingConfigurations}?.let {
                detachByTag(OrderFinishRouter::class.java.simpleName)
            }
            showTopRouter()
        }
    }

    fun openMenu() {
        router.openMenu()
    }

    fun openHelp() {
        router.openHelp()
    }

    /**
     * Opens the screen that matches the order's state, on top of the orders list.
     * Returns false when the order is not found.
     */
    fun showOrder(orderId: Long): Boolean {
        // Taximeter mode 1 selects the hive taximeter. Any other value selects the regular
        // taximeter or order work screen.
        val isHive = (settingsDriver.getTaximeterMode() == 1)
        val order = driverData.handler.getOrder(orderId)

        if (order != null) {

            // The orders list is placed under the order screen when it is missing. It opens on tab
            // 3 when countOrders(2) is above zero, otherwise on tab 1.
            if (!Navigation.hasRouter(OrdersRouter::class.java.simpleName)) {
                Navigation.popTo(HomeRouter::class.java.simpleName)
                val tab = if (driverData.handler.countOrders(2) > 0) 3 else 1
                val builder = router.component.ordersBuilder().setTabIndex(tab)
                val ordersRouter = OrdersRouter(builder.build())
                ordersRouter.interactor.run { withRouter(ordersRouter); onAttach() }
                Navigation.push(ordersRouter)
            }

            // The screen is chosen by order state: states 1 and 7 open order info, state 4 opens a
            // taximeter, and every other state goes to the else branch.
            when (order.state) {
                1, 7 -> {
                    val builder = router.component.orderInfoBuilder().setOrderId(orderId).build()
                    val orderInfoRouter = OrderInfoRouter(builder)
                    orderInfoRouter.interactor.run { withRouter(orderInfoRouter); onAttach() }
                    Navigation.push(orderInfoRouter)
                    return true
                }
                4 -> {
                    if (isHive) {
                        val builder = router.component.taximeterHiveBuilder().setOrderId(orderId)
                        val hiveTaximeterRouter =
                            TaximeterHiveRouter(builder.build())
                        hiveTaximeterRouter.interactor.run {
                            withRouter(hiveTaximeterRouter); onAttach()
                        }
                        Navigation.push(hiveTaximeterRouter)
                        return true
                    } else {
                        val builder = router.component.taximeterBuilder().setOrderId(orderId)
                        val taximeterRouter =
                            TaximeterRouter(builder.build())
                        taximeterRouter.interactor.run {
                            withRouter(taximeterRouter); onAttach()
                        }
                        Navigation.push(taximeterRouter)
                        return true
                    }
                }
                else -> {
                    // Opens the taximeter of the first order in progress, if any
                    var inProgressOpened = false
                    // Only the first order in progress with state 4 gets a taximeter pushed, and
                    // the loop stops after it.
                    for (item in driverData.handler.getInProgressOrders()) {
                        val isMeter = settingsDriver.getTaximeterMode() == 1
                        if (item.state != 4) continue
                        if (isMeter) {
                            val builder = router.component.taximeterHiveBuilder().setOrderId(item.orderNumber)
                            val hiveTaximeterRouter =
                                TaximeterHiveRouter(builder.build())
                            hiveTaximeterRouter.interactor.run {
                                withRouter(hiveTaximeterRouter)
                                onAttach()
                            }
                            Navigation.push(hiveTaximeterRouter)
                        } else {
                            val builder = router.component.taximeterBuilder().setOrderId(item.orderNumber)
                            val taximeterRouter =
                                TaximeterRouter(builder.build())
                            taximeterRouter.interactor.run { withRouter(taximeterRouter); onAttach() }
                            Navigation.push(taximeterRouter)
                        }
                        inProgressOpened = true
                        break
                    }

                    // For example, an order in state 2 while another order has state 4 opens only
                    // that order's taximeter. For any other state, this order's own screen is
                    // still pushed above it.
                    if (inProgressOpened && order.state == 2) return true

                    if (isHive) {
                        val builder = router.component.taximeterHiveBuilder().setOrderId(orderId)
                        val hiveTaximeterRouter =
                            TaximeterHiveRouter(builder.build())
                        hiveTaximeterRouter.interactor.run {
                            withRouter(hiveTaximeterRouter); onAttach()
                        }
                        Navigation.push(hiveTaximeterRouter)
                        return true
                    } else {
                        val builder = router.component.orderWorkBuilder().setOrderId(orderId)
                        val orderWorkRouter =
                            OrderWorkRouter(builder.build())
                        orderWorkRouter.interactor.run {
                            withRouter(orderWorkRouter); onAttach()
                        }
                        Navigation.push(orderWorkRouter)
                        return true
                    }
                }
            }
        }
        else{
            // A missing order is logged as a non-fatal exception, and the method returns false
            // without changing navigation.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Order is null, orderId = $orderId"))
        }
        return false
    }

    /**
     * In automatic screen mode switches between the light and the dark theme depending on whether
     * the current time lies between sunrise and sunset at the last known position.
     * Returns true when the theme was changed.
     */
    fun applyNightTheme(): Boolean {
        var result = false
        // The theme is switched only when the auto-screen setting equals this exact value.
        // Otherwise nothing is changed and false is returned.
        if (settingsDriver.getAutoScreenValue() == -31195075) {
            val themeId = settingsDriver.getDriversScreenTheme()
            val seq: Location? = locationMonitor.getLastLocation()
            // Latitude and longitude are null when there is no last known location, and they are
            // passed to TimeWindow as they are.
            val calc = TimeWindow(seq?.latitude, seq?.longitude)
            val sunrise = calc.sunrise
            val sunset = calc.sunset
            val c = Calendar.getInstance()
            // Time is encoded as hour*100+minute, so 18:05 becomes 1805. It is compared directly
            // with sunrise and sunset, which therefore have to be on the same scale.
            val currentTime = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)
            // Both bounds are strict, so the exact minutes of sunrise and sunset count as night.
            val isDaytime = (currentTime > sunrise && currentTime < sunset)
            // Only the light/dark pair is switched. Any other stored theme id is left alone, and
            // the method returns false.
            if (isDaytime && themeId == R.style.AppTheme_Dark) {
                settingsDriver.setDriversScreenTheme(R.style.AppTheme_Light)
                result = true
            } else if (!isDaytime && themeId == R.style.AppTheme_Light) {
                settingsDriver.setDriversScreenTheme(R.style.AppTheme_Dark)
                result = true
            }
        }
        return result
    }



    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {

    }
}
