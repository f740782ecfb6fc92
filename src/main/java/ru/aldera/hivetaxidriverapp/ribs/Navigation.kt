package ru.aldera.hivetaxidriverapp.ribs

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.transition.TransitionManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import java.lang.ref.WeakReference

/**
 * The screen stack. Routers are pushed on top and found by their tag; the view of every router
 * that has one lives in MainActivity's fl_main_container, in stack order. The top view is shown;
 * a view pushed with hidePrevious false, and any bottom sheet, leaves the views below it visible,
 * and the views under a full screen are hidden. Routers pushed while no container is attached
 * (from the driver service) get their views when MainActivity attaches its container.
 */
object Navigation {

    private val routers = ArrayList<BaseRib<*, *>>()

    /** Routers pushed with hidePrevious false. */
    private val overlays = HashSet<BaseRib<*, *>>()

    private var activityRef: WeakReference<AppCompatActivity>? = null

    private var container: ViewGroup? = null

    private var fragmentManager: FragmentManager? = null

    @IdRes
    private var fragmentContainerId = 0

    /**
     * The process's Application, so it is there before any activity (the driver service uses it
     * too). Read from the process itself rather than from App, so that the screens using
     * Navigation do not depend on the app component. Read on each call: a test host starts a new
     * Application for each test.
     */
    private val application: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    @JvmStatic
    fun getAppContext(): Context = application

    /**
     * The activity that hosts the screens, or null while none is alive.
     */
    @JvmStatic
    fun currentActivity(): AppCompatActivity? = activityRef?.get()?.takeUnless { it.isDestroyed }

    @JvmStatic
    fun attachActivity(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Takes the container the views are shown in. A new container (a new activity) gets a new
     * view for every screen on the stack; the same container only gets the views it lacks.
     * The container and the views in it are let go when its activity is destroyed.
     */
    @JvmStatic
    fun attachContainer(container: ViewGroup) {
        if (this.container !== container) {
            this.container?.removeAllViews()
            routers.forEach { (it as? BaseViewRouter<*, *, *, *>)?.clearView() }
            this.container = container
            hostActivity(container.context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event != Lifecycle.Event.ON_DESTROY || this@Navigation.container !== container) return@LifecycleEventObserver
                container.removeAllViews()
                routers.forEach { (it as? BaseViewRouter<*, *, *, *>)?.clearView() }
                this@Navigation.container = null
            })
        }
        routers.forEach { router ->
            if (router is BaseViewRouter<*, *, *, *> && router.view == null) {
                addView(router, container, container.childCount, false)
            }
        }
        showTopRouter()
    }

    /**
     * Puts the router on top of the stack and shows its view. The caller has already given the
     * interactor its router and called onAttach. With hidePrevious false (dialogs) the screen
     * below stays visible.
     */
    @JvmStatic
    @JvmOverloads
    fun push(router: BaseRib<*, *>, hidePrevious: Boolean = true) {
        if (routers.contains(router)) return
        routers.add(router)
        if (!hidePrevious) overlays.add(router)
        val container = container ?: return
        if (router is BaseViewRouter<*, *, *, *>) {
            addView(router, container, container.childCount, true)
            showTopRouter()
        }
    }

    /**
     * Puts the router on the stack right above anchor, under the screens already pushed above it.
     */
    internal fun insertAbove(anchor: BaseRib<*, *>, router: BaseRib<*, *>) {
        val index = routers.indexOf(anchor)
        if (index < 0) return push(router)
        if (routers.contains(router)) return
        routers.add(index + 1, router)
        val container = container ?: return
        if (router is BaseViewRouter<*, *, *, *>) {
            val above = routers.drop(index + 2).firstNotNullOfOrNull {
                (it as? BaseViewRouter<*, *, *, *>)?.view?.viewGroup
            }
            val childIndex = above?.let { container.indexOfChild(it) }?.takeIf { it >= 0 } ?: container.childCount
            addView(router, container, childIndex, false)
            showTopRouter()
        }
    }

    /**
     * Takes the router off the stack: its view leaves with the exit transition, its interactor
     * gets onDetach, and the screen below is shown again. A router not on the stack is ignored.
     */
    @JvmStatic
    fun detach(router: BaseRib<*, *>) {
        if (!routers.remove(router)) return
        overlays.remove(router)
        if (router is BaseViewRouter<*, *, *, *>) {
            router.view?.viewGroup?.let { view ->
                (view.parent as? ViewGroup)?.let { parent ->
                    router.view?.exitTransition?.let { TransitionManager.beginDelayedTransition(parent, it) }
                    parent.removeView(view)
                }
            }
            router.clearView()
        }
        router.detach()
        showTopRouter()
    }

    @JvmStatic
    fun detachByTag(tag: String) {
        findRouter(tag)?.let { detach(it) }
    }

    /**
     * The topmost router with this tag (by default a router's simple class name).
     */
    @JvmStatic
    fun findRouter(tag: String): BaseRib<*, *>? = routers.lastOrNull { it.tag == tag }

    @JvmStatic
    fun hasRouter(tag: String): Boolean = findRouter(tag) != null

    /**
     * Detaches every router above the one with this tag, which stays; without it nothing changes.
     */
    @JvmStatic
    fun popTo(tag: String) {
        val target = findRouter(tag) ?: return
        while (routers.last() !== target) {
            detach(routers.last())
        }
    }

    /**
     * The back press: a fragment shown in the container is removed first; otherwise the routers
     * with views are asked from the top, and canDetach closes its screen itself (or refuses) and
     * answers whether it took the press. When none takes it, the activity finishes.
     */
    @JvmStatic
    fun back() {
        val fragment = containerFragments().lastOrNull()
        if (fragment != null) {
            fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
            return
        }
        for (router in routers.asReversed().toList()) {
            if (router is BaseViewRouter<*, *, *, *> && router.canDetach()) return
        }
        currentActivity()?.finish()
    }

    /**
     * Detaches every router, the top first.
     */
    @JvmStatic
    fun reset() {
        while (routers.isNotEmpty()) {
            detach(routers.last())
        }
    }

    /**
     * Shows the top view and the views that overlays above them leave uncovered; hides the rest.
     */
    @JvmStatic
    fun showTopRouter() {
        var visible = true
        for (router in routers.asReversed()) {
            val view = (router as? BaseViewRouter<*, *, *, *>)?.view ?: continue
            view.viewGroup.visibility = if (visible) View.VISIBLE else View.GONE
            if (router !in overlays && view !is BaseBottomSheet<*>) visible = false
        }
    }

    @JvmStatic
    fun setFragmentContainer(fragmentManager: FragmentManager, @IdRes containerId: Int) {
        this.fragmentManager = fragmentManager
        this.fragmentContainerId = containerId
    }

    /**
     * Shows the fragment over the screens, tagged with its simple class name.
     */
    @JvmStatic
    fun showFragment(fragment: Fragment) {
        fragmentManager?.beginTransaction()
            ?.add(fragmentContainerId, fragment, fragment.javaClass.simpleName)
            ?.commitAllowingStateLoss()
    }

    @JvmStatic
    fun popFragment(tag: String) {
        val fragmentManager = fragmentManager ?: return
        fragmentManager.findFragmentByTag(tag)?.let {
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun clearFragments() {
        val fragments = containerFragments()
        if (fragments.isEmpty()) return
        fragmentManager?.beginTransaction()?.apply { fragments.forEach { remove(it) } }?.commitAllowingStateLoss()
    }

    private fun containerFragments(): List<Fragment> =
        fragmentManager?.takeUnless { it.isDestroyed }?.fragments?.filter { it.id == fragmentContainerId }.orEmpty()

    private fun hostActivity(context: Context): AppCompatActivity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is AppCompatActivity) return current
            current = current.baseContext
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun addView(router: BaseViewRouter<*, *, *, *>, container: ViewGroup, index: Int, animate: Boolean) {
        val viewRouter = router as BaseViewRouter<BaseViewGroup<*, RibModel>, RibModel, Interactor, RibComponent<Interactor>>
        val view = viewRouter.createView(container)
        viewRouter.view = view
        if (animate) view.enterTransition?.let { TransitionManager.beginDelayedTransition(container, it) }
        container.addView(view.viewGroup, index)
    }
}
