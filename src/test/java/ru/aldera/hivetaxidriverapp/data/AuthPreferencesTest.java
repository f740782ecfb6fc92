/*
 * Checks what AuthPreferences keeps after each of its two sign-out paths, running under
 * Robolectric with a plain Application. Both tests start from a store that signedIn() fills
 * completely. clearSession must drop only the credentials, while clearAll must also wipe the
 * driver's data and the login screen's own preferences file.
 */
package ru.aldera.hivetaxidriverapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets every stored field, so each assertion after a clear can tell a value that was kept from
     * one that was dropped.
     */
    private AuthPreferences signedIn() {
        AuthPreferences prefs = new AuthPreferences(context);
        prefs.setIdentity("worker-101");
        prefs.setSecret("c2VjcmV0");
        prefs.setOtherType("car");
        prefs.setDriverPin("1234");
        prefs.setThisToken("fcm-token");
        prefs.setOnBehalfWorkerId(101);
        return prefs;
    }

    @Test
    public void loggingOutKeepsPinTokenAndDriverButDropsTheCredentials() {
        AuthPreferences prefs = signedIn();

        prefs.clearSession();

        assertFalse(prefs.isLoggedIn());
        assertNull(prefs.getSecret());
        // The owner type reads back as "worker", not the stored "car", so clearing the session
        // resets it rather than leaving it alone.
        assertEquals("worker", prefs.getOtherType());
        assertEquals("1234", prefs.getDriverPin());
        assertEquals("fcm-token", prefs.getThisToken());
        assertEquals(Long.valueOf(101), prefs.getOnBehalfWorkerId());
    }

    @Test
    public void clearingAllForgetsTheDriverAndTheLoginScreenState() {
        AuthPreferences prefs = signedIn();
        // Writes a key into the separate "loginActivity" preferences file, so the test can see
        // clearAll reach beyond AuthPreferences' own storage.
        context.getSharedPreferences("loginActivity", Context.MODE_PRIVATE).edit().putString("phone", "79000000001").apply();
        assertTrue(prefs.isLoggedIn());

        prefs.clearAll();

        // After a full clear, the driver PIN reads back as an empty string rather than null, and
        // hasOtherOrganizations turns true.
        assertEquals("", prefs.getDriverPin());
        assertNull(prefs.getOnBehalfWorkerId());
        assertTrue(prefs.hasOtherOrganizations());
        assertFalse(context.getSharedPreferences("loginActivity", Context.MODE_PRIVATE).contains("phone"));
    }
}
