package ru.aldera.hivetaxidriverapp.ribs.home

import android.content.ClipboardManager
import android.content.Intent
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
import org.robolectric.shadows.ShadowToast
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsRegister
import ru.aldera.hivetaxidriverapp.demo.R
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
 * Home and the screens it opens, from the app's start (ShiftRun) against the replacement server,
 * as driver 101 (cars 11 Toyota Camry A123BC77 and 12 Kia Rio B456CE99, balance 500).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-port")
class ShiftJobsTest {
    private lateinit var run: ShiftRun
    private val home get() = run.home.view!!
    private val app get() = App.instance
    private val state get() = run.component.getDriverState()

    @Before
    fun setUp() {
        run = ShiftRun().start()
    }

    @After
    fun tearDown() = run.stop()

    private fun text(id: Int) = app.getString(id)

    private fun rows(list: RecyclerView, count: Int): List<View> {
        run.waitFor("$count rows") { list.adapter?.itemCount == count && list.childCount == count }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun row(rows: List<View>, titleId: Int, title: String) = rows.first { it.findViewById<TextView>(titleId).text == title }

    /** The shift switch on Home, then the car whose plate reads regNum in the sheet. */
    private fun beginShift(regNum: String) {
        run.click(home.flShiftState)
        val sheet = run.router(CarsRouter::class.java).view!!.llCarListLayout
        run.waitFor("cars") { sheet.childCount == 2 }
        run.click((0 until 2).map { sheet.getChildAt(it) }.first { it.findViewById<TextView>(R.id.popup_reg_num).text == regNum })
        run.waitFor("on shift") { state.active }
    }

    private fun confirm() {
        run.waitFor("dialog") { Navigation.hasRouter("tag_dialog_driver_plan") }
        run.click((Navigation.findRouter("tag_dialog_driver_plan") as DefaultDialogRouter).view!!.tvPositiveButton)
    }

    private fun serverLong(name: String) = with(run) { driver.long(name) }
    private fun activePlan() = run.driver.get("activation")?.takeUnless { it.isJsonNull }?.asJsonObject?.get("driverPlanId")?.asString

    /** Job 8: the shift switch offers the driver's cars; the chosen one begins the shift on the server. */
    @Test
    fun chooseCarAndBeginShift() {
        run.click(home.flShiftState)
        val cars = run.router(CarsRouter::class.java)
        val sheet = cars.view!!.llCarListLayout
        run.waitFor("cars") { sheet.childCount == 2 }
        val kia = (0 until 2).map { sheet.getChildAt(it) }.first { it.findViewById<TextView>(R.id.popup_reg_num).text == "B 456 CE 99" }
        assertEquals("Kia Rio", kia.findViewById<TextView>(R.id.carBrandModel).text)
        run.click(kia)
        run.waitFor("on shift") { state.active }
        assertEquals(12L, serverLong("shiftCarId"))
        assertEquals(12L, state.orderId)
        run.gone(CarsRouter::class.java)
    }

    /** Job 7: Home shows balance, order counts, the car, plan and options of a shift, and ends it. */
    @Test
    fun homeShowsTheShiftAndEndsIt() {
        run.waitFor("balance") { home.homeValueFinance.text == "500 ₽" }
        assertEquals("1", home.currentOrderCount.text)
        assertEquals("1", home.preOrdersCount.text)
        assertEquals(text(R.string.fragment_home_drawer_car_model), home.tvCarModel.text)
        assertFalse(home.cvButtonStand.isEnabled)

        beginShift("A 123 BC 77")
        run.waitFor("car") { home.tvCarModel.text == "Toyota Camry" }
        assertEquals("A123BC77", home.tvRegNum.text)
        assertEquals("101", home.tvCallSign.text)
        assertEquals(View.VISIBLE, home.tvShiftOn.visibility)
        run.waitFor("options count") { home.tvOptionsValue.text == "1" }
        assertEquals(text(R.string.fragment_home_button_text_not_in_stand), home.tvStandName.text)
        assertEquals(run.home.interactor.getConnectionStateFlow().value.toString(), View.GONE, home.vConnectionState.visibility)

        // No plan yet: Main opens the plans; with one, Home names it and counts its orders.
        run.router(DriverPlansRouter::class.java).interactor.togglePlan("p2")
        run.waitFor("plan") { home.tvTariffTitle.text == "Ten orders" }
        assertEquals("10", home.fhCountOrders.text)

        // Exit is refused while the shift runs.
        run.click(home.findViewById(R.id.cv_fragment_home_button_exit))
        assertEquals(text(R.string.message_need_shift_end), ShadowToast.getTextOfLatestToast())

        run.click(home.flShiftState)
        run.waitFor("shift ended") { !state.active }
        run.waitFor("car cleared") { home.tvCarModel.text == text(R.string.fragment_home_drawer_car_model) }
        assertEquals(null, serverLong("shiftCarId"))
        assertEquals(View.GONE, home.tvShiftOn.visibility)
        assertEquals(text(R.string.fragment_home_button_text_tariff), home.tvTariffTitle.text)
    }

    /** Job 9: the options screen switches a car option on and off on the server; a locked one stays. */
    @Test
    fun carOptionsOnAndOff() {
        beginShift("A 123 BC 77")
        run.click(home.cvButtonOptions)
        val options = run.router(OptionsRouter::class.java)
        fun optionRows() = rows(options.view!!.findViewById(R.id.rv_options), 3)
        fun switch(name: String) = row(optionRows(), R.id.tv_item_option_title, name).findViewById<SwitchButton>(R.id.sw_item_option)
        assertTrue(switch("Child seat").isChecked)
        assertFalse(switch("Air conditioning").isEnabled)

        run.click(row(optionRows(), R.id.tv_item_option_title, "Pets"))
        run.waitFor("pets on") { switch("Pets").isChecked }
        run.click(row(optionRows(), R.id.tv_item_option_title, "Air conditioning"))
        run.waitFor("progress hidden") { options.view!!.findViewById<View>(R.id.fl_options_progress).visibility == View.GONE }
        run.click(row(optionRows(), R.id.tv_item_option_title, "Child seat"))
        run.waitFor("child seat off") { !switch("Child seat").isChecked }

        // Opened again, the screen shows what the server now holds.
        Navigation.detach(options)
        run.click(home.cvButtonOptions)
        val again = run.router(OptionsRouter::class.java)
        val fresh = rows(again.view!!.findViewById(R.id.rv_options), 3)
        assertTrue(row(fresh, R.id.tv_item_option_title, "Pets").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
        assertFalse(row(fresh, R.id.tv_item_option_title, "Child seat").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
        assertFalse(row(fresh, R.id.tv_item_option_title, "Air conditioning").findViewById<SwitchButton>(R.id.sw_item_option).isChecked)
    }

    /** Job 10: with no plan the plans open; a plan is activated, switched for another, closed, and leaving ends the shift. */
    @Test
    fun driverPlans() {
        beginShift("A 123 BC 77")
        var plans = run.router(DriverPlansRouter::class.java)
        fun planRows() = rows(plans.view!!.rvTariffList, 2)
        assertEquals(listOf("Day without fee", "Ten orders"), planRows().map { it.findViewById<TextView>(R.id.tv_item_tariff_tariff_title).text.toString() })
        assertEquals("weeks: 1, orders: 10", planRows()[1].findViewById<TextView>(R.id.tv_item_tariff_tariff_description).text)

        run.click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Ten orders"))
        confirm()
        run.gone(DriverPlansRouter::class.java)
        run.waitFor("plan on Home") { home.tvTariffTitle.text == "Ten orders" }
        assertEquals("p2", activePlan())

        // Switch: the current plan is closed, then the other activated.
        run.click(home.cvButtonTariff)
        plans = run.router(DriverPlansRouter::class.java)
        assertEquals("Ten orders", planRows()[0].findViewById<TextView>(R.id.tv_item_tariff_tariff_title).text)
        run.click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Day without fee"))
        confirm()
        run.gone(DriverPlansRouter::class.java)
        run.waitFor("switched") { home.tvTariffTitle.text == "Day without fee" }
        assertEquals("p1", activePlan())

        // Close: the plan ends, the list stays; leaving it without a plan ends the shift.
        run.click(home.cvButtonTariff)
        plans = run.router(DriverPlansRouter::class.java)
        run.click(row(planRows(), R.id.tv_item_tariff_tariff_title, "Day without fee"))
        confirm()
        run.waitFor("closed") { state.activationInfo == null }
        assertEquals(null, activePlan())
        assertTrue(Navigation.hasRouter(DriverPlansRouter::class.java.simpleName))
        plans.canDetach()
        run.waitFor("shift ended") { !state.active }
        run.gone(DriverPlansRouter::class.java)
    }

    /** Job 11: the stands screen joins a queue (Home shows stand and queue) and leaves it. */
    @Test
    fun taxiStands() {
        beginShift("A 123 BC 77")
        run.click(home.cvButtonStand)
        val stands = run.router(StandsRouter::class.java)
        val list = stands.view!!.standsRecycler
        fun standRows() = rows(list, 3)
        assertEquals(text(R.string.not_parking_lot), standRows()[0].findViewById<TextView>(R.id.tv_item_stand_title).text)

        run.click(row(standRows(), R.id.tv_item_stand_title, "Airport"))
        run.waitFor("queued") { home.tvStandName.text == "Airport" }
        assertEquals("1", home.tvStandQueueTotal.text)
        assertEquals(2L, serverLong("standId"))
        run.waitFor("row selected") { row(standRows(), R.id.tv_item_stand_title, "Airport").findViewById<View>(R.id.v_item_stand_current_stand_marker).visibility == View.VISIBLE }

        run.click(standRows()[0])
        run.waitFor("left") { home.tvStandName.text == text(R.string.fragment_home_button_text_not_in_stand) }
        assertEquals(null, serverLong("standId"))
    }

    /** Job 33 (part): about, support, COVID certificate (shown on shift) and the saved server errors. */
    @Test
    fun aboutSupportCovidAndDebug() {
        run.click(home.findViewById(R.id.tv_fragment_home_drawer_about))
        val about = run.router(AboutRouter::class.java).view!!
        assertEquals("${text(R.string.fragment_home_drawer_version)} ${app.versionName}", about.supportVersion.text)
        run.click(about.findViewById(R.id.owner_privacy_policy))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        run.router(AboutRouter::class.java).canDetach()

        run.click(home.findViewById(R.id.tv_fragment_home_drawer_support))
        val support = run.router(SupportRouter::class.java).view!!
        val supportRows = rows(support.mRvSupport, 3)
        run.click(supportRows[0])
        assertEquals("https://example.com/support", shadowOf(app).nextStartedActivity.dataString)
        run.router(SupportRouter::class.java).canDetach()

        // A refused request is saved as a report; the debug list shows it and copies it.
        WSStandsRegister.request(2)
        run.waitFor("report") { ru.aldera.hivetaxidriverapp.utils.loadCrashReports()?.isNotEmpty() == true }
        run.click(home.findViewById(R.id.tv_fragment_home_drawer_debug))
        val debugRows = rows(run.router(DebugRouter::class.java).view!!.findViewById<RecyclerView>(R.id.crash_list_dev), 1)
        assertEquals("-40415", debugRows[0].findViewById<TextView>(R.id.code).text)
        run.click(debugRows[0].findViewById(R.id.cont_view))
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.startsWith("-40415Begin a shift first\n"))
        run.router(DebugRouter::class.java).canDetach()

        // The certificate item shows when Home is shown on shift (the app opened again).
        assertEquals(View.GONE, home.tvCovid.visibility)
        beginShift("A 123 BC 77")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        run.waitFor("covid item") { home.tvCovid.visibility == View.VISIBLE }
        run.click(home.tvCovid)
        val covid = run.router(CovidRouter::class.java).view!!
        run.waitFor("certificate") { shadowOf(covid.webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(covid.webView).lastLoadDataWithBaseURL.data.contains("<b class=\"drivername\">Petrov Ivan Sergeevich</b>"))
    }
}
