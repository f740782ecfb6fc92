/*
 * Handles the SMS code step of registration: the driver enters a four-digit code, which is sent to
 * the server with the request id stored by step 3. onCreate takes the shared registration store
 * from the host activity, and onActivityCreated attaches the code mask and shows the phone number
 * saved by step 3. Resending by SMS and asking for a voice call both use initDriverReSubmit with
 * the same request id. A 30-second countdown controls when the resend block becomes clickable
 * again, and onDestroyView cancels it so it cannot update views after they are gone.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.IdResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.PendingIdResponse;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskWatcher;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

public final class FRegStep4 extends BaseFragment {
    /**
     * Both services are fetched from the application component when the fragment is constructed,
     * so App.instance must already be set up by then.
     */
    private final HRApi hiveApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
    final AuthPreferences driverStorage = ((AppComponent2)App.instance.getAppComponent()).getIdentityStore();

    @BindView(R.id.edit_step_tree_code) EditText editStepTreeCode;
    @BindView(R.id.send_step_tree_code) Button sendStepTreeCode;
    @BindView(R.id.reg_block_error_left) FrameLayout regBlockErrorLeft;
    @BindView(R.id.reg_step_tree_phone_info) TextView regStepTreePhoneInfo;
    @BindView(R.id.reg_resent_sms) ImageView loginResendSms;
    @BindView(R.id.reg_block_error_right) FrameLayout regBlockErrorRight;
    @BindView(R.id.reg_text_resent_sms) TextView regTextResentSms;
    @BindView(R.id.reg_error_sms) TextView regErrorSms;
    @BindView(R.id.reg_login_counter) TextView loginCounter;

    private MaskWatcher phoneCodeWatcher;

    /**
     * The same store object that FRegStep3 filled; set in onCreate and read in onActivityCreated.
     */
    private CarInfo2 registrationData;

    /**
     * A single timer reused across restarts; null until first started and again after
     * onDestroyView.
     */
    private CountDownTimer countDownTimer;

    private void startCountdown() {
        int min = 0; // Минуты
        int sec = 30; // Секунды
        // 0 minutes and 30 seconds give 30000 ms.
        int mSec = min*1000*60 + sec*1000; // Перевдим все в милисекны
        // An existing timer is cancelled and started again, which reruns the full 30 seconds from
        // the beginning instead of creating a second timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(mSec, 1000) {

                @Override
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {
                    // Formats whole seconds as m:ss, e.g. 7400 ms gives 7 s and "0:07", and 30000
                    // ms gives "0:30".
                    int totalSeconds = (int) (millisUntilFinished / 1000L);
                    int seconds = totalSeconds % 60;

                    String text = String.format("%d:%d%d",
                            totalSeconds / 60,
                            seconds / 10,
                            seconds % 10);
                    loginCounter.setText(text);
                }
                @Override
                public void onFinish() {

                    // When time runs out, the counter is replaced by the resend icon and the left
                    // block becomes clickable again.
                    loginCounter.setVisibility(View.GONE);
                    loginResendSms.setVisibility(View.VISIBLE);
                    regTextResentSms.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_main));
                    regBlockErrorLeft.setClickable(true);
                }
            }.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drops any previous mask watcher before adding the four-slot one, so the field never
        // carries two.
        if (phoneCodeWatcher != null) {
            editStepTreeCode.removeTextChangedListener(phoneCodeWatcher);
        }
        phoneCodeWatcher = new MaskWatcher("####");
        editStepTreeCode.addTextChangedListener(phoneCodeWatcher);
        regStepTreePhoneInfo.setText(registrationData.phoneDisplay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so registrationData is ready before onActivityCreated uses it;
        // requireActivity throws if the fragment is detached.
        registrationData = ((ActivityRegistration) requireActivity()).state.store;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_4, container, false);

        ButterKnife.bind(this, view);

        editStepTreeCode.setOnEditorActionListener(new Step4EditorActionListener(this));
        editStepTreeCode.addTextChangedListener(new TextWatcher() {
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
     * Enables sending only when the trimmed code is exactly four characters; a shorter or longer
     * code disables and greys the button.
     */
    private void updateSendButton(String value) {
        if (value.trim().length() != 4) {
            sendStepTreeCode.setEnabled(false);
            sendStepTreeCode.setBackgroundResource(R.color.bg_disabled_night);
            return;
        }

        sendStepTreeCode.setEnabled(true);
        sendStepTreeCode.setBackgroundResource(R.color.text_comment);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending onTick and onFinish calls from touching views that are being
        // destroyed; nulling makes the next startCountdown build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        AppUtils.hideKeyboardSafely(editStepTreeCode);
        super.onDestroyView();
    }

    @OnClick(R.id.reg_block_error_left)
    void regBlockErrorLeft() {

        // Switches to the waiting state and makes the block unclickable until onFinish re-enables
        // it, so only one resend can start per countdown.
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);
        regTextResentSms.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_secondary));
        regBlockErrorLeft.setClickable(false);

        startCountdown();

        Callback<PendingIdResponse> callback = new Callback<PendingIdResponse>() {
            @Override
            public void onResponse(Call<PendingIdResponse> call,
                                   Response<PendingIdResponse> response) {
                PendingIdResponse currentResult = response.body();
                // Returns before touching any views if the fragment is no longer visible.
                if (!isVisible()) return;
                hideProgress();

                if (currentResult == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }
                HRError error = currentResult.error;
                IdResult res = currentResult.result;
                // Three outcomes: a server error shows its message, a missing result shows
                // rerequest_error, and otherwise a confirmation toast is shown.
                if (error != null) {
                    showToastText(error.message);
                    return;
                } else if(res == null) {
                    showToastText(getString(R.string.rerequest_error));
                    return;
                } else{
                    showToastText(getString(R.string.rerequest));
                }


            }

            @Override
            public void onFailure(Call<PendingIdResponse> call,
                                  Throwable t) {
                t.printStackTrace();
                if (!isVisible()) return;
                hideProgress();


                showToast(R.string.central_server_access_error);
            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity == null) return;

        HRApi api = hiveApi;
        if (api == null) return;
        // This resend passes null as the second argument, while regCall passes "voice" to the same
        // call.
        api.initDriverReSubmit(activity.state.requestId, null).enqueue(callback);
    }

    @OnClick(R.id.reg_call)
    void regCall() {
        showProgress();

        Callback<PendingIdResponse> callback = new Callback<PendingIdResponse>() {
            @Override
            public void onResponse(Call<PendingIdResponse> call,
                                   Response<PendingIdResponse> response) {
                PendingIdResponse currentResult = response.body();
                if (!isVisible()) return;
                hideProgress();

                if (currentResult == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }
                HRError error = currentResult.error;
                if (error != null) {
                    showToastText(error.message);
                    return;
                }

                // Success only informs the driver; no state is changed.
                showToastText(getString(R.string.requested_call_info));
            }

            // A network failure only hides the progress and shows no toast, unlike the resend
            // path.
            @Override
            public void onFailure(Call<PendingIdResponse> call,
                                  Throwable t) {
                t.printStackTrace();
                if (!isVisible()) return;
                hideProgress();

            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity == null) return;

        HRApi api = hiveApi;
        if (api == null) return;
        api.initDriverReSubmit(activity.state.requestId, "voice").enqueue(callback);
    }

    @OnClick(R.id.reg_error_sms)
    void regErrorSms() {
        // Tapping the error link starts the countdown and replaces the link with both resend
        // blocks.
        startCountdown();
        regErrorSms.setVisibility(View.GONE);
        regBlockErrorRight.setVisibility(View.VISIBLE);
        regBlockErrorLeft.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.send_step_tree_code)
    void sendStepTreeCode() {
        // Rechecks for exactly four characters on the untrimmed text and also handles an unbound
        // field or null text.
        if (editStepTreeCode == null
                || editStepTreeCode.getText() == null
                || editStepTreeCode.getText().toString().length() != 4) {
            showToastText(getResources().getString(R.string.error_code));
            return;
        }

        showProgress();
        String code = editStepTreeCode.getText().toString();
        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity != null) {
            // RegCodeCallback receives both the fragment and the activity to handle the confirm
            // result; the code is sent with the request id stored by step 3.
            RegCodeCallback callback = new RegCodeCallback(this, activity);
            HRApi api = hiveApi;
            if (api != null) {
                api.initDriverConfirm(activity.state.requestId, code).enqueue(callback);
            }
        }
    }
}
