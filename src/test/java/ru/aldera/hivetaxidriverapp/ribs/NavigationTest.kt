/*
 * Tests Navigation, a stack of routers driven through static calls, using small test screens built
 * on the base RIB classes. open() links an interactor to its router, attaches the interactor, then
 * pushes the router. start() gives Navigation a container inside a Robolectric activity.
 * ScreenView records whether its interactor was already attached when the view reached the window,
 * so a test can check that attach comes before showing. Navigation is reached statically, so
 * tearDown resets it after every test to keep one test's stack out of the next.
 */
package ru.aldera.hivetaxidriverapp.ribs

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

/**
 * The screen stack as the routers drive it: a parent opens a child (withRouter, onAttach, push),
 * the back press reaches the top router's canDetach, and the screen below comes back.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationTest {

    private interface ScreenModel : RibModel

    private class ScreenInteractor : Interactor(), ScreenModel {
        /**
         * True from onAttach until onDetach; the tests read it to see whether back or popTo
         * detached a screen.
         */
        var attached = false
        /**
         * Stays false if the view reached the window before onAttach ran.
         */
        var attachedWhenShown = false

        override fun onAttach() {
            attached = true
        }

        override fun onDetach() {
            attached = false
            super.onDetach()
        }
    }

    private class ScreenComponent : RibComponent<ScreenInteractor> {
        override val interactor = ScreenInteractor()
    }

    private class ScreenView(viewModel: ScreenModel, private val owner: ScreenInteractor, context: Context) :
        BaseFrameLayout<ScreenModel>(viewModel, context) {
        /**
         * A platform layout means the test needs no resources of its own; the last test checks
         * that adding the view again does not inflate this layout twice.
         */
        override val layoutId = android.R.layout.simple_list_item_1

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Copies the flag at the moment of window attach; open() calls onAttach before push,
            // so true is expected here.
            owner.attachedWhenShown = owner.attached
        }
    }

    private class ScreenRouter(component: ScreenComponent, tag: String) :
        BaseViewRouter<ScreenView, ScreenModel, ScreenInteractor, ScreenComponent>(component) {
        init {
            // Navigation.findRouter, hasRouter and popTo look screens up by this tag, such as
            // "orders".
            this.tag = tag
        }

        override fun createView(parent: ViewGroup) = ScreenView(viewModel, interactor, parent.context)

        override fun canDetach(): Boolean {
            // The back press reaches the top router here; it removes itself, and the screen below
            // is expected to become visible again.
            Navigation.detach(this)
            return true
        }
    }

    private lateinit var container: FrameLayout

    /**
     * With hidePrevious false, the new screen lies over the one below, which stays VISIBLE, as the
     * dialog test checks.
     */
    private fun open(tag: String, hidePrevious: Boolean = true): ScreenRouter {
        val router = ScreenRouter(ScreenComponent(), tag)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        // Pushed last, after withRouter and onAttach, so the view's window attach sees attached
        // already true.
        Navigation.push(router, hidePrevious)
        return router
    }

    private fun start() {
        // A set-up activity gives the container a window, so views added to it get
        // onAttachedToWindow.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        Navigation.attachContainer(container)
    }

    @After
    fun tearDown() = Navigation.reset()

    @Test
    fun openChildThenBackPress() {
        start()
        val home = open("home")
        val orders = open("orders")

        assertTrue(orders.interactor.attachedWhenShown)
        assertEquals(View.VISIBLE, orders.view!!.visibility)
        // The default hidePrevious hides home once orders is pushed on top of it.
        assertEquals(View.GONE, home.view!!.visibility)
        assertSame(orders, Navigation.findRouter("orders"))

        Navigation.back()

        assertFalse(orders.interactor.attached)
        assertFalse(Navigation.hasRouter("orders"))
        // Only home's view is left in the container after orders is removed.
        assertEquals(1, container.childCount)
        assertEquals(View.VISIBLE, home.view!!.visibility)
        assertSame(RuntimeEnvironment.getApplication(), Navigation.getAppContext())
    }

    @Test
    fun dialogKeepsScreenVisibleAndPopToClosesAbove() {
        start()
        val home = open("home")
        open("dialog", hidePrevious = false)
        assertEquals(View.VISIBLE, home.view!!.visibility)

        val orders = open("orders")
        assertEquals(View.GONE, home.view!!.visibility)

        // Every router above home is removed: orders and also the dialog below it.
        Navigation.popTo("home")
        assertFalse(Navigation.hasRouter("dialog"))
        assertFalse(orders.interactor.attached)
        assertEquals(View.VISIBLE, home.view!!.visibility)
    }

    @Test
    fun newContainerGetsViewsOfStackedScreens() {
        // Pushed before any container exists; start() must then add the views of screens already
        // stacked, which gives exactly one child.
        val home = open("home")
        start()
        assertEquals(1, container.childCount)

        // A view attached again keeps one copy of its layout.
        val view = home.view!!
        // Counted before removing and re-adding, so a second inflation would show as a higher
        // count.
        val children = view.childCount
        container.removeView(view)
        container.addView(view)
        assertEquals(children, view.childCount)
    }
}
