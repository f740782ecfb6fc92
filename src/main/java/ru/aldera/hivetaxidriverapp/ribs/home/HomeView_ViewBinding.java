/*
 * Connects a HomeView to its inflated home screen. The constructor finds each required child under
 * source, assigns it to the view's fields, and attaches debounced click listeners that forward
 * taps on the cards and drawer items to the view's handler methods. Each view that gets a listener
 * is also kept in a private field, so unbind can later detach it. unbind nulls every field it set
 * on the target and removes every listener, and it may run only once. Every lookup is required, so
 * a layout lacking any of these ids fails in the constructor rather than later, when the view is
 * used.
 */
package ru.aldera.hivetaxidriverapp.ribs.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

/**
 * Stays bound to one HomeView from construction until unbind; the target field doubles as the
 * already-cleared flag.
 */
public final class HomeView_ViewBinding implements Unbinder {
    private HomeView target;

    /**
     * One field per view that received a click listener, including views also exposed on the
     * target, such as the money card; unbind calls setOnClickListener(null) on each, so a listener
     * added here needs a matching clear there.
     */
    private View viewMoneyBalance;
    private View viewShiftSwitch;
    private View viewTariff;
    private View viewTaximeter;
    private View viewOrders;
    private View viewStand;
    private View viewOptions;
    private View viewExit;
    private View viewHitchhike;
    private View viewNotifications;
    private View viewSupport;
    private View viewDebug;
    private View viewSettings;
    private View viewAbout;
    private View viewCovid;

    /**
     * Runs on the UI thread, as the annotation marks, with source being the root that contains
     * every id used below.
     */
    @UiThread
    public HomeView_ViewBinding(final HomeView target, View source) {
        this.target = target;

        // Reused for each view that needs both a click handler and a stored listener reference.
        View view;
        // Each findRequiredViewAsType call throws if the id is absent under source or the found
        // view is not of the requested class; the quoted text is the label used in that error.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_fragment_home, "field 'drawerLayout'", DrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_home_toolbar, "field 'toolbar'", Toolbar.class);
        // The lost-GPS id is bound as a ConnectionStateView, so the layout must declare that
        // custom class at this id or the cast fails.
        target.vConnectionState = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_lost_gps, "field 'vConnectionState'", ConnectionStateView.class);
        // The shift-switch frame is bound here as a field and looked up again further down to
        // receive onStatusViewClicked; both lookups of the same id under source yield the same
        // view.
        target.flShiftState = Utils.findRequiredViewAsType(source, R.id.fl_fragment_home_shift_switch, "field 'flShiftState'", FrameLayout.class);
        target.swShiftState = Utils.findRequiredViewAsType(source, R.id.sw_fragment_home_shift_state, "field 'swShiftState'", SwitchButton.class);
        target.tvShiftOn = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_shift_on, "field 'tvShiftOn'", TextView.class);
        target.tvShiftOff = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_shift_off, "field 'tvShiftOff'", TextView.class);
        target.ivCarModel = Utils.findRequiredViewAsType(source, R.id.ic_taximeter, "field 'ivCarModel'", ImageView.class);
        target.tvRegNum = Utils.findRequiredViewAsType(source, R.id.regnum_container, "field 'tvRegNum'", TextView.class);
        target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.car_model_container, "field 'tvCarModel'", TextView.class);
        target.ivCallSign = Utils.findRequiredViewAsType(source, R.id.ic_callsign, "field 'ivCallSign'", ImageView.class);
        target.tvCallSign = Utils.findRequiredViewAsType(source, R.id.callsign_value, "field 'tvCallSign'", TextView.class);
        target.cvButtonTariff = Utils.findRequiredViewAsType(source, R.id.cv_fragment_home_button_tariff, "field 'cvButtonTariff'", CardView.class);
        target.ivTariff = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_button_tariff, "field 'ivTariff'", ImageView.class);
        target.tvTariffTitle = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_button_tariff_title, "field 'tvTariffTitle'", TextView.class);
        target.contPlan = Utils.findRequiredViewAsType(source, R.id.ll_fragment_home_tariff_details, "field 'contPlan'", LinearLayout.class);
        target.fhIcMyOrders = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_tariff_orders_count, "field 'fhIcMyOrders'", ImageView.class);
        target.fhCountOrders = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_tariff_orders_count, "field 'fhCountOrders'", TextView.class);
        target.fhIcTime = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_tariff_time, "field 'fhIcTime'", ImageView.class);
        target.fhTime = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_tariff_time, "field 'fhTime'", TextView.class);
        target.cvButtonTaximetr = Utils.findRequiredViewAsType(source, R.id.cv_fragment_home_button_taximetr, "field 'cvButtonTaximetr'", CardView.class);
        target.ivTaximiter = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_taximiter_title, "field 'ivTaximiter'", ImageView.class);
        target.currentOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_current_orders_count, "field 'currentOrderCount'", TextView.class);
        target.preOrdersCount = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_preorders_count, "field 'preOrdersCount'", TextView.class);
        target.myOrdersCount = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_my_orders_count, "field 'myOrdersCount'", TextView.class);
        target.homeValueFinance = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_money_value, "field 'homeValueFinance'", TextView.class);
        // One lookup serves both the homeContFinance field and the onMoneyBalanceClick listener,
        // so its label names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_money, "field 'homeContFinance' and method 'onMoneyBalanceClick'");
        // castView checks the already-found view against CardView and throws with the field label
        // if the layout uses another type.
        target.homeContFinance = Utils.castView(view, R.id.cv_fragment_home_button_money, "field 'homeContFinance'", CardView.class);
        viewMoneyBalance = view;
        // The debouncing base class blocks further clicks on every such listener until the
        // re-enable it posts to the main thread has run, so a rapid double tap on any home card or
        // drawer item reaches only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoneyBalanceClick();
            }
        });
        // The stand, options, tariff and taximeter cards are bound as typed fields here and looked
        // up again below for their listeners, unlike the money card, which shares a single lookup.
        target.cvButtonStand = Utils.findRequiredViewAsType(source, R.id.cv_fragment_home_button_stand, "field 'cvButtonStand'", CardView.class);
        target.ivStand = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_button_stand, "field 'ivStand'", ImageView.class);
        target.tvStandName = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_button_stand_title, "field 'tvStandName'", TextView.class);
        target.subStand = Utils.findRequiredViewAsType(source, R.id.ll_fragment_home_stand_queue, "field 'subStand'", LinearLayout.class);
        target.tvStandQueueTotal = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_stand_queue_total, "field 'tvStandQueueTotal'", TextView.class);
        target.tvStandQueueCurrent = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_stand_queue_current, "field 'tvStandQueueCurrent'", TextView.class);
        target.cvButtonOptions = Utils.findRequiredViewAsType(source, R.id.cv_fragment_home_button_option, "field 'cvButtonOptions'", CardView.class);
        target.ivOptions = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_option, "field 'ivOptions'", ImageView.class);
        target.tvOptionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_option_title, "field 'tvOptionsTitle'", TextView.class);
        target.tvOptionsValue = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_option_count, "field 'tvOptionsValue'", TextView.class);
        // Required in the layout, but not kept on the view
        TextView pushCount = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_drawer_notifications_count, "field 'pushCount'", TextView.class);
        target.ivHitchhikeImage = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_drawer_hitchhike, "field 'ivHitchhikeImage'", ImageView.class);
        target.tvHitchhikeDrawerItem = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_drawer_hitchhike, "field 'tvHitchhikeDrawerItem'", TextView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_drawer_version, "field 'tvAppVersion'", TextView.class);
        // Fetched untyped with findRequiredView, so any view class at that id is accepted.
        target.vCovidSeparator = Utils.findRequiredView(source, R.id.fragment_home_drawer_covid_separator, "field 'vCovidSeparator'");
        target.ivCovid = Utils.findRequiredViewAsType(source, R.id.iv_fragment_home_drawer_covid, "field 'ivCovid'", ImageView.class);
        target.tvCovid = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_drawer_covid, "field 'tvCovid'", TextView.class);
        // From here on, views are fetched with findRequiredView only to receive listeners; the
        // label names the method, so a missing id reports which handler lost its view.
        view = Utils.findRequiredView(source, R.id.fl_fragment_home_shift_switch, "method 'onStatusViewClicked'");
        viewShiftSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusViewClicked();
            }
        });
        // The tariff card gets its listener through a fresh lookup of the id already bound to
        // cvButtonTariff.
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_tariff, "method 'onDriverPlanClick'");
        viewTariff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDriverPlanClick();
            }
        });
        // The same applies to the taximeter card, already held as cvButtonTaximetr.
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_taximetr, "method 'onTaximeterClick'");
        viewTaximeter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTaximeterClick();
            }
        });
        // The orders card has no field on the target; this listener reference is the only handle
        // the binding keeps to it.
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_orders, "method 'onOrdersListClick'");
        viewOrders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrdersListClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_stand, "method 'onStandClick'");
        viewStand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStandClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_option, "method 'onOptionsClick'");
        viewOptions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionsClick();
            }
        });
        // The exit card is likewise reachable only through viewExit, which unbind uses to detach
        // the listener.
        view = Utils.findRequiredView(source, R.id.cv_fragment_home_button_exit, "method 'onExitClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClick();
            }
        });
        // The hitchhike drawer text is both a typed field and a click target, so it appears in
        // both the field and listener clear-out lists in unbind.
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_hitchhike, "method 'onMenuHitchhikeClick'");
        viewHitchhike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuHitchhikeClick();
            }
        });
        // The tappable notifications item uses a separate id from the notifications count view
        // checked above.
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_notifications, "method 'onMenuPushClick'");
        viewNotifications = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuPushClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_support, "method 'onMenuSupportClick'");
        viewSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuSupportClick();
            }
        });
        // The debug drawer entry is wired to onMenuCrashClick.
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_debug, "method 'onMenuCrashClick'");
        viewDebug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuCrashClick();
            }
        });
        // The settings, about and COVID items follow the same pattern: one saved reference per
        // listener, detached in unbind.
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_settings, "method 'onMenuSettingsClick'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_about, "method 'onMenuInfoClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuInfoClick();
            }
        });
        // The COVID text is also the tvCovid field, so unbind clears it twice: once as a field and
        // once through viewCovid.
        view = Utils.findRequiredView(source, R.id.tv_fragment_home_drawer_covid, "method 'onCoronaClick'");
        viewCovid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoronaClick();
            }
        });
    }

    /**
     * Releases the view references and listeners so that the views no longer call into the
     * HomeView.
     */
    @Override
    public void unbind() {
        HomeView target = this.target;
        // Calling unbind twice throws. target is nulled before the clean-up, so a failure partway
        // through still leaves the binding marked as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in the same order as the constructor's assignments, which makes a
        // missed field easy to spot when the layout changes.
        target.drawerLayout = null;
        target.toolbar = null;
        target.vConnectionState = null;
        target.flShiftState = null;
        target.swShiftState = null;
        target.tvShiftOn = null;
        target.tvShiftOff = null;
        target.ivCarModel = null;
        target.tvRegNum = null;
        target.tvCarModel = null;
        target.ivCallSign = null;
        target.tvCallSign = null;
        target.cvButtonTariff = null;
        target.ivTariff = null;
        target.tvTariffTitle = null;
        target.contPlan = null;
        target.fhIcMyOrders = null;
        target.fhCountOrders = null;
        target.fhIcTime = null;
        target.fhTime = null;
        target.cvButtonTaximetr = null;
        target.ivTaximiter = null;
        target.currentOrderCount = null;
        target.preOrdersCount = null;
        target.myOrdersCount = null;
        target.homeValueFinance = null;
        // homeContFinance is nulled here, while its listener is removed separately through
        // viewMoneyBalance below.
        target.homeContFinance = null;
        target.cvButtonStand = null;
        target.ivStand = null;
        target.tvStandName = null;
        target.subStand = null;
        target.tvStandQueueTotal = null;
        target.tvStandQueueCurrent = null;
        target.cvButtonOptions = null;
        target.ivOptions = null;
        target.tvOptionsTitle = null;
        target.tvOptionsValue = null;
        target.ivHitchhikeImage = null;
        target.tvHitchhikeDrawerItem = null;
        target.tvAppVersion = null;
        target.vCovidSeparator = null;
        target.ivCovid = null;
        target.tvCovid = null;

        // Listeners are detached through the saved references, not through the target's fields,
        // which are already null at this point.
        viewMoneyBalance.setOnClickListener(null);
        viewMoneyBalance = null;
        viewShiftSwitch.setOnClickListener(null);
        viewShiftSwitch = null;
        viewTariff.setOnClickListener(null);
        viewTariff = null;
        viewTaximeter.setOnClickListener(null);
        viewTaximeter = null;
        viewOrders.setOnClickListener(null);
        viewOrders = null;
        viewStand.setOnClickListener(null);
        viewStand = null;
        viewOptions.setOnClickListener(null);
        viewOptions = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewHitchhike.setOnClickListener(null);
        viewHitchhike = null;
        viewNotifications.setOnClickListener(null);
        viewNotifications = null;
        viewSupport.setOnClickListener(null);
        viewSupport = null;
        viewDebug.setOnClickListener(null);
        viewDebug = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        // After the last clear, the binding holds no views, and a new binding is needed to attach
        // the listeners again.
        viewCovid.setOnClickListener(null);
        viewCovid = null;
    }
}
