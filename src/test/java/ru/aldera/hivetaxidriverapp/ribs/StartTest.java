package ru.aldera.hivetaxidriverapp.ribs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.StartHost;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;

/**
 * The start as a driver goes through it, from the launcher activity, against the replacement
 * server: organisation code, server list and countries, login by phone or by code, callsign and
 * PIN, work started and the home screen; and the messages for the wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    private StartHost host;

    @Before
    public void setUp() throws Exception {
        host = new StartHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private String text(int id) {
        return host.app.getString(id);
    }

    /** Launcher, organisation code 1234, then "I have an account" and "Log in by phone". */
    private void toLogin() {
        host.launch();
        host.type("pin_value", "1234");
        host.tap("send_pin");
        // the buttons stand once the fleets and plate masks are loaded (the progress line gone)
        host.waitFor(() -> host.current() instanceof ActivityStartRegistration && !host.has("start_reg_progress_frame"));
        host.tap("preparing_input");
        host.tap("preparing_login");
        host.waitFor(() -> host.current() instanceof ActivityLogin);
    }

    private void requestSmsCode() {
        host.type("login_phone_code", "9000000001");
        host.tap("login_main_button");
        // the screen asks for the code once the server's reply is in
        host.waitFor(() -> host.shows(text(R.string.login_confirm_code)) && host.server.lastCode() != null);
    }

    @Test
    public void orgCodeThenServerListAndCountriesLeadToLogin() {
        toLogin();
        AppComponent2 c = (AppComponent2) App.instance.getAppComponent();
        assertEquals(List.of(host.server.hostPort()), c.getNetwork().getCentralLoginHelper().getAPIUrl());
        assertEquals(2, c.getDriverState().getRegistrationCountries().size());
        assertTrue(host.shows("+7"));
    }

    @Test
    public void unknownOrgCodeGivesItsMessage() {
        host.launch();
        host.type("pin_value", "9999");
        host.tap("send_pin");
        host.waitFor(() -> host.shows(text(R.string.message_error_code)));
    }

    @Test
    public void leavingTheCodeScreenBeforeTheReplyEndsTheRequest() {
        ActivityController<ActivityStartHiveTaxiDriverApp> screen = Robolectric.buildActivity(ActivityStartHiveTaxiDriverApp.class).setup();
        ((EditText) screen.get().findViewById(R.id.pin_value)).setText("1234");
        screen.get().findViewById(R.id.send_pin).performClick();
        // the driver leaves before the server's reply is taken; the reply finds no screen to act on
        screen.pause().stop().destroy();
        host.settle(1500);
        assertNull(host.current());
    }

    @Test
    public void smsCodeLoginStartsWorkAndOpensHome() {
        toLogin();
        requestSmsCode();
        host.type("login_phone_code", host.server.lastCode());
        host.tap("login_main_button");
        host.waitFor(() -> host.current() instanceof MainActivity && host.has("new_news_close"));
        host.tap("new_news_close");
        // home: the driver's balance and order counts from the server; the drawer opens
        host.waitFor(() -> host.shows("tv_fragment_home_money_value: 500 ₽") && host.shows("tv_fragment_home_current_orders_count: 1"));
        // the drawer slides out as the screen draws; without drawing, its opening has begun
        AtomicInteger state = new AtomicInteger();
        ((DrawerLayout) host.find("dl_fragment_home")).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state.set(newState);
            }
        });
        host.tap("fragment_home_toolbar/0");
        assertEquals(DrawerLayout.STATE_SETTLING, state.get());
    }

    @Test
    public void wrongSmsCodeGivesTheServersMessage() {
        toLogin();
        requestSmsCode();
        host.type("login_phone_code", "0000");
        host.tap("login_main_button");
        host.waitFor(() -> host.shows("Wrong code"));
    }

    @Test
    public void emptyPhoneGivesThePhoneError() {
        toLogin();
        host.tap("login_main_button");
        host.waitFor(() -> host.shows(text(R.string.error_reg_phone)));
    }

    @Test
    public void carCodeThenCallsignAndPinStartWork() {
        toLogin();
        host.tap("login_enter_regcode_button");
        host.type("login_phone_code", "210987654321");
        host.tap("login_main_button");
        host.waitFor(() -> host.current() instanceof ActivityInitPin && host.has("callsign_value"));
        host.type("callsign_value", "102");
        host.tap("send_fv_pin");
        host.waitFor(() -> host.has("pin_value"));
        host.type("pin_value", "4321");
        host.ime("pin_value", EditorInfo.IME_ACTION_DONE);
        host.waitFor(() -> host.current() instanceof MainActivity);
    }
}
