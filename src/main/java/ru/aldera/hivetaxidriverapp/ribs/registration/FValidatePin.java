/*
 * Fragment for the pin step. The driver types a four-character pin, which is stored in
 * AuthPreferences before App.instance.startWork() is called. The outcome comes back as a
 * BusFValidatePin event on the HiveBus this fragment joins in onViewCreated(). Success opens
 * MainActivity and finishes the sign-in activity, while an error stops work and clears the field.
 * A forced-update event also jumps to MainActivity, and a restart event calls
 * WSSessionAuth.request after five seconds.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AuthPreferences;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusForceUpdateApp;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.utils.AppUtils;

public final class FValidatePin extends RibFragment {
    @BindView(R.id.pin_value) EditText pinValue;
    private final HiveBus hiveBus = ((AppComponent2) App.instance.getAppComponent()).eventBus();
    private final AuthPreferences userSession = ((AppComponent2) App.instance.getAppComponent()).getIdentityStore();

    @Override
    public boolean isBackHandled() {
        getInitPinActivity().onPinBask();
        return true;
    }

    public boolean onPinEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so the default behaviour runs. DONE always returns
        // true, whichever message is shown; for example, "123" gets the length error, while "1234"
        // is saved and work starts.
        if (actionId != EditorInfo.IME_ACTION_DONE)
            return false;
        String pinString = pinValue.getText().toString();
        if ("".equals(pinString))
            getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
        else if (pinString.length() != 4)
            getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_lengh_pin));
        else {
            userSession.setDriverPin(pinString);
            App.instance.startWork();
        }
        return true;
    }

    @Subscribe
    public void onBusFValidatePin(final BusFValidatePin bus) {
        if (!isVisible())
            return;
        getInitPinActivity().hideProgress();
        // With an error, code -10010 shows the local pin message; otherwise the server's message
        // is shown if present. An error with another code and no message shows nothing, but work
        // is still stopped and the field cleared.
        if (bus.error == null) {
            MainActivity.start(requireContext(), null);
            getInitPinActivity().finish();
        } else {
            if (bus.error.code == -10010) {
                getInitPinActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_pin_value));
            }
            else if (bus.error.message != null) {
                getInitPinActivity().showMessage(getString(R.string.title_value_error), bus.error.message);
            }
            App.instance.stopWork();
            pinValue.setText("");
        }
    }

    @Subscribe
    public void onBusNewVersionAvailable(BusForceUpdateApp ev) {
        MainActivity.start(requireContext(), null);
        getInitPinActivity().finish();
    }

    @Subscribe
    public void onBusRestartWsSession(BusRestartWsSession ev) {
        if (!isVisible())
            return;
        // WeakHandler posts the request after 5000 ms without holding a strong reference to the
        // runnable.
        new WeakHandler().postDelayed(WSSessionAuth::request, 5000L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_validate_pin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        AppUtils.hideKeyboardSafely(pinValue);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes after ButterKnife has bound pinValue, so bus handlers that touch the
        // field find it set.
        hiveBus.register(this);
        pinValue.setOnEditorActionListener(this::onPinEditorAction);
        pinValue.requestFocus();
    }
}
