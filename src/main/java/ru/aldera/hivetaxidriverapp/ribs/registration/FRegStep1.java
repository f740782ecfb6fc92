/*
 * Collects the driver's personal details for the first registration step: last, first and middle
 * name, birth date and residence. The fields are filled from the activity's shared store when the
 * view is created. The send button writes them back there only after validateFields passes, then
 * asks the activity for the next step. The birth date comes from a date picker that starts
 * eighteen years before today, and the button background switches between an enabled and a
 * disabled color as the fields are checked without showing errors.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class FRegStep1 extends BaseFragment implements TextView.OnEditorActionListener {

    /**
     * The currently selected date; month is zero-based as in Calendar, so January is 0.
     */
    private int year, month, dayOfMonth;
    private DatePickerDialog datePicker;

    @BindView(R.id.reg_last_name) EditText vLastName;
    @BindView(R.id.reg_first_name) EditText vFirstName;
    @BindView(R.id.reg_middle_name) EditText vMiddleName;
    @BindView(R.id.reg_radio_group) RadioGroup vGender;
    @BindView(R.id.reg_calendar) EditText vCalendar;
    @BindView(R.id.reg_residence) EditText vRegResidence;
    @BindView(R.id.send_step_one_button) Button vSendButton;
    @BindView(R.id.step_one_scroll) ScrollView vScroll;

    /**
     * Stores the picked date, shows it in the field and quietly re-checks the form so the button
     * color follows the new state.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            FRegStep1.this.year = year;
            FRegStep1.this.month = monthOfYear;
            FRegStep1.this.dayOfMonth = dayOfMonth;
            // Scrolls the form down by up to 1000 pixels; ScrollView stops at its bottom edge.
            vScroll.scrollBy(0, 1000);

            updateCalendarText();

            // Clears any empty-date error left by an earlier failed send.
            vCalendar.setError(null);
            vSendButton.setBackgroundResource(validateFields(false) ? R.color.login_separator : R.color.bg_disabled_night);
        }
    };

    private void updateCalendarText() {
        // Formats the date as day.month.year with a two-digit day and month: day 5 with month
        // index 8 gives 05.09. followed by the year, because the month is shifted up by one.
        vCalendar.setText(new StringBuilder()
                // add leading zeroes
                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth).append(".")
                .append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append(".")
                .append(year));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_1, container, false);
        ButterKnife.bind(this, view);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on today's day and month, eighteen years back, and is created once and
        // reused by every later show.
        datePicker = new DatePickerDialog(getActivity(), dateSetListener, year - 18, month, dayOfMonth);

        // The picker opens when the date field gains focus as well as on a click through onBB.
        vCalendar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePicker.show();
                }
            }
        });
        vLastName.setOnEditorActionListener(this);
        vFirstName.setOnEditorActionListener(this);
        vMiddleName.setOnEditorActionListener(this);
        vCalendar.setOnEditorActionListener(this);
        vRegResidence.setOnEditorActionListener(this);

        // Restores the values kept in the shared store, so coming back to this step shows what was
        // entered before.
        CarInfo2 info = ((ActivityRegistration) getActivity()).state.store;
        vLastName.setText(info.lastName);
        vFirstName.setText(info.firstName);
        vMiddleName.setText(info.middleName);
        vCalendar.setText(info.birthDate);
        vRegResidence.setText(info.residence);

        return view;
    }

    @OnClick(R.id.reg_calendar)
    void onBB() {
        datePicker.show();
    }

    /**
     * Checks last name, first name, residence and birth date in that order and returns false at
     * the first empty one, so each call gives focus and an error to at most one field. With
     * showError false it only reports the result. The middle name is not checked.
     */
    private boolean validateFields(boolean showError) {
        // A null vLastName, as after unbind, counts as invalid; the later fields are used without
        // that null check.
        if (vLastName == null || vLastName.getText() == null || vLastName.getText().toString().length() == 0) {
            if (vLastName != null && showError) {
                vLastName.requestFocus();
                vLastName.setError(getResources().getString(R.string.error_last_name));
            }
            return false;
        }
        if (vFirstName.getText() == null || vFirstName.getText().toString().length() == 0) {
            if (showError) {
                vFirstName.requestFocus();
                vFirstName.setError(getResources().getString(R.string.error_first_name));
            }
            return false;
        }
        // An empty residence shows an error and makes validation fail.
        if (vRegResidence.getText() == null || vRegResidence.getText().toString().length() == 0) {
            if (showError) {
                vRegResidence.requestFocus();
                vRegResidence.setError(getString(R.string.error_residence_value));
            }
            return false;
        }
        if (vCalendar.getText() == null || vCalendar.getText().toString().length() == 0) {
            if (showError) {
                vCalendar.requestFocus();
                vCalendar.setError(getResources().getString(R.string.error_calendar));
            }
            return false;
        }
        return true;
    }

    @OnClick(R.id.send_step_one_button)
    void sendStepOne() {
        // On success the texts are copied into the store and the activity moves on. On failure
        // only the button is greyed, and the error is shown on the field.
        if (validateFields(true)) {
            String last_name = vLastName.getText().toString();
            String first_name = vFirstName.getText().toString();
            String mid_name = vMiddleName.getText().toString();
            String fixDateOfBirth = vCalendar.getText().toString();
            String residence = vRegResidence.getText().toString();
            vGender.getCheckedRadioButtonId();

            CarInfo2 registrationData = ((ActivityRegistration) getActivity()).state.store;
            registrationData.lastName = last_name;
            registrationData.firstName = first_name;
            registrationData.middleName = mid_name;
            registrationData.birthDate = fixDateOfBirth;
            registrationData.residence = residence;
            ActivityRegistration router = (ActivityRegistration) getActivity();
            if (router == null) {
                Toast.makeText(requireContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            } else {
                // Copies the session from the app-wide driver state into the activity state before
                // the next step is shown, with -1 passed as the step.
                router.state.session = ((AppComponent2) App.instance.getAppComponent()).getDriverState().session;
                router.showStep2(-1, false);
            }
        } else {
            vSendButton.setBackgroundResource(R.color.bg_disabled_night);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An empty field keeps its error; any text clears that field's error and re-runs the quiet
        // check.
        if (v.getText().length() != 0) {
            v.setError(null);
            vSendButton.setBackgroundResource(validateFields(false) ? R.color.login_separator : R.color.bg_disabled_night);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        String last_name = vLastName.getText().toString();
        String first_name = vFirstName.getText().toString();
        String mid_name = vMiddleName.getText().toString();
        String fixDateOfBirth = vCalendar.getText().toString();
        String residence = vRegResidence.getText().toString();

        // Turns the button to the enabled color only when all five texts, middle name included,
        // are non-empty, and never sets the disabled color.
        if (last_name.length() != 0 && first_name.length() != 0 && residence.length() != 0
                && mid_name.length() != 0 && fixDateOfBirth.length() != 0) {
            vSendButton.setBackgroundResource(R.color.login_separator);
        }
    }
}
