/*
 * Connects a TaximeterView to its layout with ButterKnife: the constructor looks up each required
 * view inside source, stores most of them in the view's fields, and wires six of them to the
 * view's click handlers through debouncing listeners. Every lookup throws an exception naming the
 * field or method if the id is missing or the view has the wrong type, so the layout must contain
 * all of these ids. unbind may be called at most once; it nulls the view fields, detaches the six
 * listeners and drops this object's own references.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

/**
 * Unbinder of {@link TaximeterView}
 *
 */
public final class TaximeterView_ViewBinding implements Unbinder {

    /**
     * The view being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private TaximeterView target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind can remove their
     * listeners, including for the finish, navi and menu buttons that the target never stores.
     */
    private View contRelView;
    private View idleButtonView;
    private View exemptButtonView;
    private View finishButtonView;
    private View naviButtonView;
    private View menuButtonView;

    @UiThread
    public TaximeterView_ViewBinding(final TaximeterView target, View source) {
        this.target = target;

        View view;
        // The string argument only goes into the exception message when the id is not found or the
        // cast fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_taximiter, "field 'toolbar'", Toolbar.class);
        target.bonusCont = Utils.findRequiredView(source, R.id.tt_bonus_cont, "field 'bonusCont'");
        target.bonusValue = Utils.findRequiredViewAsType(source, R.id.tt_bonus_value, "field 'bonusValue'", TextView.class);
        target.shortName = Utils.findRequiredViewAsType(source, R.id.tt_short_name, "field 'shortName'", TextView.class);
        target.timeRoute = Utils.findRequiredViewAsType(source, R.id.tt_time_route, "field 'timeRoute'", TextView.class);
        // The same view is both the target's contRel field and a click source, so it is stored on
        // the target and also locally.
        view = Utils.findRequiredView(source, R.id.cont_rel, "field 'contRel' and method 'onContRel'");
        target.contRel = view;
        contRelView = view;
        // Clicks reach onContRel through ButterKnife's DebouncingOnClickListener, which drops any
        // debounced click that arrives before the previous one's re-enable post has run, so a
        // rapid double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContRel();
            }
        });
        target.adressStart = Utils.findRequiredViewAsType(source, R.id.adress_start, "field 'adressStart'", TextView.class);
        target.kmRoute = Utils.findRequiredViewAsType(source, R.id.tt_km_route, "field 'kmRoute'", TextView.class);
        target.speedRoute = Utils.findRequiredViewAsType(source, R.id.tt_speede_route, "field 'speedRoute'", TextView.class);
        target.rub = Utils.findRequiredViewAsType(source, R.id.tt_rub, "field 'rub'", TextView.class);
        target.buttonStatusIdle = Utils.findRequiredViewAsType(source, R.id.tt_button_ic_status, "field 'buttonStatusIdle'", ImageView.class);
        // Looked up first as a plain View so the click listener can be attached, then cast to
        // LinearLayout for the field; a view of any other type at this id throws.
        view = Utils.findRequiredView(source, R.id.tt_button_idle, "field 'buttonIdle' and method 'onIdleButtonClicked'");
        target.buttonIdle = Utils.castView(view, R.id.tt_button_idle, "field 'buttonIdle'", LinearLayout.class);
        idleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdleButtonClicked();
            }
        });
        target.ttIdleTimeOnValue = Utils.findRequiredViewAsType(source, R.id.tt_idle_time_value, "field 'ttIdleTimeOnValue'", TextView.class);
        target.ttIdleTime = Utils.findRequiredViewAsType(source, R.id.tt_idle_time, "field 'ttIdleTime'", TextView.class);
        target.textTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_text_tipe_cost, "field 'textTipeCost'", TextView.class);
        // findRequiredView without a type leaves this field as a plain View, so any widget at that
        // id is accepted.
        target.contTipeCost = Utils.findRequiredView(source, R.id.tt_cont_tipe_cost, "field 'contTipeCost'");
        target.iconTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_icon_tipe_cost, "field 'iconTipeCost'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tt_button_exempt, "field 'buttonExempt' and method 'onExemptClicked'");
        target.buttonExempt = Utils.castView(view, R.id.tt_button_exempt, "field 'buttonExempt'", LinearLayout.class);
        exemptButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExemptClicked();
            }
        });
        target.infoWait = Utils.findRequiredViewAsType(source, R.id.tt_info_wait, "field 'infoWait'", TextView.class);
        target.icTimeRoute = Utils.findRequiredView(source, R.id.tt_ic_time_route, "field 'icTimeRoute'");
        target.vConnectionState = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximeter_gps, "field 'vConnectionState'", ConnectionStateView.class);
        target.chatButtonFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_view_taximeter_chat_icon_layout, "field 'chatButtonFrameLayout'", FrameLayout.class);
        // looked up only to require its presence; the result is not stored
        Utils.findRequiredViewAsType(source, R.id.iv_view_taximeter_chat, "field 'chatImageView'", AppCompatImageView.class);
        target.chatBadgeImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_taximeter_chat_badge, "field 'chatBadgeImageView'", AppCompatImageView.class);
        // From here on the buttons have click handlers but no field on the target, so they live
        // only in the local fields that unbind later clears.
        view = Utils.findRequiredView(source, R.id.tt_button_finish, "method 'onFinishClicked'");
        finishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tt_button_navi, "method 'onNaviClicked'");
        naviButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNaviClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tt_menu, "method 'onMenuClicked'");
        menuButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TaximeterView target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled, so the view no longer holds the layout's
        // widgets after unbinding.
        target.toolbar = null;
        target.bonusCont = null;
        target.bonusValue = null;
        target.shortName = null;
        target.timeRoute = null;
        target.contRel = null;
        target.adressStart = null;
        target.kmRoute = null;
        target.speedRoute = null;
        target.rub = null;
        target.buttonStatusIdle = null;
        target.buttonIdle = null;
        target.ttIdleTimeOnValue = null;
        target.ttIdleTime = null;
        target.textTipeCost = null;
        target.contTipeCost = null;
        target.iconTipeCost = null;
        target.buttonExempt = null;
        target.infoWait = null;
        target.icTimeRoute = null;
        target.vConnectionState = null;
        target.chatButtonFrameLayout = null;
        target.chatBadgeImageView = null;

        // Removing each listener drops the anonymous class's hold on the target, whose handlers it
        // would otherwise still call on a later tap.
        contRelView.setOnClickListener(null);
        contRelView = null;
        idleButtonView.setOnClickListener(null);
        idleButtonView = null;
        exemptButtonView.setOnClickListener(null);
        exemptButtonView = null;
        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
        naviButtonView.setOnClickListener(null);
        naviButtonView = null;
        menuButtonView.setOnClickListener(null);
        menuButtonView = null;
    }
}
