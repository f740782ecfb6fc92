package ru.aldera.hivetaxidriverapp.ribs.home

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.LinearLayout
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import java.time.Duration
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsRegister
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.FragmentBlockObjectInfo
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRouter
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidRouter
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouter
import ru.aldera.hivetaxidriverapp.ribs.support.SupportRouter

/**
 * Home and the screens it opens, from the app's start (MainActivity, MainRouter) against the
 * replacement server, as driver 101 (cars 11 Toyota Camry A123BC77 and 12 Kia Rio B456CE99,
 * balance 500). Frames run only when the clock moves (Home's GPS badge pulses forever).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-port")
class ShiftJobsTest {
    private lateinit var signedIn: SignedInApp
    private val component get() = signedIn.component
    private val home get() = router<HomeRouter>().view!!
    private val app get() = App.instance
    private val state get() = component.getDriverState()

    @Before
    fun setUp() {
        signedIn = SignedInApp(onShift = false)
        component.driverSettings.setScreenTheme(R.style.AppTheme_Light)
        signedIn.moveTo(55.757, 37.6127)
        signedIn.openMain()
        router<HomeRouter>()
    }

    @After
    fun tearDown() {
        signedIn.stop()
        ShadowChoreographer.setPaused(false)
    }

    /** Lets the main thread run, 20 ms of clock at a time, until cond holds. */
    private fun waitFor(cond: () -> Boolean) = signedIn.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); cond() }

    private inline fun <reified R : BaseRib<*, *>> router(): R {
        waitFor { Navigation.hasRouter(R::class.java.simpleName) }
        return Navigation.findRouter(R::class.java.simpleName) as R
    }

    private inline fun <reified R> gone() = waitFor { !Navigation.hasRouter(R::class.java.simpleName) }

    private fun click(view: View) {
        check(view.performClick()) { "no click listener on $view" }
        waitFor { true }
    }

    private fun text(id: Int) = app.getString(id)

    private fun rows(list: RecyclerView, count: Int): List<View> {
        waitFor { list.adapter?.itemCount == count && list.childCount == count }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun row(rows: List<View>, titleId: Int, title: String) = rows.first { it.findViewById<TextView>(titleId).text == title }

    /** The shift switch on Home, then the car whose plate reads regNum in the sheet. */
    private fun beginShift(regNum: String) {
        click(home.flShiftState)
        val sheet = router<CarsRouter>().view!!.llCarListLayout
        waitFor { sheet.childCount == 2 }
        click((0 until 2).map { sheet.getChildAt(it) }.first { it.findViewById<TextView>(R.id.popup_reg_num).text == regNum })
        waitFor { state.active }
        // With no plan Main opens the plans, once the server's list arrives; the test goes on after that.
        router<DriverPlansRouter>()
    }

    private fun confirm() {
        waitFor { Navigation.hasRouter("tag_dialog_driver_plan") }
        click((Navigation.findRouter("tag_dialog_driver_plan") as DefaultDialogRouter).view!!.tvPositiveButton)
    }

    /** Driver 101 as the server holds him (shiftCarId, standId, activation). */
    private fun driver(name: String) = signedIn.state().getAsJsonArray("drivers").map { it.asJsonObject }.first { it.get("id").asLong == 1L }
        .get(name)?.takeUnless { it.isJsonNull }
    private fun serverLong(name: String) = driver(name)?.asLong
    private fun activePlan() = driver("activation")?.asJsonObject?.get("driverPlanId")?.asString

    /** The shift switch offers the driver's cars; the chosen one begins the shift on the server. */
    @Test
    fun chooseCarAndBeginShift() {
        click(home.flShiftState)
        val cars = router<CarsRouter>()
        val sheet = cars.view!!.llCarListLayout
        waitFor { sheet.childCount == 2 }
        val kia = (0 until 2).map { sheet.getChildAt(it) }.first { it.findViewById<TextView>(R.id.popup_reg_num).text == "B 456 CE 99" }
        assertEquals("Kia Rio", kia.findViewById<TextView>(R.id.carBrandModel).text)
        click(kia)
        waitFor { state.active }
        assertEquals(12L, serverLong("shiftCarId"))
        assertEquals(12L, state.carId)
        gone<CarsRouter>()
    }

    /** Home shows balance, order counts, the car, plan and options of a shift, and ends it. */
    @Test
    fun homeShowsTheShiftAndEndsIt() {
        waitFor { home.homeValueFinance.text == "500 ₽" }
        assertEquals("1", home.currentOrderCount.text)
        assertEquals("1", home.preOrdersCount.text)
        assertEquals(text(R.string.fragment_home_drawer_car_model), home.tvCarModel.text)
        assertFalse(home.cvButtonStand.isEnabled)

        beginShift("A 123 BC 77")
        waitFor { home.tvCarModel.text == "Toyota Camry" }
        assertEquals("A123BC77", home.tvRegNum.text)
        assertEquals("101", home.tvCallSign.text)
        assertEquals(View.VISIBLE, home.tvShiftOn.visibility)
        waitFor { home.tvOptionsValue.text == "1" }
        assertEquals(text(R.string.fragment_home_button_text_not_in_stand), home.tvStandName.text)
        assertEquals(router<HomeRouter>().interactor.getConnectionStateFlow().value.toString(), View.GONE, home.vConnectionState.visibility)

        // No plan yet: Main opens the plans; with one, Home names it and counts its orders.
        router<DriverPlansRouter>().interactor.togglePlan("p2")
        waitFor { home.tvTariffTitle.text == "Ten orders" }
        assertEquals("10", home.fhCountOrders.text)

        // Exit is refused while the shift runs.
        click(home.findViewById(R.id.cv_fragment_home_button_exit))
        assertEquals(text(R.string.message_need_shift_end), ShadowToast.getTextOfLatestToast())

        click(home.flShiftState)
        waitFor { !state.active }
        waitFor { home.tvCarModel.text == text(R.string.fragment_home_drawer_car_model) }
        assertEquals(null, serverLong("shiftCarId"))
        assertEquals(View.GONE, home.tvShiftOn.visibility)
        assertEquals(text(R.string.fragment_home_button_text_tariff), home.tvTariffTitle.text)
    }

    /** The options screen switches a car option on and off on the server; a locked one stays. */
    @Test
    fun carOptionsOnAndOff() {
        beginShift("A 123 BC 77")
        click(home.cvButtonOptions)
        val options = router<OptionsRouter>()
        fun optionRows() = rows(options.view!!.findViewById(R.id.rv_options), 3)
        fun switch(name: String) = row(optionRows(), R.id.tv_item_option_title, name).findViewById<SwitchButton>(R.id.sw_item_option)
        assertTrue(switch("Child seat").isChecked)
        assertFalse(switch("Air conditioning").isEnabled)

        click(row(optionRows(), R.id.tv_item_option_title, "Pets"))
        waitFor { switch("Pets").isChecked }
        click(row(optionRows(), R.id.tv_item_option_title, "Air conditioning"))
        waitFor { options.view!!.findViewById<View>(R.id.fl_options_progress).visibility == View.GONE }
        click(row(optionRows(), R.id.tv_item_option_title, "Child seat"))
        waitFor { !switch("Child seat").isChecked }

        // Opened again, the screen shows what the server now holds.
        Navigation.detach(options)
        click(home.cvButtonOptions)
        val again = router<OptionsRouter>()
        val fresh = rows(again.view!!.findViewById(R.id.rv_options), 3)
        assertTrue(row(fresh, R.id.tv_item_option_title, "Pets").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
        assertFalse(row(fresh, R.id.tv_item_option_title, "Child seat").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
        assertFalse(row(fresh, R.id.tv_item_option_title, "Air conditioning").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
    }

    /** With no plan the plans open; a plan is activated, switched for another, closed, and leaving ends the shift. */
    @Test
    fun driverPlans() {
        beginShift("A 123 BC 77")
        var plans = router<DriverPlansRouter>()
        fun planRows() = rows(plans.view!!.rvTariffList, 2)
        assertEquals(listOf("Day without fee", "Ten orders"), planRows().map { it.findViewById<TextView>(R.id.tv_item_tariff_tariff_title).text.toString() })
        assertEquals("weeks: 1, orders: 10", planRows()[1].findViewById<TextView>(R.id.tv_item_tariff_tariff_description).text)
        assertEquals("days: 1, orders: Unlimited", planRows()[0].findViewById<TextView>(R.id.tv_item_tariff_tariff_description).text)

        click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Ten orders"))
        confirm()
        gone<DriverPlansRouter>()
        waitFor { home.tvTariffTitle.text == "Ten orders" }
        assertEquals("p2", activePlan())

        // Switch: the current plan is closed, then the other activated.
        click(home.cvButtonTariff)
        plans = router<DriverPlansRouter>()
        assertEquals("Ten orders", planRows()[0].findViewById<TextView>(R.id.tv_item_tariff_tariff_title).text)
        click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Day without fee"))
        confirm()
        gone<DriverPlansRouter>()
        waitFor { home.tvTariffTitle.text == "Day without fee" }
        assertEquals("p1", activePlan())

        // Close: the plan ends, the list stays; leaving it without a plan ends the shift.
        click(home.cvButtonTariff)
        plans = router<DriverPlansRouter>()
        click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Day without fee"))
        confirm()
        waitFor { state.activationInfo == null }
        assertEquals(null, activePlan())
        assertTrue(Navigation.hasRouter(DriverPlansRouter::class.java.simpleName))
        plans.canDetach()
        waitFor { !state.active }
        gone<DriverPlansRouter>()
    }

    /** The stands screen joins a queue (Home shows stand and queue) and leaves it. */
    @Test
    fun taxiStands() {
        beginShift("A 123 BC 77")
        click(home.cvButtonStand)
        val stands = router<StandsRouter>()
        val list = stands.view!!.standsRecycler
        fun standRows() = rows(list, 3)
        assertEquals(text(R.string.not_parking_lot), standRows()[0].findViewById<TextView>(R.id.tv_item_stand_title).text)

        click(row(standRows(), R.id.tv_item_stand_title, "Airport"))
        waitFor { home.tvStandName.text == "Airport" }
        assertEquals("1", home.tvStandQueueTotal.text)
        assertEquals(2L, serverLong("standId"))
        waitFor { row(standRows(), R.id.tv_item_stand_title, "Airport").findViewById<View>(R.id.v_item_stand_current_stand_marker).visibility == View.VISIBLE }

        click(standRows()[0])
        waitFor { home.tvStandName.text == text(R.string.fragment_home_button_text_not_in_stand) }
        assertEquals(null, serverLong("standId"))
    }

    /** About, support, COVID certificate (shown on shift) and the saved server errors. */
    @Test
    fun aboutSupportCovidAndDebug() {
        click(home.findViewById(R.id.tv_fragment_home_drawer_about))
        val about = router<AboutRouter>().view!!
        assertEquals("${text(R.string.fragment_home_drawer_version)} ${app.versionName}", about.supportVersion.text)
        click(about.findViewById(R.id.owner_privacy_policy))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        router<AboutRouter>().canDetach()

        click(home.findViewById(R.id.tv_fragment_home_drawer_support))
        val support = router<SupportRouter>().view!!
        val supportRows = rows(support.mRvSupport, 3)
        click(supportRows[0])
        assertEquals("https://example.com/support", shadowOf(app).nextStartedActivity.dataString)
        router<SupportRouter>().canDetach()

        // A refused request is saved as a report; the debug list shows it and copies it.
        WSStandsRegister.request(2)
        waitFor { ru.aldera.hivetaxidriverapp.utils.loadCrashReports()?.isNotEmpty() == true }
        click(home.findViewById(R.id.tv_fragment_home_drawer_debug))
        val debugRows = rows(router<DebugRouter>().view!!.findViewById<RecyclerView>(R.id.crash_list_dev), 1)
        assertEquals("-40415", debugRows[0].findViewById<TextView>(R.id.code).text)
        click(debugRows[0].findViewById(R.id.cont_view))
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.startsWith("-40415Begin a shift first\n"))
        router<DebugRouter>().canDetach()

        // The certificate item shows when Home is shown on shift (the app opened again).
        assertEquals(View.GONE, home.tvCovid.visibility)
        beginShift("A 123 BC 77")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { home.tvCovid.visibility == View.VISIBLE }
        click(home.tvCovid)
        val covid = router<CovidRouter>().view!!
        waitFor { shadowOf(covid.webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(covid.webView).lastLoadDataWithBaseURL.data.contains("<b class=\"drivername\">Petrov Ivan Sergeevich</b>"))
    }

    /** A watched app is installed: Main shows the notice, whose row opens that app's settings and stops work. */
    @Test
    fun forbiddenAppsNotice() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.fakegps"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.fakegps"; nonLocalizedLabel = "Fake GPS" }
        })
        app.watchedPackages = arrayOf("com.example.fakegps", "com.example.absent")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.supportFragmentManager.findFragmentByTag(FragmentBlockObjectInfo::class.java.simpleName)?.view != null }
        val list = main.findViewById<LinearLayout>(R.id.blockListLinearLayout)
        assertEquals(1, list.childCount)
        assertEquals("Fake GPS", list.getChildAt(0).findViewById<TextView>(R.id.appNametextView).text)

        click(list.getChildAt(0).findViewById(R.id.settingsTextView))
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:com.example.fakegps", settings.dataString)
        assertTrue(main.isFinishing)
        assertEquals(null, app.detectedApps)
    }
}
