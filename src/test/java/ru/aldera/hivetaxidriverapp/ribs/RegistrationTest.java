package ru.aldera.hivetaxidriverapp.ribs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.aldera.hivetaxidriverapp.StartHost;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;

/**
 * Registration as a new driver goes through it from the launcher, against the replacement server:
 * person, car and plate mask, phone, the SMS code; then the app starts work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistrationTest {
    private StartHost host;

    @Before
    public void setUp() throws Exception {
        host = new StartHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Launcher, organisation code 1234, then "Register": step 1. */
    private void toStep1() {
        host.launch();
        host.type("pin_value", "1234");
        host.tap("send_pin");
        // the plate masks are loaded (the progress goes) before the driver taps Register
        host.waitFor(() -> host.current() instanceof ActivityStartRegistration && host.has("preparing_reg")
                && !host.has("start_reg_progress_frame"));
        host.tap("preparing_reg");
        host.waitFor(() -> host.current() instanceof ActivityRegistration && host.has("send_step_one_button"));
    }

    /** The first row of the server's list under this title. */
    private void pickFirst(String title) {
        host.waitFor(() -> host.shows("reg_title: " + title) && ((ListView) host.find("reg_list_search")).getChildCount() > 0);
        host.tap("reg_list_search/0");
    }

    @Test
    public void fourStepsRegisterTheDriverWhoThenStartsWork() throws Exception {
        toStep1();
        host.type("reg_last_name", "Petrov");
        host.type("reg_first_name", "Pyotr");
        host.type("reg_middle_name", "Petrovich");
        host.type("reg_residence", "Moscow");
        host.tap("reg_calendar");
        host.waitFor(() -> host.has("button1"));
        host.tap("button1");
        host.tap("send_step_one_button");
        // step 2: brand, model and colour lead from one list to the next, then the plate mask
        host.waitFor(() -> host.has("step_two_brands_frame"));
        host.tap("step_two_brands_frame");
        pickFirst("Brand");
        pickFirst("Model");
        pickFirst("Colour");
        host.waitFor(() -> host.has("mask_cont/4"));
        host.tap("mask_cont/4");
        host.waitFor(() -> host.shows("(A 555 AA 55)"));
        host.type("step_two_reg_num", "A123BC77");
        host.tap("step_two_body_types_frame");
        pickFirst("Body type");
        host.waitFor(() -> host.shows("step_two_body_types: Sedan"));
        host.tap("step_two_year/3");
        host.tap("send_step_two_button");
        // step 3: the phone, submitted with the rest; step 4: the code the server sent
        host.waitFor(() -> host.has("send_step_tree_sms"));
        host.type("login_phone_code", "9000000009");
        host.tap("send_step_tree_sms");
        host.waitFor(() -> host.has("send_step_tree_code") && host.server.lastCode() != null);
        // no SMS came: the driver asks again, and the screen says the server sent a new code
        host.tap("reg_error_sms");
        host.tap("reg_block_error_left");
        host.waitFor(() -> host.shows(host.app.getString(R.string.rerequest)));
        host.type("edit_step_tree_code", host.server.lastCode());
        host.tap("send_step_tree_code");
        host.waitFor(() -> host.current() instanceof MainActivity);

        JsonObject state = StartHost.state(host.server);
        JsonObject driver = null, car = null;
        for (JsonElement d : state.getAsJsonArray("drivers"))
            if ("+79000000009".equals(d.getAsJsonObject().get("phone").getAsString())) driver = d.getAsJsonObject();
        assertEquals("Petrov Pyotr Petrovich", driver.get("name").getAsString());
        for (JsonElement c : state.getAsJsonArray("cars"))
            if (c.getAsJsonObject().get("id").equals(driver.getAsJsonArray("carIds").get(0))) car = c.getAsJsonObject();
        assertEquals("Toyota Camry White A123BC77", car.get("brandName").getAsString() + " " + car.get("modelName").getAsString()
                + " " + car.get("colorName").getAsString() + " " + car.get("regnum").getAsString());
    }

    @Test
    public void step1RefusesAnEmptyLastName() {
        toStep1();
        host.type("reg_first_name", "Pyotr");
        host.tap("send_step_one_button");
        EditText lastName = (EditText) host.find("reg_last_name");
        assertEquals(host.app.getString(R.string.error_last_name), String.valueOf(lastName.getError()));
        assertTrue(host.has("send_step_one_button"));
    }
}
