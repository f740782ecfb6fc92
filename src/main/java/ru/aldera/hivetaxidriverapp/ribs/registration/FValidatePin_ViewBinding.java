/*
 * Binds the pin field of the pin layout into an FValidatePin and sends taps on the back button to
 * the fragment's activity through a debounced listener. unbind() clears both once, and a second
 * call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FValidatePin_ViewBinding implements Unbinder {
    private FValidatePin target;

    /**
     * Held only to detach its listener in unbind(), since the fragment has no field for this
     * button.
     */
    private View baskButton;

    @UiThread
    public FValidatePin_ViewBinding(final FValidatePin target, View source) {
        this.target = target;

        View view;
        target.pinValue = Utils.findRequiredViewAsType(source, R.id.pin_value, "field 'pinValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.validate_pin_bask, "method 'onPinBask'");
        baskButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // getInitPinActivity() is called at tap time, so the click goes to whatever
                // activity the fragment has at that moment.
                target.getInitPinActivity().onPinBask();
            }
        });
    }

    @Override
    public void unbind() {
        FValidatePin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pinValue = null;

        baskButton.setOnClickListener(null);
        baskButton = null;
    }
}
