/*
 * Wires FRegStep3's views and click handlers from an inflated layout and undoes that wiring on
 * unbind. The constructor looks up each view by id, casts it into the fragment's field and
 * attaches debouncing click listeners. Both the flag icon and the flag select area open the
 * country picker, the send button submits, and the clear-text area empties the phone field. unbind
 * nulls every field and listener, and a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FRegStep3_ViewBinding implements Unbinder {
  private FRegStep3 target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View viewSendStepTreeSms;

  private View viewRegClearTextEnabled;

  private View viewLoginFlagSelect;

  private View viewLoginFlagIcon;

  @UiThread
  public FRegStep3_ViewBinding(final FRegStep3 target, View source) {
    this.target = target;

    View view;
    // A missing id makes ButterKnife's Utils throw, naming the field from the description string.
    target.loginPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_phone_code, "field 'loginPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_flag_icon, "field 'loginFlagIcon' and method 'onSelectCountryClicked'");
    target.loginFlagIcon = Utils.castView(view, R.id.login_flag_icon, "field 'loginFlagIcon'", ImageView.class);
    viewLoginFlagIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    target.loginPhoneCodePrefix = Utils.findRequiredViewAsType(source, R.id.login_phone_code_prefix, "field 'loginPhoneCodePrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_step_tree_sms, "field 'sendStepTreeSms' and method 'sendStepTreeSms'");
    target.sendStepTreeSms = Utils.castView(view, R.id.send_step_tree_sms, "field 'sendStepTreeSms'", Button.class);
    viewSendStepTreeSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendStepTreeSms();
      }
    });
    target.loginCountriesList = Utils.findRequiredViewAsType(source, R.id.login_countries_list, "field 'loginCountriesList'", LinearLayout.class);
    target.loginCountrySelect = Utils.findRequiredViewAsType(source, R.id.login_country_select, "field 'loginCountrySelect'", FrameLayout.class);
    // This view has no field in the fragment; it is held only for its click listener.
    view = Utils.findRequiredView(source, R.id.login_flag_select, "method 'onSelectCountryClicked'");
    viewLoginFlagSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_clear_text_enabled, "method 'regClearTextEnabled'");
    viewRegClearTextEnabled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clearing the text fires FRegStep3's text watcher, so the send button state is recomputed
        // for the empty input.
        target.loginPhoneCode.setText((""));
      }
    });
  }

  @Override
  public void unbind() {
    FRegStep3 target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneCode = null;
    target.loginFlagIcon = null;
    target.loginPhoneCodePrefix = null;
    target.sendStepTreeSms = null;
    target.loginCountriesList = null;
    target.loginCountrySelect = null;

    viewLoginFlagIcon.setOnClickListener(null);
    viewLoginFlagIcon = null;
    viewSendStepTreeSms.setOnClickListener(null);
    viewSendStepTreeSms = null;
    viewLoginFlagSelect.setOnClickListener(null);
    viewLoginFlagSelect = null;
    viewRegClearTextEnabled.setOnClickListener(null);
    viewRegClearTextEnabled = null;
  }
}
