/*
 * Binds the views of the fourth registration step's layout into fields of an FRegStep4 and wires
 * four of them to its handler methods through debounced click listeners. The constructor must run
 * before those fields are read. unbind() reverses it once by nulling the fragment's fields and
 * detaching the listeners, and a second call throws. The four View fields keep the clicked views
 * only so unbind() can clear their listeners after the fragment's own fields are gone.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FRegStep4_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind(), so it also marks whether the bindings
     * are still live.
     */
    private FRegStep4 target;

    /**
     * Raw views are kept apart from the fragment's typed fields so that their click listeners can
     * still be removed in unbind().
     */
    private View regErrorSmsView;

    private View regBlockErrorLeftView;

    private View regBlockErrorRightView;

    private View sendStepTreeCodeView;

    @UiThread
    public FRegStep4_ViewBinding(final FRegStep4 target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once as a plain View, cast for the fragment
        // field, and kept for unbinding. Each find throws if the id is missing from the layout,
        // and the quoted text names the field in that error.
        View view;
        target.editStepTreeCode = Utils.findRequiredViewAsType(source, R.id.edit_step_tree_code, "field 'editStepTreeCode'", EditText.class);
        target.regStepTreePhoneInfo = Utils.findRequiredViewAsType(source, R.id.reg_step_tree_phone_info, "field 'regStepTreePhoneInfo'", TextView.class);
        target.loginCounter = Utils.findRequiredViewAsType(source, R.id.reg_login_counter, "field 'loginCounter'", TextView.class);
        target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.reg_resent_sms, "field 'loginResendSms'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.reg_error_sms, "field 'regErrorSms' and method 'regErrorSms'");
        target.regErrorSms = Utils.castView(view, R.id.reg_error_sms, "field 'regErrorSms'", TextView.class);
        regErrorSmsView = view;
        // Each handler is reached through a DebouncingOnClickListener, which keeps a quick second
        // tap from calling the handler again before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regErrorSms();
            }
        });
        view = Utils.findRequiredView(source, R.id.reg_block_error_left, "field 'regBlockErrorLeft' and method 'regBlockErrorLeft'");
        target.regBlockErrorLeft = Utils.castView(view, R.id.reg_block_error_left, "field 'regBlockErrorLeft'", FrameLayout.class);
        regBlockErrorLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regBlockErrorLeft();
            }
        });
        // This view is bound to the field regBlockErrorRight, but its click runs regCall() rather
        // than a method with the field's name.
        view = Utils.findRequiredView(source, R.id.reg_block_error_right, "field 'regBlockErrorRight' and method 'regCall'");
        target.regBlockErrorRight = Utils.castView(view, R.id.reg_block_error_right, "field 'regBlockErrorRight'", FrameLayout.class);
        regBlockErrorRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regCall();
            }
        });
        target.regTextResentSms = Utils.findRequiredViewAsType(source, R.id.reg_text_resent_sms, "field 'regTextResentSms'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_step_tree_code, "field 'sendStepTreeCode' and method 'sendStepTreeCode'");
        target.sendStepTreeCode = Utils.castView(view, R.id.send_step_tree_code, "field 'sendStepTreeCode'", Button.class);
        sendStepTreeCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendStepTreeCode();
            }
        });
    }

    @Override
    public void unbind() {
        FRegStep4 target = this.target;
        // A repeat call to unbind() fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled so it holds no reference to the torn-down views. The
        // listeners are then detached from the kept views.
        target.editStepTreeCode = null;
        target.regStepTreePhoneInfo = null;
        target.loginCounter = null;
        target.loginResendSms = null;
        target.regErrorSms = null;
        target.regBlockErrorLeft = null;
        target.regBlockErrorRight = null;
        target.regTextResentSms = null;
        target.sendStepTreeCode = null;

        regErrorSmsView.setOnClickListener(null);
        regErrorSmsView = null;
        regBlockErrorLeftView.setOnClickListener(null);
        regBlockErrorLeftView = null;
        regBlockErrorRightView.setOnClickListener(null);
        regBlockErrorRightView = null;
        sendStepTreeCodeView.setOnClickListener(null);
        sendStepTreeCodeView = null;
    }
}
