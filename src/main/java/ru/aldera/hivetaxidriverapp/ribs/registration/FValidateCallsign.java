/*
 * Fragment for the callsign step of sign-in. It first loads and shows the current car, then looks
 * up a driver by the number typed as the callsign and, on success, replaces itself with
 * FValidatePin. Both requests go through HRApi with Date and Authentication headers built from the
 * session's identity and secret. Each shows the activity's progress frame and hides it in its
 * callback while the fragment is visible. On a network failure, each asks CentralLoginHelper
 * whether the local URL can be invalidated; if so a toast is shown, otherwise the same request is
 * sent again. The found driver's worker id is written to AuthPreferences before the pin fragment
 * takes over.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.PhoneCountryUtils;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.NetworkHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.CarLookupResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.DriverProfileResponse;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

public final class FValidateCallsign extends RibFragment {
    /**
     * All three collaborators are taken from App.instance when the fragment is constructed, so the
     * app component must already exist at that point.
     */
    private final HRApi hrApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
    private final CentralLoginHelper centralLoginHelper = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getCentralLoginHelper();
    private final AuthPreferences userSession = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore();

    /**
     * farsColId is the callsign parsed in sendFvPin(). A failed call re-enters here with the same
     * value, which repeats the finishing check and shows progress again.
     */
    private void findDriver(long farsColId) {
        if (getInitPinActivity().isFinishing())
            return;
        getInitPinActivity().progressFrame.setVisibility(View.VISIBLE);
        // The signature covers the HTTP method, the path, the credentials and the current time in
        // milliseconds. Only the Date and Authentication entries of the returned map are sent.
        Map<String, String> map = NetworkHelper.headerAuthorization(
                "GET",
                "/api/driver-app/1.0/driver/find-driver",
                userSession.getIdentity(),
                userSession.getSecret(),
                System.currentTimeMillis());
        hrApi.initFindDriver(map.get("Date"), map.get("Authentication"), farsColId).enqueue(new Callback<DriverProfileResponse>() {
            @Override
            public void onResponse(Call<DriverProfileResponse> call, Response<DriverProfileResponse> response) {
                DriverProfileResponse resp = response.body();
                // If the fragment is no longer visible, the result is dropped and the progress
                // frame is not hidden here.
                if (!isVisible())
                    return;
                getInitPinActivity().hideProgress();
                // A missing body and a body carrying an error both show the same callsign error,
                // and nothing else is recorded.
                if (resp == null || resp.error != null) {
                    getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_callsign_value));
                    return;
                }
                onDriverFound(FValidateCallsign.this, resp.result);
            }
            @Override
            public void onFailure(Call<DriverProfileResponse> call, Throwable t) {
                t.printStackTrace();
                if (!isVisible() || getInitPinActivity().isFinishing()) return;
                getInitPinActivity().hideProgress();
                if (centralLoginHelper.invalidateCurrentLocalUrl()) {
                    Toast.makeText(requireContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                } else {
                    findDriver(farsColId);
                }
            }
        });
    }

    /**
     * Static and taking the fragment so the car request callback can use it. If
     * invalidateCurrentLocalUrl() returns true, a toast is shown and nothing is retried; otherwise
     * the car request is sent again, which can repeat as long as it keeps returning false.
     */
    static void handleCarLoadFailure(final FValidateCallsign fragment) {
        if (!fragment.isVisible() || fragment.getInitPinActivity().isFinishing()) return;
        fragment.getInitPinActivity().hideProgress();
        if (fragment.centralLoginHelper.invalidateCurrentLocalUrl()) {
            Toast.makeText(fragment.requireContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
        } else {
            fragment.loadCarInfo();
        }
    }

    /**
     * Static and taking the fragment, like handleCarLoadFailure. Objects.requireNonNull throws a
     * NullPointerException if getInitPinActivity() returned null. commitAllowingStateLoss lets the
     * replace go through even after the activity has saved its state, at the cost that the change
     * may be lost when that state is restored.
     */
    static void onDriverFound(FValidateCallsign fragment, DriverProfileResponse.DriverProfile p) {
        fragment.userSession.setOnBehalfWorkerId(p.workerId);
        FragmentActivity activity = fragment.getInitPinActivity();
        Objects.requireNonNull(activity);
        FValidatePin pinFragment = new FValidatePin();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.ap_cont_pin, pinFragment).commitAllowingStateLoss();
    }

    @BindView(R.id.callsign_value) EditText callsignValue;
    @BindView(R.id.fvc_brand_name_and_model_name) TextView brandAndModel;
    @BindView(R.id.fvc_color_name) TextView colorNameCar;
    @BindView(R.id.fvc_regnum_value) TextView regnumValue;
    private final HiveBus hiveBus = ((AppComponent2) App.instance.getAppComponent()).eventBus();

    @OnClick(R.id.send_fv_pin)
    void sendFvPin() {
        String strValue = callsignValue.getText().toString();
        if ("".equals(strValue)) {
            getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
            return;
        }
        try {
            findDriver(Long.parseLong(strValue));
        } catch (Exception e) {
            e.printStackTrace();
            getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.f_v_c_error_value_format));
        }
    }

    /**
     * Called from onActivityCreated() and again from handleCarLoadFailure() after a failure. The
     * headers are built before the finishing check, so they are computed even when the call is
     * then skipped.
     */
    private void loadCarInfo() {
        Map<String, String> map = NetworkHelper.headerAuthorization(
                "GET",
                "/api/driver-app/1.0/car",
                userSession.getIdentity(),
                userSession.getSecret(),
                System.currentTimeMillis());
        if (getInitPinActivity().isFinishing())
            return;
        getInitPinActivity().progressFrame.setVisibility(View.VISIBLE);
        hrApi.getCarInfo(map.get("Date"), map.get("Authentication")).enqueue(new Callback<CarLookupResponse>() {
            @Override
            public void onResponse(@NotNull Call<CarLookupResponse> call, @NotNull Response<CarLookupResponse> response) {
                if (!isVisible())
                    return;
                if (getInitPinActivity().isFinishing())
                    return;
                getInitPinActivity().hideProgress();
                CarLookupResponse body = response.body();
                // For a null body, "null" is reported to Crashlytics. Otherwise the error code and
                // message are joined with no separator; for example, code 5 and "bad" give "5bad".
                if (body == null || body.error != null) {
                    getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_get_car_value));
                    String strError = "null";
                    if (body != null && body.error != null)
                        strError = body.error.code + body.error.message;
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("/api/driver-app/1.0/car error: body is null = "+(body == null)+" error = "+strError));
                    return;
                }
                bindCarInfo(body.result);
            }

            @Override
            public void onFailure(@NotNull Call<CarLookupResponse> call, @NotNull Throwable t) {
                t.printStackTrace();
                // Delegates to the static helper, so the retry rule matches the one in the driver
                // lookup.
                handleCarLoadFailure(FValidateCallsign.this);
            }
        });
    }

    /**
     * The plate is split into digit and non-digit groups; for example "A123BC77" becomes "A 123 BC
     * 77". An empty plate gives an empty result.
     */
    private void bindCarInfo(CarLookupResponse.CarDetails carData) {
        String brandId = carData.brandName;
        String colorId = carData.colorName;
        String modelId = carData.modelName;
        brandAndModel.setText(String.format("%s %s", brandId, modelId));
        colorNameCar.setText(colorId);
        String plate = carData.regNum;
        regnumValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_white));
        int defaultFlag = PhoneCountryUtils.DEFAULT_FLAG;
        char[] chars = plate.toCharArray();
        // The first character is placed before the loop, so the loop appends only from index 1
        // onward while still recording the first character's kind in signBefore.
        StringBuilder result = new StringBuilder(chars.length > 0 ? "" + chars[0] : "");
        // +1 for a digit, -1 for any other character; a space goes between groups
        int signBefore = -1;
        for (int i = 0; i < chars.length; i++) {
            int sign;
            try {
                // A single character parses as an int only if it is a digit. Every other character
                // throws, is counted as -1, and prints a stack trace.
                Integer.parseInt("" + chars[i]);
                sign = 1;
            } catch (Exception e) {
                e.printStackTrace();
                sign = -1;
            }
            if (i != 0) {
                // The product is negative only when the kind changes. For "77AB": 7 then 7 gives
                // 1, so no space; 7 then A gives -1, so a space; A then B gives 1, producing "77
                // AB".
                if (signBefore * sign < 0) {
                    result.append(" ");
                }
                result.append(chars[i]);
            }
            signBefore = sign;
        }
        regnumValue.setText(result.toString());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_validate_callsign, container, false);
        ButterKnife.bind(this, view);
        hiveBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while callsignValue is still set, before the superclass tears the
        // view down.
        AppUtils.hideKeyboardSafely(callsignValue);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The editor listener is given this fragment, and the car lookup starts as soon as the
        // activity exists, before any callsign is entered.
        callsignValue.setOnEditorActionListener(new CallsignEditorActionListener(this));
        loadCarInfo();
    }
}
