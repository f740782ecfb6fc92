/*
 * Opens each child screen reachable from home and shows the home screen's toast messages. Every
 * open method follows one path: cast the inherited component to a provider interface, build the
 * child component, wrap it in that screen's router, bind the interactor to the router, call
 * onAttach and push the router onto Navigation. Toasts and string lookups go through
 * Navigation.getAppContext(). createView builds HomeView from viewModel, and canDetach uses that
 * view's drawer to handle back presses.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.GravityCompat
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRouter
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidParentComponent
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidRouter
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugDependencies
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugRouter
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsRouter
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRouter
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponentBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsRouter
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouter
import ru.aldera.hivetaxidriverapp.ribs.support.SupportParentComponent
import ru.aldera.hivetaxidriverapp.ribs.support.SupportRouter

/**
 * The constructor hands component to BaseViewRouter. Every open method below reads it back through
 * the inherited component property and casts it to the provider interface that method needs.
 */
class HomeRouter(component: HomeComponent) : BaseViewRouter<HomeView, HomePresenter, HomeInteractor, HomeComponent>(component) {

    /**
     * Uses Navigation's app context rather than this router's view, so the toast does not depend
     * on a view having been created.
     */
    fun showNetworkUnavailable() {
        Toast.makeText(Navigation.getAppContext(), R.string.message_network_not_available, Toast.LENGTH_LONG).show()
    }

    fun openCovidCertificate() {
        // HomeComponent extends CovidParentComponent, so this cast holds for the component this
        // router was built with. The same reasoning covers every cast in the open methods.
        val builder = (component as CovidParentComponent).coronaCertificateBuilder().build()
        val router = CovidRouter(builder)
        val interactor = router.interactor
        // The steps run in this order: bind, then attach, then push. The interactor already has
        // its router when onAttach runs, and the screen reaches Navigation only once attached.
        // Every open method keeps this order.
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openDebug() {
        val builder = (component as DebugDependencies).debugBuilder().build()
        val router = DebugRouter(builder)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun openDriverPlans() {
        val driverPlanComponentBuilder = component as DriverPlansBuilderProvider
        val builder = driverPlanComponentBuilder.driverPlansBuilder().build()
        val router = DriverPlansRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openFreeRide() {
        val builder = (component as FreeRideBuilderProvider).freeRideBuilder().build()
        val router = FreeRideRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openHitchhikeTickets() {
        val builder = (component as HitchhikeTicketsParentComponent).hitchhikeTicketsBuilder().build()
        val router = HitchhikeTicketsRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openAbout() {
        val builder = (component as AboutBuilderProvider).aboutBuilder().build()
        val router = AboutRouter(builder)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun openMoney() {
        val builder = (component as MoneyBuilderProvider).moneyBuilder().build()
        val router = MoneyRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openOptions() {
        val builder = (component as OptionsComponent).optionsBuilder().build()
        val router = OptionsRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openOrders(i: Int) {
        // The value i goes unchanged to setTabIndex. No range check happens here, so the orders
        // builder or screen decides what an out-of-range index does.
        val builder = (component as OrdersComponentProvider).ordersBuilder().setTabIndex(i).build()
        val router = OrdersRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openPush() {
        // The push screen is always built with setMode(0); openPush has no parameter for choosing
        // another mode.
        val builder = (component as PushBuilderProvider).pushBuilder().setMode(0).build()
        val router = PushRouter(builder)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun openSettings() {
        val builder = (component as SettingsComponentBuilderProvider).settingsBuilder().build()
        val router = SettingsRouter(builder)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun openStands() {
        val builder = (component as StandsBuilderProvider).standsBuilder().build()
        val router = StandsRouter(builder)
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openSupport() {
        val builder = (component as SupportParentComponent).supportBuilder().build()
        val router = SupportRouter(builder)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    /**
     * Chooses the toast text by whether a delay value is given.
     */
    fun showExitNotAvailable(exitDelaySeconds: String?) {
        var message: String
        // With null, the fixed message_need_shift_end text is used and no formatting happens.
        if (exitDelaySeconds == null) {
            message = Navigation.getAppContext().getString(R.string.message_need_shift_end)
        } else {
            val pattern: String = Navigation.getAppContext().getString(R.string.message_exit_not_available)
            // String.format fills the pattern with the delay text using the default locale. For
            // example, if the pattern holds one %s, exitDelaySeconds "30" puts 30 in its place. A
            // placeholder that cannot take a String, such as %d, would make format throw.
            message = String.format(pattern, exitDelaySeconds)
        }
        Toast.makeText(Navigation.getAppContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * The value hasCars gates navigation. When true, the cars screen opens with the same bind,
     * attach and push steps as the other screens. When false, only the home_no_cars toast appears
     * and the navigation stack is left unchanged.
     */
    fun openCars(hasCars: Boolean) {
        if (hasCars) {
            val builder = (component as CarsParentComponent).carsBuilder().build()
            val router = CarsRouter(builder)
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            Navigation.push(router)
        } else {
            Toast.makeText(Navigation.getAppContext(), R.string.home_no_cars, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds HomeView from the router's viewModel and the parent group that the base router passes
     * in.
     */
    override fun createView(parent: ViewGroup): HomeView {
        return HomeView(viewModel, parent)
    }

    // Back press closes an open drawer first, otherwise finishes the activity
    override fun canDetach(): Boolean {
        // Copying the property into a local lets the null check smart-cast it, because a property
        // read is not guaranteed to return the same value between the check and its use.
        val view = view
        // If no view exists yet, no drawer is closed and no activity is finished, yet the method
        // still returns true.
        if (view != null) {
            if (view.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                view.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                // With the drawer closed, the current activity is finished; the safe call skips
                // this when Navigation has no current activity.
                Navigation.currentActivity()?.finish()
            }
        }
        // Always true: the back press is taken here, whether it closed the drawer or the app.
        return true
    }

}
