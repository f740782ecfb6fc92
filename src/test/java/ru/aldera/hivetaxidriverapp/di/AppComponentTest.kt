/*
 * Builds screens from the app's real component under Robolectric and checks how they share
 * dependencies and attach to the UI. setUp stores a dispatch server address, starts an
 * AppCompatActivity with the light theme and hands it, with a FrameLayout container, to
 * Navigation, which tearDown resets. topLevel builds six routers: home, orders and taximeter from
 * the Main component, and money, settings and hitchhike tickets from the home component. One test
 * checks by reflection that interactor fields hold the component's singletons; the other attaches
 * each router and checks that its view lands in the container.
 */
package ru.aldera.hivetaxidriverapp.di

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter

/**
 * The graph as App.onCreate builds it (the manifest's App runs under Robolectric): the top-level
 * screens come from one Main component and share the app's stores, bus and network.
 */
@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    /**
     * A getter, so the component is read from the application each time it is used rather than
     * cached in a field.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as App).appComponent as AppComponent2
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // The dispatch server the start flow stores from the central's list (the REST clients read it).
        component.getNetwork().getCentralLoginHelper().setAPIUrl(listOf("127.0.0.1:8283"))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() runs its lifecycle, so the views
        // inflated later can resolve the theme's attributes.
        controller.get().setTheme(R.style.AppTheme_Light)
        val activity = controller.setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        Navigation.attachActivity(activity)
        Navigation.attachContainer(container)
    }

    @After
    fun tearDown() = Navigation.reset()

    /** Home, orders, taximeter, money, settings and hitchhike tickets, as their parents build them. */
    private fun topLevel(main: MainComponent): List<BaseRib<*, *>> {
        // The home component is kept because the money, settings and hitchhike tickets builders
        // hang off it, not off Main.
        val home = main.homeBuilder().build()
        return listOf(
            HomeRouter(home),
            OrdersRouter(main.ordersBuilder().setTabIndex(0).build()),
            TaximeterRouter(main.taximeterBuilder().setOrderId(501).build()),
            MoneyRouter(home.moneyBuilder().build()),
            SettingsRouter(home.settingsBuilder().build()),
            HitchhikeTicketsRouter(home.hitchhikeTicketsBuilder().build()),
        )
    }

    @Test
    fun screensShareTheAppSingletons() {
        val main = component.componentBuilder.build()
        val singletons = listOf(
            component.getDriverState(), component.eventBus(), component.getAppConfig(),
            component.getDriverSettings(), component.getIdentityStore(), component.getGpsDbHelper(),
            component.getLocationMonitor(), component.soundPlayer(), component.getNetwork(),
        )
        // Walks the fields of each interactor's class and every superclass. For each field whose
        // type accepts one of the singletons, it asserts that the field holds that very instance,
        // not a copy.
        for (interactor in listOf<Interactor>(main.interactor) + topLevel(main).map { it.interactor }) {
            var fields = 0
            var type: Class<*>? = interactor.javaClass
            while (type != null) {
                for (field in type.declaredFields) {
                    // Takes the first singleton the field's type can hold. Fields that match none
                    // are skipped and do not count.
                    val singleton = singletons.firstOrNull { field.type.isInstance(it) } ?: continue
                    field.isAccessible = true
                    assertSame("${interactor.javaClass.simpleName}.${field.name}", singleton, field.get(interactor))
                    fields++
                }
                type = type.superclass
            }
            // Each interactor must hold at least one shared field, so one that holds none fails
            // rather than passing vacuously.
            assertTrue(interactor.javaClass.simpleName, fields > 0)
        }
        // Each build gives a screen its own interactor.
        assertNotSame(main.interactor, component.componentBuilder.build().interactor)
    }

    @Test
    fun topLevelScreensOpenWithInteractorAndView() {
        for (router in topLevel(component.componentBuilder.build())) {
            // Wires each router the way its parent would: it links the interactor to the router,
            // attaches the interactor, then pushes the router through Navigation.
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            Navigation.push(router)
            assertSame(router, router.interactor.getRouter<BaseRib<*, *>>())
            // Assumes every top-level router is a BaseViewRouter. The !! fails the test if the
            // push left the view null.
            val view = (router as BaseViewRouter<*, *, *, *>).view!!
            // The view must be both attached to the window and a direct child of the container
            // given to Navigation.
            assertTrue(router.tag, view.viewGroup.isAttachedToWindow && view.viewGroup.parent === container)
        }
    }
}
