/*
 * Collects the driver's phone number as the third registration step and submits the whole
 * registration to the server. The country code starts as the first registration country from the
 * driver state, or stays "ru". updatePhoneCodeFields then derives the flag, prefix and input mask
 * from it, and picking a row in the country overlay changes the code and reruns that method. Every
 * text change runs updateSendButton. sendStepTreeSms repeats that check, then reads the shared
 * registration store, builds the request and, on success, saves the returned id in the activity
 * state and moves to step 4.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.PhoneCountryUtils;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Country;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.IdResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.requests.CarRequest;
import ru.aldera.hivetaxidriverapp.ribs.registration.requests.DriverRegistrationRequest;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskWatcher;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

public final class FRegStep3 extends BaseFragment {
    /**
     * ISO code of the selected country; every prefix, mask and flag lookup is keyed by it, and
     * onCreateView may replace this default before the fields are first filled.
     */
    private String countryCode = "ru";

    @BindView(R.id.login_phone_code) EditText loginPhoneCode;
    @BindView(R.id.login_flag_icon) ImageView loginFlagIcon;
    @BindView(R.id.login_phone_code_prefix) TextView loginPhoneCodePrefix;
    @BindView(R.id.send_step_tree_sms) Button sendStepTreeSms;
    @BindView(R.id.login_countries_list) LinearLayout loginCountriesList;
    @BindView(R.id.login_country_select) FrameLayout loginCountrySelect;

    /**
     * The one mask watcher currently attached to the phone field, kept so it can be detached when
     * the country changes.
     */
    private MaskWatcher phoneCodeWatcher;

    /**
     * Casts the host to ActivityRegistration, whose state carries the data shared across
     * registration steps; any other host activity would throw ClassCastException.
     */
    private ActivityRegistration getRegistrationActivity() {
        return (ActivityRegistration) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views and picked the default country, so the
        // fields reflect that country.
        updatePhoneCodeFields();
    }

    /**
     * A missing flag hides the icon, while a missing prefix or mask leaves the previous text or
     * watcher in place.
     */
    private void updatePhoneCodeFields() {
        if (countryCode != null) {
            Integer iconId = PhoneCountryUtils.getFlagResource(countryCode);
            if (iconId != null) {
                loginFlagIcon.setImageResource(iconId);
                loginFlagIcon.setVisibility(View.VISIBLE);
            } else {
                loginFlagIcon.setVisibility(View.GONE);
            }
            String prefix = PhoneCountryUtils.getCountryPhonePrefix(countryCode);
            if (prefix != null) {
                loginPhoneCodePrefix.setText(prefix);
            }
            String mask = PhoneCountryUtils.getCountryMask(countryCode);
            if (mask != null) {
                // Detaching the previous watcher first keeps a single mask active; otherwise each
                // country switch would stack another formatter on the same field.
                if (phoneCodeWatcher != null) {
                    loginPhoneCode.removeTextChangedListener(phoneCodeWatcher);
                }
                phoneCodeWatcher = new MaskWatcher(mask);
                loginPhoneCode.addTextChangedListener(phoneCodeWatcher);
            }
        }
        // Moves the cursor to the end of whatever text is already present.
        loginPhoneCode.setSelection(loginPhoneCode.getText().length());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_3, container, false);

        ButterKnife.bind(this, view);
        AppComponent2 appComponent = (AppComponent2) App.instance.getAppComponent();
        List<Country> countries = appComponent.getDriverState().getRegistrationCountries();

        // The first registration country becomes the default only when the list is non-empty and
        // that entry has an ISO code; otherwise "ru" stays.
        if (countries != null && !countries.isEmpty()) {
            Country country = countries.get(0);
            if (country != null && country.isoCode != null) {
                countryCode = country.isoCode;
            }
        }

        loginPhoneCode.setOnEditorActionListener(new Step3EditorActionListener(this));
        // Re-evaluates the send button after every edit, including edits made by the mask watcher.
        loginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(s.toString());
            }
        });

        return view;
    }

    /**
     * Returns true and enables the button when the trimmed input has at least the mask length
     * minus FORMAT_LANG_LEN characters; for a 20-character mask that means 9 or more. Null input
     * disables it and returns false. sendStepTreeSms uses the return value as its validity check.
     */
    private boolean updateSendButton(String value) {
        if (value == null) {
            sendStepTreeSms.setEnabled(false);
            sendStepTreeSms.setBackgroundResource(R.color.bg_disabled_night);
            return false;
        }
        value = value.trim();
        final int FORMAT_LANG_LEN = 11;
        if (value.length() < PhoneCountryUtils.getCountryMask(countryCode).length() - FORMAT_LANG_LEN) {
            sendStepTreeSms.setEnabled(false);
            sendStepTreeSms.setBackgroundResource(R.color.bg_disabled_night);
            return false;
        }
        sendStepTreeSms.setEnabled(true);
        sendStepTreeSms.setBackgroundResource(R.color.text_comment);
        return true;
    }

    @Override
    public void onDestroyView() {
        AppUtils.hideKeyboardSafely(loginPhoneCode);
        super.onDestroyView();
    }

    @OnClick({R.id.login_flag_select, R.id.login_flag_icon})
    void onSelectCountryClicked() {
        // Shows the country overlay and rebuilds its list from scratch; removeAllViews keeps
        // repeated opens from duplicating rows.
        loginCountrySelect.setVisibility(View.VISIBLE);
        loginCountriesList.removeAllViews();
        AppComponent2 appComponent = (AppComponent2) App.instance.getAppComponent();
        List<Country> countries = appComponent.getDriverState().getRegistrationCountries();
        int length = countries.size();
        int index = 0;

        for (Country country : countries) {
            // Each row is inflated without attaching and added explicitly below; the divider is
            // hidden only on the last row, found by comparing index with length - 1.
            LinearLayout countryView = (LinearLayout) LayoutInflater
                    .from(loginCountriesList.getContext())
                    .inflate(R.layout.i_login_country, loginCountriesList, false);
            ActivityLogin.CountryViewHolder countryHolder = new ActivityLogin.CountryViewHolder(countryView);
            // Held in a final local so each row's click lambda keeps its own code.
            final String isoCode = country.isoCode;
            Integer iconId = PhoneCountryUtils.getFlagResource(isoCode);
            if (iconId != null) {
                countryHolder.iLoginCountryFlag.setImageResource(iconId);
            }
            countryHolder.iLoginCountryName.setText(PhoneCountryUtils.getCountryName(isoCode));
            countryHolder.iLoginCountryPrefix.setText(PhoneCountryUtils.getCountryPhonePrefix(isoCode));
            if (index == length - 1) {
                countryHolder.iLoginCountryDivider.setVisibility(View.GONE);
            }
            loginCountriesList.addView(countryView);
            // Selecting a row switches the country, reapplies flag, prefix and mask, and closes
            // the overlay.
            countryView.setOnClickListener(v -> {
                countryCode = isoCode;
                updatePhoneCodeFields();
                loginCountrySelect.setVisibility(View.GONE);
            });
            index++;
        }
    }

    @OnClick(R.id.send_step_tree_sms)
    void sendStepTreeSms() {
        Editable phone = loginPhoneCode.getText();
        // Repeats the length check at click time so an invalid number only yields a toast and
        // sends no request.
        if (!updateSendButton(phone.toString())) {
            showToastText(getResources().getString(R.string.error_phone_num));
            return;
        }

        showProgress();
        // The display form keeps the typed text as shown, with a space after the prefix; FRegStep4
        // shows this value from the same store.
        getRegistrationActivity().state.store.phoneDisplay = PhoneCountryUtils.getCountryPhonePrefix(countryCode)
                + " " + phone.toString();
        // The request form strips every non-digit, so typed "(912) 345-67-89" becomes the prefix
        // followed by 9123456789.
        String phoneFull = PhoneCountryUtils.getCountryPhonePrefix(countryCode)
                + phone.toString().replaceAll("\\D", "");

        Objects.requireNonNull(getRegistrationActivity().state);

        CarInfo2 carInfo = getRegistrationActivity().state.store;

        String lastName = carInfo.lastName;

        String firstName = carInfo.firstName;

        String middleName = carInfo.middleName;
        // An empty middle name is sent as null rather than as an empty string.
        if ("".equals(middleName)) {
            middleName = null;
        }

        String region = carInfo.residence;

        // Birthday to valid server format
        String birthDateSplit[] = carInfo.birthDate.split("[.]");
        // Expects day.month.year; any other number of parts hides the progress and aborts with a
        // toast.
        if (birthDateSplit.length != 3) {
            hideProgress();
            Toast.makeText(requireContext(), R.string.date_time_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Reverses the parts, e.g. 05.03.1990 becomes 1990-03-05T00:00:00-00:00.
        String birthday = birthDateSplit[2] + "-" + birthDateSplit[1] + "-" + birthDateSplit[0] 
                + "T00:00:00-00:00";

        int modelId = carInfo.model.id;

        int colorId = carInfo.color.id;

        int bodyType = carInfo.bodyType.id;

        // Dashes and spaces are removed here and the result is upper-cased below, so "a 123-bc" is
        // sent as A123BC.
        String regNum = carInfo.regNum
                .replace("-", "")
                .replace(" ", "");

        // Throws NumberFormatException if the stored year is not a plain integer.
        int year = Integer.parseInt(carInfo.year);

        CarRequest car = new CarRequest(modelId, colorId, bodyType,0, regNum.toUpperCase(),
                getRegistrationActivity().state.selectedRegNum.sourceId, year);

        Callback<IdResponse> callback = new Callback<IdResponse>() {
            @Override
            public void onResponse(Call<IdResponse> call,
                                   Response<IdResponse> response) {
                IdResponse currentResult = response.body();
                // The progress is hidden before the visibility check, so it is cleared even when
                // the fragment is no longer shown.
                hideProgress();

                if (!isVisible()) return;

                if (currentResult == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }

                // A server error object takes precedence over the result, and its message is shown
                // as is.
                if (currentResult.error != null) {
                    showToastText(currentResult.error.message);
                    return;
                }

                // The request id is what FRegStep4 later passes to the confirm and resubmit calls,
                // so it must be stored before showStep4.
                getRegistrationActivity().state.requestId = currentResult.result.id;
                getRegistrationActivity().showStep4();

            }

            @Override
            public void onFailure(Call<IdResponse> call,
                                  Throwable t) {
                hideProgress();

                showToast(R.string.central_server_access_error);
            }
        };

        DriverRegistrationRequest data = new DriverRegistrationRequest(
                lastName,
                firstName,
                middleName,
                0,
                birthday,
                phoneFull,
                car,
                region,
                App.instance.lastEventTime,
                null);
        AppComponent2 appComponent = (AppComponent2) App.instance.getAppComponent();
        // The call is asynchronous; the callback above handles every outcome, and onFailure covers
        // network errors with a generic toast.
        appComponent.getNetwork().getHiveApi().initRegDriverInfo(data).enqueue(callback);
    }
}
