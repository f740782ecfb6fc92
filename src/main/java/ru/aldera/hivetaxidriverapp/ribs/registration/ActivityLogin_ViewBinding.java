/*
 * Connects an ActivityLogin to the views of its inflated layout. The constructor looks up each
 * view by id, stores it in the target's field, and attaches click listeners that forward into the
 * activity; unbind later undoes both. Every lookup is required, so a missing id or a view of
 * another type throws while the constructor runs, and the activity is never left partly bound.
 * Views that carry listeners are also kept in this object's own fields, because unbind must still
 * reach them after the target's fields are cleared. The constructor runs once on the UI thread,
 * and unbind may follow only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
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

public final class ActivityLogin_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  private ActivityLogin target;

  /**
   * Kept only so unbind can detach the listener; the same view may also sit in one of the target's
   * fields.
   */
  private View loginFlagIconView;

  private View loginFlagSelectView;

  private View loginPhoneCodeView;

  private View loginResendSmsClickerView;

  private View loginRequestCallClickerView;

  private View loginEnterRegCodeButtonView;

  private View loginMainButtonView;

  private View loginCountrySelectView;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target, View source) {
    this.target = target;

    View view;
    // If the id is absent, the description string goes into the exception message and names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.login_flag_icon, "field 'loginFlagIcon' and method 'onSelectCountryClicked'");
    target.loginFlagIcon = Utils.castView(view, R.id.login_flag_icon, "field 'loginFlagIcon'", ImageView.class);
    loginFlagIconView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    // The flag icon and the flag selector both open the same country choice through
    // onSelectCountryClicked.
    view = Utils.findRequiredView(source, R.id.login_flag_select, "field 'loginFlagSelect' and method 'onSelectCountryClicked'");
    target.loginFlagSelect = Utils.castView(view, R.id.login_flag_select, "field 'loginFlagSelect'", ImageView.class);
    loginFlagSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    target.loginPhoneCodePrefix = Utils.findRequiredViewAsType(source, R.id.login_phone_code_prefix, "field 'loginPhoneCodePrefix'", TextView.class);
    // A click on the EditText is forwarded to onLoginHintClicked, on top of its normal focus
    // handling.
    view = Utils.findRequiredView(source, R.id.login_phone_code, "field 'loginPhoneCode' and method 'onLoginHintClicked'");
    target.loginPhoneCode = Utils.castView(view, R.id.login_phone_code, "field 'loginPhoneCode'", EditText.class);
    loginPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginHintClicked();
      }
    });
    target.loginPhonePlace = Utils.findRequiredViewAsType(source, R.id.login_phone_place, "field 'loginPhonePlace'", LinearLayout.class);
    // Nothing keeps this view, but the lookup still requires the layout to hold it with this type,
    // or the constructor throws.
    Utils.findRequiredViewAsType(source, R.id.login_notification_text, "field 'loginNotificationText'", TextView.class);
    target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.login_resendsms, "field 'loginResendSms'", ImageView.class);
    target.loginCounter = Utils.findRequiredViewAsType(source, R.id.login_counter, "field 'loginCounter'", TextView.class);
    // The clicker row is cast only to check its type; just its click is used, and it forwards to
    // onSendSmsClicked.
    view = Utils.findRequiredView(source, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker' and method 'onSendSmsClicked'");
    Utils.castView(view, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker'", LinearLayout.class);
    loginResendSmsClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsClicked();
      }
    });
    // As with the notification text, only presence and type are checked here; the clickable row
    // that follows forwards to onRequestCallClicked.
    Utils.findRequiredViewAsType(source, R.id.login_requestcall, "field 'loginRequestcall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker' and method 'onRequestCallClicked'");
    Utils.castView(view, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker'", LinearLayout.class);
    loginRequestCallClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestCallClicked();
      }
    });
    target.loginCounterPlace = Utils.findRequiredViewAsType(source, R.id.login_counter_place, "field 'loginCounterPlace'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton' and method 'onRegCodeClicked'");
    target.loginEnterRegcodeButton = Utils.castView(view, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton'", TextView.class);
    loginEnterRegCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_button, "field 'loginMainButton' and method 'onMainButtonClicked'");
    target.loginMainButton = Utils.castView(view, R.id.login_main_button, "field 'loginMainButton'", TextView.class);
    loginMainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainButtonClicked();
      }
    });
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'loginProgressbar'", FrameLayout.class);
    // Only presence and type are checked; the layout view is not stored anywhere.
    Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.loginCountriesList = Utils.findRequiredViewAsType(source, R.id.login_countries_list, "field 'loginCountriesList'", LinearLayout.class);
    // The frame is stored on the target, and its click is wired here as well.
    view = Utils.findRequiredView(source, R.id.login_country_select, "field 'loginCountrySelect' and method 'onLoginCountrySelectClicked'");
    target.loginCountrySelect = Utils.castView(view, R.id.login_country_select, "field 'loginCountrySelect'", FrameLayout.class);
    loginCountrySelectView = view;
    // The click does not call into the activity. It hides the target's loginCountrySelect frame
    // directly, reading the field at click time, so the field must still be bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginCountrySelect.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local first so the field can be nulled before clean-up; a second
    // call then finds null and throws.
    ActivityLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to views of the layout being released.
    target.loginFlagIcon = null;
    target.loginFlagSelect = null;
    target.loginPhoneCodePrefix = null;
    target.loginPhoneCode = null;
    target.loginPhonePlace = null;
    target.loginResendSms = null;
    target.loginCounter = null;
    target.loginCounterPlace = null;
    target.loginEnterRegcodeButton = null;
    target.loginMainButton = null;
    target.loginProgressbar = null;
    target.loginCountriesList = null;
    target.loginCountrySelect = null;

    // Detaching each listener stops the views from calling into the activity after unbind; the
    // views are then released from this binding.
    loginFlagIconView.setOnClickListener(null);
    loginFlagIconView = null;
    loginFlagSelectView.setOnClickListener(null);
    loginFlagSelectView = null;
    loginPhoneCodeView.setOnClickListener(null);
    loginPhoneCodeView = null;
    loginResendSmsClickerView.setOnClickListener(null);
    loginResendSmsClickerView = null;
    loginRequestCallClickerView.setOnClickListener(null);
    loginRequestCallClickerView = null;
    loginEnterRegCodeButtonView.setOnClickListener(null);
    loginEnterRegCodeButtonView = null;
    loginMainButtonView.setOnClickListener(null);
    loginMainButtonView = null;
    loginCountrySelectView.setOnClickListener(null);
    loginCountrySelectView = null;
  }
}
