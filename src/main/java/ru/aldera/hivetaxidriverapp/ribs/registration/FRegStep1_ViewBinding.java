/*
 * Binds FRegStep1's eight view fields to the inflated layout and wires two click handlers: the
 * date field calls onBB and the send button calls sendStepOne. The two clickable views are kept in
 * fields so that unbind can detach their listeners after it sets every view field on the fragment
 * to null.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FRegStep1_ViewBinding implements Unbinder {
  private FRegStep1 target;

  private View calendarView;

  private View sendButtonView;

  @UiThread
  public FRegStep1_ViewBinding(final FRegStep1 target, View source) {
    this.target = target;

    target.vLastName = Utils.findRequiredViewAsType(source, R.id.reg_last_name, "field 'vLastName'", EditText.class);
    target.vFirstName = Utils.findRequiredViewAsType(source, R.id.reg_first_name, "field 'vFirstName'", EditText.class);
    target.vMiddleName = Utils.findRequiredViewAsType(source, R.id.reg_middle_name, "field 'vMiddleName'", EditText.class);
    target.vGender = Utils.findRequiredViewAsType(source, R.id.reg_radio_group, "field 'vGender'", RadioGroup.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is an EditText.
    view = Utils.findRequiredView(source, R.id.reg_calendar, "field 'vCalendar' and method 'onBB'");
    target.vCalendar = Utils.castView(view, R.id.reg_calendar, "field 'vCalendar'", EditText.class);
    calendarView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open the
    // picker or send the step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBB();
      }
    });
    target.vRegResidence = Utils.findRequiredViewAsType(source, R.id.reg_residence, "field 'vRegResidence'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_step_one_button, "field 'vSendButton' and method 'sendStepOne'");
    target.vSendButton = Utils.castView(view, R.id.send_step_one_button, "field 'vSendButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendStepOne();
      }
    });
    target.vScroll = Utils.findRequiredViewAsType(source, R.id.step_one_scroll, "field 'vScroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    FRegStep1 target = this.target;
    // A second unbind throws rather than clearing again. The target reference is dropped before
    // the fields, so the binder no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLastName = null;
    target.vFirstName = null;
    target.vMiddleName = null;
    target.vGender = null;
    target.vCalendar = null;
    target.vRegResidence = null;
    target.vSendButton = null;
    target.vScroll = null;

    // Removing the listeners stops them from calling into the fragment after its views are
    // cleared.
    calendarView.setOnClickListener(null);
    calendarView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
