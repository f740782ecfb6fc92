/*
 * Tests the order-filter templates reached from the orders screen. One test selects, renames,
 * deletes and adds templates through the interactors, and checks the stored radar state after each
 * step. The other turns the radar on with a template selected and posts two orders through the
 * test server at different costs. Only the dearer order may appear, while the existing order 501
 * stays. run.idle() after each action lets the screen that action opens become the top router.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorRouter

@RunWith(RobolectricTestRunner::class)
class FiltersJobTest {
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    private fun openOrders(): OrdersRouter = run.openMain().showOrderList(1).let { run.idle(); run.router() }

    /**
     * Reads the stored radar templates rather than the list on screen, so each check sees what was
     * saved.
     */
    private fun templates() = run.component.driverState.radar.load().templates

    @Test
    fun templatesSelectedEditedDeletedAndAdded() {
        // the radar bar of the orders screen opens the templates
        openOrders().view!!.clFilterContainer.performClick()
        run.idle()
        val filters = run.router<FiltersRouter>()
        // Three templates plus one extra row in the list.
        assertEquals(3 + 1, filters.view!!.recycler.adapter!!.itemCount)

        filters.interactor.onTemplateSelected(1)
        // Selecting the template at index 1 leaves it the only one selected.
        assertEquals(listOf(false, true, false), templates().map { it.selected })

        // edit: the name through its dialog, then save
        filters.interactor.onTemplateOpened(0)
        run.idle()
        val editor = run.router<FilterEditorRouter>()
        editor.interactor.onTitleClick()
        run.idle()
        (Navigation.findRouter("edit_template_name_dialog") as EditDialogRouter).interactor.submit("Night")
        // Saving the editor after the dialog's submit stores the new label and closes the editor.
        editor.interactor.save()
        run.idle()
        assertEquals("Night", templates()[0].label)
        assertTrue(!Navigation.hasRouter(FilterEditorRouter::class.java.simpleName))

        // delete asks first
        filters.interactor.onTemplateEdited(2)
        run.idle()
        // Deleting asks through a dialog; only its positive button removes the template, taking
        // the count from 3 to 2.
        run.router<DefaultDialogRouter>().interactor.onPositiveClick()
        run.idle()
        assertEquals(2, templates().size)

        // add: a template with a minimum cost
        filters.interactor.onBackClicked()
        // Here onBackClicked leads to a new FilterEditorRouter, which the test uses to add a
        // template.
        run.idle()
        val adder = run.router<FilterEditorRouter>()
        adder.interactor.onCostClick()
        run.idle()
        (Navigation.findRouter("edit_template_cost_dialog") as EditDialogRouter).interactor.submit("300")
        // The cost from the dialog counts only once the limit is turned on; the test expects both
        // values saved.
        adder.interactor.setCostEnabled(true)
        adder.interactor.save()
        run.idle()
        assertEquals(listOf(300, true), templates().last().let { listOf(it.limit, it.hasLimit) })
        // The new template brings the list back to three templates plus the extra row.
        assertEquals(3 + 1, filters.view!!.recycler.adapter!!.itemCount)
    }

    /**
     * Posts an order with the given cost and reads its id from the reply: the text after the first
     * "id": up to the next closing brace, so a reply of {"id": 42} gives 42.
     */
    private fun addOrder(cost: Int) = run.control("order", """{"costType":"fixed","paymentType":"cash","clientCost":$cost,"parameters":{"cost":$cost},"route":{"route":[
        {"id":1,"name":"Tverskaya 1","point":{"point":{"type":"Point","coordinates":[37.6127,55.757]}}}]}}""")
        .substringAfter("\"id\":").substringBefore("}").trim().toLong()

    @Test
    fun radarOnATemplateWithAMinimumCostHidesCheaperOrders() {
        val orders = openOrders()
        orders.view!!.clFilterContainer.performClick()
        run.idle()
        // The test relies on the template at index 1 having a minimum cost above 200 and not above
        // 400.
        run.router<FiltersRouter>().interactor.onTemplateSelected(1)
        orders.view!!.findViewById<View>(R.id.v_view_orders_switch_click_area).performClick()
        run.idle()
        val cheap = addOrder(200)
        val dear = addOrder(400)
        // The cheap order is posted first, so once the dear one has arrived, the cheap one's
        // absence means it was filtered out.
        run.waitUntil { orders.interactor.orders.any { it.id == dear } }
        assertTrue(orders.interactor.orders.any { it.id == 501L } && orders.interactor.orders.none { it.id == cheap })
    }
}
