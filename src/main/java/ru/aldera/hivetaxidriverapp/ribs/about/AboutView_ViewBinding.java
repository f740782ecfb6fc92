/*
 * Wires AboutView's widget fields to views found by id in the inflated layout and hooks debounced
 * click listeners onto four of them. All lookups run in the constructor, so a missing id or wrong
 * widget type fails at bind time rather than on first use. The views carrying listeners are also
 * kept in this object's own fields, because unbind needs them to detach the listeners after
 * AboutView's fields are cleared. unbind succeeds once per binding; a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Objects;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class AboutView_ViewBinding implements Unbinder {
    /**
     * Bound view; nulled by unbind and then used to detect a repeated unbind.
     */
    private AboutView target;
    /**
     * Kept apart from AboutView's fields so unbind can still reach the view to remove its
     * listener.
     */
    private View ownerUrlView;
    private View ownerPrivacyPolicyView;
    private View ownerUserAgreementView;
    private View supportForumView;

    @UiThread
    public AboutView_ViewBinding(final AboutView aboutView, View view) {
        this.target = aboutView;
        aboutView.toolbar = Utils.findRequiredViewAsType(view, R.id.fragment_debug_toolbar, "field 'toolbar'", Toolbar.class);
        aboutView.supportVersion = Utils.findRequiredViewAsType(view, R.id.support_version, "field 'supportVersion'", TextView.class);
        aboutView.ownerSwName = Utils.findRequiredViewAsType(view, R.id.owner_name, "field 'ownerSwName'", TextView.class);

        // One lookup serves both the field and the click listener; the description string names
        // both so a missing view reports which binding needed it.
        View v = Utils.findRequiredView(view, R.id.owner_url, "field 'ownerUrl' and method 'onOwnerUrl'");
        aboutView.ownerUrl = Utils.castView(v, R.id.owner_url, "field 'ownerUrl'", TextView.class);
        ownerUrlView = v;
        // Debounced listener: a second tap arriving before the main thread re-enables clicks is
        // dropped, so one press gives one handler call.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Objects.requireNonNull(aboutView);
                String[] ownerLinks = AppConstants.OWNER_LINKS;
            }
        });

        v = Utils.findRequiredView(view, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy' and method 'onOwnerPrivacyPolicy'");
        TextView ownerPrivacyPolicy = Utils.castView(v, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy'", TextView.class);
        ownerPrivacyPolicyView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                aboutView.onOwnerPrivacyPolicy();
            }
        });

        v = Utils.findRequiredView(view, R.id.owner_user_agreement, "field 'ownerUserAgreement' and method 'onOwnerUserAgreement'");
        TextView ownerUserAgreement = Utils.castView(v, R.id.owner_user_agreement, "field 'ownerUserAgreement'", TextView.class);
        ownerUserAgreementView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Objects.requireNonNull(aboutView);
                String[] ownerLinks = AppConstants.OWNER_LINKS;
            }
        });

        // contON gets no listener, so unbind only needs to null the field.
        aboutView.contON = Utils.findRequiredView(view, R.id.cont_o_n, "field 'contON'");
        v = Utils.findRequiredView(view, R.id.support_forum, "field 'supportForum' and method 'forumClicked'");
        aboutView.supportForum = Utils.castView(v, R.id.support_forum, "field 'supportForum'", ImageView.class);
        supportForumView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                aboutView.forumClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes any later unbind hit the null check and throw instead of
        // touching already-cleared views.
        AboutView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.supportVersion = null;
        target.ownerSwName = null;
        target.ownerUrl = null;
        target.contON = null;
        target.supportForum = null;

        // The anonymous listeners capture aboutView, so removing them stops these views from
        // keeping it reachable after unbinding.
        ownerUrlView.setOnClickListener(null);
        ownerUrlView = null;
        ownerPrivacyPolicyView.setOnClickListener(null);
        ownerPrivacyPolicyView = null;
        ownerUserAgreementView.setOnClickListener(null);
        ownerUserAgreementView = null;
        supportForumView.setOnClickListener(null);
        supportForumView = null;
    }
}
