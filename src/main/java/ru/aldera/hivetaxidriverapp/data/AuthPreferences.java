/*
 * Keeps the driver's login state in a private SharedPreferences file, one key per value, and every
 * setter writes with apply(). isLoggedIn looks only at the identity key. clearSession removes
 * identity together with secret, the other type and two further keys, so it logs the driver out
 * while keeping the PIN, token, on-behalf worker id and organizations flag. clearAll wipes this
 * file and a second one named loginActivity.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AuthPreferences {

    private final SharedPreferences preferences;
    private final Context context;

    public AuthPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE);
    }

    /**
     * Logs the driver out, since isLoggedIn checks only identity; driverPin, ThisToken,
     * OnBehalfWorkerId and isHaveOtherOrganizations survive this call.
     */
    public void clearSession() {
        preferences.edit()
                .remove("identity")
                .remove("secret")
                .remove("other")
                .remove("organizationPackage")
                .remove("LOCAL_SERVERS")
                .apply();
    }

    /**
     * Also empties the separate loginActivity preferences file, which no other method here
     * touches.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
        context.getSharedPreferences("loginActivity", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public String getDriverPin() {
        return preferences.getString("driverPin", "");
    }

    public String getIdentity() {
        return preferences.getString("identity", null);
    }

    public boolean hasOtherOrganizations() {
        // Defaults to true when the flag was never stored.
        return preferences.getBoolean("isHaveOtherOrganizations", true);
    }

    public Long getOnBehalfWorkerId() {
        // Zero doubles as "not set", so storing 0 through setOnBehalfWorkerId reads back as null.
        long result = preferences.getLong("OnBehalfWorkerId", 0);
        return result == 0 ? null : result;
    }

    public String getOtherType() {
        // Falls back to "worker" when no type is stored.
        return preferences.getString("other", "worker");
    }

    public String getSecret() {
        return preferences.getString("secret", null);
    }

    public String getThisToken() {
        return preferences.getString("ThisToken", null);
    }

    public boolean isLoggedIn() {

        String identity = preferences.getString("identity", null);
        if (identity != null) {

            return true;

        } else {
            return false;
        }
    }

    public void setDriverPin(String pin) {
        preferences.edit().putString("driverPin", pin).apply();
    }

    public void setIdentity(String identity) {
        preferences.edit().putString("identity", identity).apply();
    }

    public void setHaveOtherOrganizations(boolean isHaveOtherOrganizations) {
        preferences.edit().putBoolean("isHaveOtherOrganizations", isHaveOtherOrganizations).apply();
    }

    public void setOnBehalfWorkerId(long id) {
        preferences.edit().putLong("OnBehalfWorkerId", id).apply();
    }

    public void setOtherType(String other) {
        preferences.edit().putString("other", other).apply();
    }

    public void setSecret(String secret) {
        preferences.edit().putString("secret", secret).apply();
    }

    public void setThisToken(String token) {
        preferences.edit().putString("ThisToken", token).apply();
    }

    /**
     * Gson binding for a JSON object whose "list" key holds an array of strings.
     */
    public static final class StringListHolder {
        @SerializedName("list")
        public ArrayList<String> items;
    }

}
