/*
 * Runs a driver's phone sign-in and code registration screen as a state machine held in state: 0
 * takes a phone number, 1 takes the SMS code sent to it, and 2 takes a twelve-digit code alone.
 * onCreate makes sure the registration countries are loaded, then restoreState takes the step from
 * the Bundle or from the loginActivity preferences and lays out that step. The main button either
 * requests an SMS through onSendSmsClicked or sends the code for verification. A successful
 * direct-login result stores identity, owner type and secret and opens ActivityStart. Step 1 and
 * its phone stay in preferences until back clears them.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.PhoneCountryUtils;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRCallLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRDirectLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRLoginResult;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Country;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskWatcher;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

/**
 * Активити для авторизации исполнителя.
 */
public final class ActivityLogin extends AppCompatActivity
{
    /**
     * Phone-entry step. The code uses the literal 1 for the SMS-code step and 2 for the
     * twelve-digit-code step.
     */
    public static final int INITIAL_STATE = 0;

    /**
     * Поле ввода кода/локального телефона.
     */
    @BindView(R.id.login_phone_code)
    EditText loginPhoneCode;

    /**
     * Префис телефонного номера.
     */
    @BindView(R.id.login_phone_code_prefix)
    TextView loginPhoneCodePrefix;

    /**
     * Кнопка повторной отправки СМС.
     */
    @BindView(R.id.login_resendsms)
    ImageView loginResendSms;


    /**
     * Кнопка изменения текущей страны.
     */
    @BindView(R.id.login_flag_select)
    ImageView loginFlagSelect;

    /**
     * Иконка текущей страны.
     */
    @BindView(R.id.login_flag_icon)
    ImageView loginFlagIcon;

    /**
     * Выбранный пользователем код страны.
     */
    private String countryCode;


    /**
     * Счётчик времени до повторной отправки СМС.
     */
    @BindView(R.id.login_counter)
    TextView loginCounter;

    /**
     * Кнопка подтверждения текущих данных.
     */
    @BindView(R.id.login_main_button)
    TextView loginMainButton;

    /**
     * Кнопка использования кода регистрации (без СМС).
     */
    @BindView(R.id.login_enter_regcode_button)
    TextView loginEnterRegcodeButton;


    /**
     * Поле полного телефона.
     */
    private String phoneNumber;

    /**
     * Вью, представляющий экран выбора страны.
     */
    @BindView(R.id.login_country_select)
    FrameLayout loginCountrySelect;


    /**
     * Линейка, вмещающая в себя список стран.
     */
    @BindView(R.id.login_countries_list)
    LinearLayout loginCountriesList;



    /**
     * Группа, содержащая счётчик.
     */
    @BindView(R.id.login_counter_place)
    LinearLayout loginCounterPlace;


    /**
     * Вью, представляющий сообщения загрузки.
     */
    @BindView(R.id.login_progressbar)
    FrameLayout loginProgressbar;

    /**
     * Группа поля ввода телефона.
     */
    @BindView(R.id.login_phone_place)
    LinearLayout loginPhonePlace;


    /**
     * Маска ввода телефона или кода.
     */
    private MaskWatcher phoneMaskWatcher = null;

    /**
     * Current step, 0, 1 or 2. It is saved under "state" in the Bundle and, for step 1, under
     * "loginState" in preferences.
     */
    private int state = INITIAL_STATE;

    /**
     * Created once by startResendTimer and restarted on later calls. onDestroy cancels it and
     * drops it.
     */
    private CountDownTimer resendTimer = null;

    /**
     * Показать индикатор загрузки.
     */
    private void showProgress()
    {
        loginProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Скрыть индикатор загрузки.
     */
    static void hideProgress(final ActivityLogin activity)
    {
        // The static form takes the activity explicitly, and the callbacks in this class pass
        // ActivityLogin.this.
        activity.loginProgressbar.setVisibility(View.GONE);
    }

    /**
     * Интервал таймера, мс.
     */
    private final static int COUNT_DOWN_INTERVAL = 1000;

    /**
     * Старт таймера переотправки смс.
     */
    private void startResendTimer()
    {
        // An existing timer is cancelled and started again. Each step change thus restarts the
        // full 30 s countdown instead of running a second timer alongside.
        if (resendTimer != null)
        {
            resendTimer.cancel();
            resendTimer.start();
        } else
        {
            resendTimer = new CountDownTimer(30000, COUNT_DOWN_INTERVAL)
            {
                @SuppressLint("DefaultLocale")
                public void onTick(final long millisUntilFinished)
                {
                    // Formats minutes and zero-padded seconds from the remaining time. For
                    // example, 25400 ms gives 25 s, d1 2 and d2 5, shown as 0:25, and 9000 ms is
                    // shown as 0:09.
                    final int timeSeconds = (int) (millisUntilFinished / 1000);
                    final int timeSecondsPart = timeSeconds % 60;
                    final int d1 = timeSecondsPart / 10;
                    final int d2 = timeSecondsPart % 10;
                    loginCounter.setText(String.format("%d:%d%d", (timeSeconds / 60), d1, d2));
                }

                public void onFinish()
                {
                    // After 30 s the counter gives way to the resend icon, and that visible icon
                    // is what lets onSendSmsClicked act again.
                    loginCounter.setVisibility(View.GONE);
                    loginResendSms.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    /**
     * Обновить логотип страны.
     */
    private void updateFlagIcon()
    {
        // getFlagResource yields null for a country without a flag. The icon is then hidden rather
        // than left showing the previous country's flag.
        final Integer id = PhoneCountryUtils.getFlagResource(countryCode);
        if (null != id)
        {
            loginFlagIcon.setImageResource(id);
            loginFlagIcon.setVisibility(View.VISIBLE);
        } else
        {
            loginFlagIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Обновить текст оповещения.
     */
    final void showNotification(final String text, final boolean show)
    {
        final TextView textView = findViewById(R.id.login_notification_text);

        if (show)
        {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE rather than GONE keeps the notification's space reserved in the layout.
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Включить/выключить кнопку отправки.
     */
    private void updateMainButton()
    {
        // The button is active only while the phone input group is visible, which
        // onLoginHintClicked ensures. The colours are ARGB white at alpha 0x60 when disabled and
        // 0xA0 when enabled.
        if (loginPhonePlace.getVisibility() != View.VISIBLE)
        {
            loginMainButton.setBackgroundResource(R.drawable.login_button_disabled);
            loginMainButton.setTextColor(0x60FFFFFF);
            loginMainButton.setClickable(false);
            return;
        }
        loginMainButton.setBackgroundResource(R.drawable.login_button_enabled);
        loginMainButton.setTextColor(0xA0FFFFFF);
        loginMainButton.setClickable(true);
    }

    /**
     * Диалог ошибки неподходящего номера телефона.
     */
    static void showPhoneErrorDialog(final ActivityLogin activity)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.error_reg_phone);
        String message = activity.getString(R.string.value_err_phone);

        // Builds the number from the country prefix plus a space, or from nothing when the prefix
        // is null, followed by the typed text. It then puts the number into the value_err_phone
        // template. On FormatFlagsConversionMismatchException the template is shown unformatted.
        String phone = PhoneCountryUtils.getCountryPhonePrefix(activity.countryCode) != null ? PhoneCountryUtils.getCountryPhonePrefix(activity.countryCode) + " " : "";
        phone += activity.loginPhoneCode.getText().toString();

        try
        {
            message = String.format(message, phone);
        } catch (java.util.FormatFlagsConversionMismatchException er)
        {
            er.printStackTrace();
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", DismissDialogListener.instance);
        builder.show();
    }

    /**
     * Обработка результата, прямой регистрации.
     */
    static void handleDirectLoginResult(final ActivityLogin activity, final HRDirectLoginResult result)
    {
        // A null result shows the central-server access error, and a result carrying an error
        // shows the server's own message. The UI is touched only while the activity is not
        // finishing.
        if ((null == result) || (null != result.error))
        {
            if (!activity.isFinishing())
            {
                activity.loginProgressbar.setVisibility(View.GONE);
                activity.showNotification("", false);
                final String errorPanelString;

                if (null == result)
                {
                    errorPanelString = activity.getString(R.string.central_server_access_error);
                } else
                {
                    errorPanelString = result.error.message;
                }
                Toast.makeText(activity.getApplicationContext(), errorPanelString, Toast.LENGTH_LONG).show();
            }
        } else
        {
            // Credentials are stored before the finishing check, so they are kept even when the
            // activity is already closing. Only the move to ActivityStart depends on that check.
            final AuthPreferences prefs = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore();
            prefs.setIdentity(result.result.identity);
            prefs.setOtherType(result.result.owner);
            prefs.setSecret(result.result.secret);

            if (!activity.isFinishing())
            {
                ActivityStart.launch(activity.getApplicationContext());
                activity.finish();
            }
        }
    }

    /**
     * Установка состояния странички: из Bundle, а без него из сохранённых настроек.
     */
    final void restoreState(final Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            // Without a Bundle, only the step and, for step 1, the phone come from preferences.
            // The country is not stored there and falls back to the default below.
            state = this.getSharedPreferences("loginActivity", MODE_PRIVATE).getInt("loginState", 0);
            if (state == 1) //код из СМС уже запрошен, восстанавливаем телефон
            {
                phoneNumber = this.getSharedPreferences("loginActivity", MODE_PRIVATE).getString("phone", "");
            }
        } else
        {
            // A Bundle restores step, phone and country together, under the keys
            // onSaveInstanceState writes.
            state = savedInstanceState.getInt("state");
            phoneNumber = savedInstanceState.getString("phone");
            countryCode = savedInstanceState.getString("country");
        }

        if (countryCode == null)
        {
            // Defaults to the first registration country, so the list must be loaded and non-empty
            // before this runs.
            countryCode = ((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries().get(0).isoCode;
        }
        if (state == INITIAL_STATE)
        {
            loginMainButton.setText(R.string.login_request_code);
            updateMainButton();
            loginCounterPlace.setVisibility(View.GONE);
            loginPhoneCode.setHint("");
            loginPhoneCodePrefix.setText(String.format("%s ", PhoneCountryUtils.getCountryPhonePrefix(this.countryCode))); //префикс телефона с кодом страны
            loginFlagIcon.setVisibility(View.VISIBLE);
            loginFlagSelect.setVisibility(View.VISIBLE);
            setPhoneMask(PhoneCountryUtils.getCountryMask(this.countryCode));
            updateFlagIcon();
            loginEnterRegcodeButton.setVisibility(View.VISIBLE);

            // A true mode_login extra means sign-in, and the registration-code button is then
            // hidden.
            if (getIntent().getBooleanExtra("mode_login", false))
            { //если это логин, а не регистрация то убираем кнопку регистрация по коду
                loginEnterRegcodeButton.setVisibility(View.GONE);
            }
        } else if (state == 1)
        {
            showSmsSentStep();
        } else
        {
            showConfirmCodeStep();
        }

        // Editor-action handling is attached for every step, after that step's layout is set.
        loginPhoneCode.setOnEditorActionListener(new LoginEditorListener(this));

        // Unless mode_login is true, every restore ends in step 2. This overrides a restored step
        // 0 or 1 and lays out the code step again.
        if (!getIntent().getBooleanExtra("mode_login", false))
        { //если это регистрация, сразу переходим к вводу кода регистрации
            state = 2;
            showConfirmCodeStep();
        }
    }

    /**
     * Lays out step 2: the notification is hidden and the field is emptied, with the twelve-digit
     * hint and a mask of three groups of four. The country controls, counter and resend icon are
     * hidden, and the resend timer is restarted.
     */
    private void showConfirmCodeStep()
    {
        showNotification("", false);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code_12);

        loginPhoneCodePrefix.setText("");

        updateMainButton();
        loginCounterPlace.setVisibility(View.GONE);
        loginCounter.setVisibility(View.GONE);
        loginResendSms.setVisibility(View.GONE);

        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);
        setPhoneMask("#### #### ####");
        startResendTimer();
        loginEnterRegcodeButton.setVisibility(View.GONE);
    }

    /**
     * Lays out step 1: the notification names the phone the code went to and the mask takes four
     * characters. The counter is shown, and the resend icon stays hidden until the restarted timer
     * finishes.
     */
    private void showSmsSentStep()
    {
        showNotification(getString(R.string.login_code_is_sended) + this.phoneNumber, true);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code);

        loginPhoneCodePrefix.setText("");

        updateMainButton();
        loginCounterPlace.setVisibility(View.VISIBLE);
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);

        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);
        setPhoneMask("####");
        startResendTimer();
        loginEnterRegcodeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The previous watcher is removed first so that only the new mask reformats the field.
     * Otherwise both watchers would act on every edit.
     */
    private void setPhoneMask(final String mask)
    {
        if (phoneMaskWatcher != null)
        {
            loginPhoneCode.removeTextChangedListener(phoneMaskWatcher);
        }

        phoneMaskWatcher = new MaskWatcher(mask);
        loginPhoneCode.addTextChangedListener(phoneMaskWatcher);
    }

    @Override
    public void onBackPressed()
    {
        // Resets stored progress to step 0 with an empty phone, so the next launch without a
        // Bundle starts at phone entry. It then returns to ActivityStartRegistration.
        getSharedPreferences("loginActivity", MODE_PRIVATE).edit().putInt("loginState", 0).putString("phone", "").apply();
        startActivity(new Intent(this, ActivityStartRegistration.class));
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        final AppComponent2 appComponent = (AppComponent2) App.instance.getAppComponent();
        final HRApi hiveTaxiApi = appComponent.getNetwork().getHiveApi();

        // Countries are fetched only when none are held yet and an API is available, with
        // CountriesLoadCallback receiving this activity and the Bundle. Otherwise restoreState
        // runs at once with the held list.
        if ((null == appComponent.getDriverState().getRegistrationCountries()) && (null != hiveTaxiApi))
        {
            hiveTaxiApi.getCountries().enqueue(new CountriesLoadCallback(this, savedInstanceState));
        } else
        {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
        if (resendTimer != null)
        {
            resendTimer.cancel();
        }

        this.resendTimer = null;
        super.onDestroy();
    }

    @OnClick(R.id.login_phone_code)
    public void onLoginHintClicked()
    {
        // Showing the phone group is what enables the main button through updateMainButton.
        loginPhonePlace.setVisibility(View.VISIBLE);
        loginPhoneCode.requestFocus();
        AppUtils.showKeyboardSafely(loginPhoneCode);
        updateMainButton();
    }

    @OnClick(R.id.login_main_button)
    public void onMainButtonClicked()
    {
        if (state == INITIAL_STATE)
        {
            // In step 0 the full number is the country prefix followed by the field text. It is
            // kept in phoneNumber for the SMS request, the voice-call request and step 1's
            // notification.
            this.phoneNumber = PhoneCountryUtils.getCountryPhonePrefix(this.countryCode) + loginPhoneCode.getText().toString();

            onSendSmsClicked();
        } else
        {
            final String smsCode = loginPhoneCode.getText().toString();

            showProgress();
            showNotification(getString(R.string.checkingSMSCodeWaitForConfirmation), true);

            final HRApi hiveTaxiApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
            // Without an API the activity shows the server error and finishes.
            if (hiveTaxiApi != null)
            {
                VerifyCodeCallback verifyClbk = new VerifyCodeCallback(this);

                // Step 2 sends only the code with spaces removed, so 1234 5678 9012 is sent as
                // 123456789012. Step 1 sends the stored phone together with the code as typed.
                if (state == 2) //тут один ввод
                {
                    hiveTaxiApi.verifyDirectRegistration12(smsCode.replaceAll(" ", "")).enqueue(verifyClbk);
                } else
                {
                    hiveTaxiApi.verifyDirectRegistration(phoneNumber, smsCode).enqueue(verifyClbk);
                }
            } else
            {
                Toast.makeText(getApplicationContext(), R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @OnClick(R.id.login_enter_regcode_button)
    public void onRegCodeClicked()
    {
        // Switches straight to the twelve-digit code step without requesting an SMS.
        state = 2;
        showConfirmCodeStep();
    }

    @OnClick(R.id.login_requestcall_clicker)
    public void onRequestCallClicked()
    {
        showProgress();
        // A failure or an empty body shows the access error, and an error result shows its
        // message. Success shows the requested-call notice.
        final retrofit2.Callback<HRCallLoginResult> request_call_callback = new retrofit2.Callback<HRCallLoginResult>()
        {
            @Override
            public void onFailure(@NotNull final Call<HRCallLoginResult> call,
                                  final Throwable t)
            {
                t.printStackTrace();

                if (isFinishing())
                {
                    return;
                }

                hideProgress(ActivityLogin.this);
                showNotification("", false);
                Toast.makeText(getApplicationContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(@NotNull final Call<HRCallLoginResult> call,
                                   final Response<HRCallLoginResult> response)
            {
                // A missing body shows an access error; the Activity state is not checked.
                final HRCallLoginResult result = response.body();
                hideProgress(ActivityLogin.this);
                if (null == result)
                {
                    showNotification("", false);
                    Toast.makeText(getApplicationContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                } else if (null != result.error)
                {
                    showNotification("", false);
                    Toast.makeText(getApplicationContext(), result.error.message, Toast.LENGTH_LONG).show();
                } else
                {
                    showNotification(getString(R.string.requested_call_info), true);
                }
            }
        };
        final HRApi hiveTaxiApiRequestCall = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();

        // Without an API the request is not sent.
        if (null == hiveTaxiApiRequestCall) return;

        // Uses the phoneNumber set in step 0 or restored for step 1.
        hiveTaxiApiRequestCall.verifyLoginRequestCallClicker(phoneNumber, "voice").enqueue(request_call_callback);
    }

    /**
     * Tracker.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reports this screen to analytics on every resume.
        App.instance.getTracker().setScreenName("aLogin");
        App.instance.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(@NotNull final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These three keys are the ones restoreState reads back from a Bundle.
        outState.putInt("state", state);
        outState.putString("phone", phoneNumber);
        outState.putString("country", countryCode);
    }

    @OnClick({R.id.login_flag_icon, R.id.login_flag_select})
    public void onSelectCountryClicked()
    {
        loginCountrySelect.setVisibility(View.VISIBLE);
        // The list is rebuilt on each opening, so clearing it first avoids duplicate rows.
        loginCountriesList.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(this);
        int counter = 0;
        for (final Country country : ((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries())
        {
            final LinearLayout line = (LinearLayout) inflater.inflate(R.layout.i_login_country, loginCountriesList, false);
            final CountryViewHolder holder = new CountryViewHolder(line);
            final String code = country.isoCode;

            // A country without a flag gets the ru flag as an invisible placeholder, which keeps
            // the row's image space.
            final Integer id = PhoneCountryUtils.getFlagResource(code);
            if (null == id)
            {
                final Integer failoverId = PhoneCountryUtils.getFlagResource("ru");
                holder.iLoginCountryFlag.setImageResource(failoverId);
                holder.iLoginCountryFlag.setVisibility(View.INVISIBLE);
            } else
            {
                holder.iLoginCountryFlag.setImageResource(id);
            }

            // A prefix that is only "+" is left out of the row.
            if (!"+".equals(PhoneCountryUtils.getCountryPhonePrefix(code)))
            {
                holder.iLoginCountryPrefix.setText(PhoneCountryUtils.getCountryPhonePrefix(code));
            }

            holder.iLoginCountryName.setText(PhoneCountryUtils.getCountryName(code));

            // Only the last row hides its divider. With 3 countries, for example, counter 2 equals
            // size - 1.
            if (counter == (((AppComponent2) App.instance.getAppComponent()).getDriverState().getRegistrationCountries().size() - 1))
            {
                holder.iLoginCountryDivider.setVisibility(View.GONE);
            }

            loginCountriesList.addView(line);
            // Each row captures its own code. Choosing it switches the country, clears the field,
            // applies that country's mask and prefix, and closes the list.
            line.setOnClickListener(view ->
            {
                countryCode = code;
                updateFlagIcon();
                loginPhoneCode.setText("");
                loginPhoneCode.setHint("");
                setPhoneMask(PhoneCountryUtils.getCountryMask(ActivityLogin.this.countryCode));
                loginPhoneCodePrefix.setText(String.format("%s ", PhoneCountryUtils.getCountryPhonePrefix(countryCode)));
                loginCountrySelect.setVisibility(View.GONE);
            });

            counter++;
        }
    }


    @OnClick(R.id.login_resendsms_clicker)
    public void onSendSmsClicked()
    {
        // Acts only while the resend icon is visible. The same guard applies when
        // onMainButtonClicked calls this method in step 0.
        if (loginResendSms.getVisibility() == View.VISIBLE)
        {
            showProgress();
            showNotification(getString(R.string.smsCodeRequested), true);

            final Callback<HRLoginResult> smsCallback = new Callback<HRLoginResult>()
            {
                @Override
                public void onFailure(@NotNull final Call<HRLoginResult> call,
                                      final Throwable t)
                {
                    t.printStackTrace();

                    // When invalidateCurrentLocalUrl returns false the request is sent again
                    // through this method, and when it returns true the access error is shown. The
                    // call is made before the finishing check.
                    boolean retry = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getCentralLoginHelper().invalidateCurrentLocalUrl();

                    if (isFinishing())
                    {
                        return;
                    }

                    hideProgress(ActivityLogin.this);

                    if (retry)
                    {
                        showNotification("", false);
                        Toast.makeText(getApplicationContext(), R.string.central_server_access_error,
                                Toast.LENGTH_LONG).show();
                    } else
                    {
                        onSendSmsClicked();
                    }
                }

                @Override
                public void onResponse(@NotNull final Call<HRLoginResult> call,
                                       final Response<HRLoginResult> response)
                {
                    final HRLoginResult result = response.body();

                    if (isFinishing())
                    {
                        return;
                    }

                    hideProgress(ActivityLogin.this);

                    if (null == result)
                    {
                        Toast.makeText(getApplicationContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                        showNotification("", false);
                    } else if (null != result.error)
                    { // есть ошибка
                        // Error code -40833 opens the phone error dialog, and any other error
                        // shows the server's message.
                        if ("-40833".equals(result.error.code)) //не подходящий тел код запускаем диалог
                        {
                            showPhoneErrorDialog(ActivityLogin.this);
                        } else
                        {
                            Toast.makeText(getApplicationContext(), result.error.message, Toast.LENGTH_LONG).show();
                        }
                        showNotification("", false);
                    } else
                    { // успешно
                        // On success, step 1 is entered and stored with the phone, so a relaunch
                        // without a Bundle resumes at SMS-code entry.
                        state = 1;
                        showSmsSentStep();
                        getSharedPreferences("loginActivity", MODE_PRIVATE).edit().putInt("loginState", state).putString("phone", phoneNumber).apply();
                    }
                }
            };

            final HRApi hiveTaxiApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
            if (hiveTaxiApi != null)
            {
                hiveTaxiApi.directRegistration(phoneNumber).enqueue(smsCallback);
            } else
            {
                Toast.makeText(getApplicationContext(), R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Holds one country row's views, which ButterKnife binds from the inflated row in the
     * constructor.
     */
    static final class CountryViewHolder
    {
        @BindView(R.id.i_login_country_flag)
        ImageView iLoginCountryFlag;

        @BindView(R.id.i_login_country_prefix)
        TextView iLoginCountryPrefix;

        @BindView(R.id.i_login_country_name)
        TextView iLoginCountryName;

        @BindView(R.id.i_login_country_divider)
        View iLoginCountryDivider;

        CountryViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
