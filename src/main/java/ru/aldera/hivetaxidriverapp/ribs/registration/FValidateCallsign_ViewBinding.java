/*
 * Binds the callsign field and the three car text views of the callsign layout into an
 * FValidateCallsign. Taps on the send button are routed to sendFvPin() through a debounced
 * listener. unbind() undoes all of this once, and calling it again throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FValidateCallsign_ViewBinding implements Unbinder {
    private FValidateCallsign target;

    /**
     * The send button has no field in the fragment, so this is the only reference kept for
     * removing its listener in unbind().
     */
    private View sendFvPinView;

    @UiThread
    public FValidateCallsign_ViewBinding(final FValidateCallsign target, View source) {
        this.target = target;

        View view;
        target.callsignValue = Utils.findRequiredViewAsType(source, R.id.callsign_value, "field 'callsignValue'", EditText.class);
        target.brandAndModel = Utils.findRequiredViewAsType(source, R.id.fvc_brand_name_and_model_name, "field 'brandAndModel'", TextView.class);
        target.colorNameCar = Utils.findRequiredViewAsType(source, R.id.fvc_color_name, "field 'colorNameCar'", TextView.class);
        target.regnumValue = Utils.findRequiredViewAsType(source, R.id.fvc_regnum_value, "field 'regnumValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_fv_pin, "method 'sendFvPin'");
        sendFvPinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendFvPin();
            }
        });
    }

    @Override
    public void unbind() {
        FValidateCallsign target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes a repeat unbind() throw at the check
        // above.
        this.target = null;

        target.callsignValue = null;
        target.brandAndModel = null;
        target.colorNameCar = null;
        target.regnumValue = null;

        sendFvPinView.setOnClickListener(null);
        sendFvPinView = null;
    }
}
