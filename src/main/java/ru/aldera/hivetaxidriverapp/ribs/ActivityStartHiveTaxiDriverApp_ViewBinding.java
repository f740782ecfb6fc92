/*
 * Connects ActivityStartHiveTaxiDriverApp's fields and click handlers to its layout in ButterKnife
 * binding style. The constructor looks up the progress frame, the code field and two buttons, and
 * unbind releases all of them.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityStartHiveTaxiDriverApp_ViewBinding implements Unbinder {
    private ActivityStartHiveTaxiDriverApp target;

    private View sendCodeButton;
    private View backButton;

    @UiThread
    public ActivityStartHiveTaxiDriverApp_ViewBinding(ActivityStartHiveTaxiDriverApp target, View view) {
        this.target = target;

        // Each required lookup throws if the id is missing or has the wrong type, naming the field
        // or method in the message.
        target.progressFrame = Utils.findRequiredViewAsType(view, R.id.ap_progress_frame, "field 'progressFrame'", FrameLayout.class);
        target.etOrgCode = Utils.findRequiredViewAsType(view, R.id.pin_value, "field 'etOrgCode'", EditText.class);
        sendCodeButton = Utils.findRequiredView(view, R.id.send_pin, "method 'sendCode'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // sends the code once.
        sendCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCode();
            }
        });
        backButton = Utils.findRequiredView(view, R.id.reg_toolbar_back, "method 'closeApp'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityStartHiveTaxiDriverApp pTarget = target;
        // A second unbind throws, so the single call in the activity's onDestroy must be the only
        // one.
        if (pTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        pTarget.progressFrame = null;
        pTarget.etOrgCode = null;

        sendCodeButton.setOnClickListener(null);
        sendCodeButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
