/*
 * Binds the inflated taximeter layout to TaximeterHiveView. It looks up each view by id and writes
 * it into a field of the target. For the clickable views, it also attaches debounced listeners
 * that forward taps to the target's handler methods. Each clickable view is also kept in a private
 * field, so unbind can later clear its listener. Construction must happen once the layout is
 * inflated, and unbind may be called only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatImageView
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * Runs on the UI thread; a missing id or a view of the wrong type makes the constructor throw
 * IllegalStateException, with the quoted field description in the message.
 */
class TaximeterHiveView_ViewBinding @UiThread
constructor(target: TaximeterHiveView, view: View) : Unbinder {
  // Nullable so unbind can clear it; null afterwards marks the binding as already cleared.
  private var target: TaximeterHiveView? = null

  // References to the clickable views, held only so unbind can remove their listeners; fields that
  // are only bound and never clicked are not kept here.
  private var delayButton: View? = null
  private var actionButton: View? = null
  private var cancelOrderButton: View? = null
  private var releaseOrderButton: View? = null
  private var idleButton: View? = null
  private var menuRelButton: View? = null
  private var menuButton: View? = null
  private var closeMenuButton: View? = null
  private var menuDetailsButton: View? = null
  private var addPointButton: View? = null
  private var editRouteButton: View? = null
  private var hideNavigationButton: View? = null

  init {
    // The constructor parameter is stored for unbind, while the listeners below capture the
    // parameter itself.
    this.target = target

    // findRequiredViewAsType both finds and casts the view, so the field receives a view of the
    // declared class or the constructor fails.
    target.mToolbar = Utils.findRequiredViewAsType<Toolbar>(view, R.id.toolbar_fragment_taximetr_hive, "field 'mToolbar'", Toolbar::class.java)
    target.vAddress = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_address, "field 'vAddress'", TextView::class.java)
    target.vAddressType = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_address_type, "field 'vAddressType'", TextView::class.java)
    // childView is reused for each clickable view: it is found once, then assigned to the target
    // field, saved for unbind and given a listener.
    var childView = Utils.findRequiredView(view, R.id.owm_button_delay, "field 'vDelay' and method 'onDelayClicked'")
    target.vDelay = childView
    delayButton = childView
    // DebouncingOnClickListener ignores taps that arrive before it has re-enabled after the
    // previous click, so quick double taps run the handler once.
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onDelayClicked()
      }
    })
    // Bound as a plain View, with no listener.
    target.vMenu = Utils.findRequiredView(view, R.id.owm_menu, "field 'vMenu'")
    childView = Utils.findRequiredView(view, R.id.owm_menu_action, "field 'vMenuActionButton' and method 'onActionClicked'")
    // The same view is cast to TextView for the target field, while the untyped reference is kept
    // for unbind.
    target.vMenuActionButton = Utils.castView(childView, R.id.owm_menu_action, "field 'vMenuActionButton'", TextView::class.java)
    actionButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onActionClicked()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton' and method 'onCancelOrderClicked'")
    target.vMenuCancelButton = Utils.castView(childView, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton'", TextView::class.java)
    cancelOrderButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onCancelOrderClicked()
      }
    })
    // The release row is clickable as a whole and keeps the plain View type.
    childView = Utils.findRequiredView(view, R.id.owm_rel_placement, "field 'vReleaseOrderPlacement' and method 'onReleaseOrderClicked'")
    target.vReleaseOrderPlacement = childView
    releaseOrderButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onReleaseOrderClicked()
      }
    })
    target.vReleaseOrderAddress = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_rel_adress_start, "field 'vReleaseOrderAddress'", TextView::class.java)
    target.vRideTime = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_ride_time, "field 'vRideTime'", TextView::class.java)
    target.vRideDist = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_ride_dist, "field 'vRideDist'", TextView::class.java)
    target.vRideSpeed = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_ride_speed, "field 'vRideSpeed'", TextView::class.java)
    childView = Utils.findRequiredView(view, R.id.owm_button_idle, "field 'vIdleButton' and method 'onIdleClicked'")
    target.vIdleButton = childView
    idleButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onIdleClicked()
      }
    })
    target.vIdleIcon = Utils.findRequiredViewAsType<ImageView>(view, R.id.owm_button_idle_icon, "field 'vIdleIcon'", ImageView::class.java)
    target.vIdleTime = Utils.findRequiredViewAsType<TextView>(view, R.id.owm_button_idle_time, "field 'vIdleTime'", TextView::class.java)
    // Container for the ride items, bound with no cast and no listener.
    target.vMenuRideItems = Utils.findRequiredView(view, R.id.owm_menu_ride_items, "field 'vMenuRideItems'")
    // This click goes to onExemptClicked, while the field holding the view is vMenuRel.
    childView = Utils.findRequiredView(view, R.id.owm_menu_rel, "field 'vMenuRel' and method 'onExemptClicked'")
    target.vMenuRel = Utils.castView(childView, R.id.owm_menu_rel, "field 'vMenuRel'", TextView::class.java)
    menuRelButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onExemptClicked()
      }
    })
    target.disallowContractor = Utils.findRequiredViewAsType<LinearLayout>(view, R.id.cont_name_disallow_contractor, "field 'disallowContractor'", LinearLayout::class.java)
    target.mWorkHeader = Utils.findRequiredViewAsType<TextView>(view, R.id.tv_fragment_taximetr_hive_status_subtitle, "field 'mWorkHeader'", TextView::class.java)
    target.mWorkHeaderUp = Utils.findRequiredViewAsType<TextView>(view, R.id.tv_fragment_taximetr_hive_status_title, "field 'mWorkHeaderUp'", TextView::class.java)
    target.mStatIndicators = Utils.findRequiredView(view, R.id.linear_layout_fragment_taximetr_hive_status_indicators, "field 'mStatIndicators'")
    target.mStatSms = Utils.findRequiredViewAsType<ImageView>(view, R.id.iv_fragment_taximetr_hive_sms_status, "field 'mStatSms'", ImageView::class.java)
    target.mStatCall = Utils.findRequiredViewAsType<ImageView>(view, R.id.iv_fragment_taximetr_hive_call_status, "field 'mStatCall'", ImageView::class.java)
    // The GPS-id view is bound as a ConnectionStateView.
    target.vConnectionState = Utils.findRequiredViewAsType<ConnectionStateView>(view, R.id.iv_fragment_order_work_map_gps, "field 'vConnectionState'", ConnectionStateView::class.java)
    target.chatButtonFrameLayout = Utils.findRequiredViewAsType<FrameLayout>(view, R.id.fl_view_taximeter_hive_chat_icon_layout, "field 'chatButtonFrameLayout'", FrameLayout::class.java)
    Utils.findRequiredViewAsType<AppCompatImageView>(view, R.id.iv_view_taximeter_hive_chat, "field 'chatImageView'", AppCompatImageView::class.java)
    target.chatBadgeImageView = Utils.findRequiredViewAsType(view, R.id.iv_view_taximeter_hive_chat_badge, "field 'chatBadgeImageView'", AppCompatImageView::class.java)
    // No target field gets this view; it is found only to attach onMenuClicked.
    childView = Utils.findRequiredView(view, R.id.owm_button_menu, "method 'onMenuClicked'")
    menuButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onMenuClicked()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_close_menu, "method 'onCloseMenuClicked'")
    closeMenuButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        // This button calls toggleMenu, the same method TaximeterHiveRouter.canDetach calls on the
        // view.
        target.toggleMenu()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_menu_details, "method 'onMenuDetailsClicked'")
    menuDetailsButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onMenuDetailsClicked()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_menu_add_point, "method 'onAddPoint'")
    addPointButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onAddPoint()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_menu_edit_route, "method 'onEditRoute'")
    editRouteButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onEditRoute()
      }
    })
    childView = Utils.findRequiredView(view, R.id.owm_menu_hide_navigation, "method 'onHideNavigationClick'")
    hideNavigationButton = childView
    childView.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onHideNavigationClick()
      }
    })
  }

  // Clears the binding once; the target's view fields are left in place, but the click listeners
  // and saved references are dropped.
  override fun unbind() {
    // A second call finds target null and throws, so unbind must run at most once per binding.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

    // The target is cleared before the listeners so that a repeat call fails fast even if a later
    // step throws.
    this.target = null

    // The view fields are lateinit, which Kotlin can't set back to null; they go with the target.

    if (delayButton != null) {
      // Removing the listener breaks the chain from the view through the anonymous listener to the
      // captured target; the same two steps repeat for each saved button.
      delayButton!!.setOnClickListener(null)
      delayButton = null
    }
    if (actionButton != null) {
      actionButton!!.setOnClickListener(null)
      actionButton = null
    }
    if (cancelOrderButton != null) {
      cancelOrderButton!!.setOnClickListener(null)
      cancelOrderButton = null
    }
    if (releaseOrderButton != null) {
      releaseOrderButton!!.setOnClickListener(null)
      releaseOrderButton = null
    }
    if (idleButton != null) {
      idleButton!!.setOnClickListener(null)
      idleButton = null
    }
    if (menuRelButton != null) {
      menuRelButton!!.setOnClickListener(null)
      menuRelButton = null
    }
    if (menuButton != null) {
      menuButton!!.setOnClickListener(null)
      menuButton = null
    }
    if (closeMenuButton != null) {
      closeMenuButton!!.setOnClickListener(null)
      closeMenuButton = null
    }
    if (menuDetailsButton != null) {
      menuDetailsButton!!.setOnClickListener(null)
      menuDetailsButton = null
    }
    if (addPointButton != null) {
      addPointButton!!.setOnClickListener(null)
      addPointButton = null
    }
    if (editRouteButton != null) {
      editRouteButton!!.setOnClickListener(null)
      editRouteButton = null
    }
    if (hideNavigationButton != null) {
      hideNavigationButton!!.setOnClickListener(null)
      hideNavigationButton = null
    }
  }
}
