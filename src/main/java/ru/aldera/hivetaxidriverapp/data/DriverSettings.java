/*
 * Holds the driver's display, locale, map, geolocation and navigator choices in the private
 * preferences_drivers file. Each setter writes one key with apply(), and each getter supplies a
 * default when its key is missing, mostly from AppConstants arrays or string resources. The
 * constructor runs one-time migrations guarded by boolean keys and resolves the navigator index,
 * which may itself write to the file. Navigator lookups pair the navilist names and navilistId
 * package ids by index and check installation through NavigationHelper. The public fields and flag
 * live only in memory.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigationHelper;

public final class DriverSettings {

    private final SharedPreferences preferences;

    private final Context context;

    public String value;

    /** Whether the hitchhike service is on, as the server last said. */
    public boolean hitchhikeEnabled = false;

    /** The navigator package last chosen to open a route. */
    public String selectedPackage;

    /** Read once by the main screen when it syncs the driver service, then cleared. */
    public String selectedRoute;

    public DriverSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE);

        // Reading the navigator index here also runs its first-time auto-detection; a stored index
        // of 11 is then reset to 0.
        if (getNaviVersion() == 11) {
            preferences.edit().putInt("driversNaviVER1", 0).apply();
        }

        // Runs once per preferences file: the flag is written together with the removal, then the
        // first entry of AppConstants.ORDERS_LIST_SORTS becomes the saved sort.
        if (!preferences.getBoolean("is_orders_sort_migrated", false)) {
            preferences.edit()
                    .remove("currentOrdersListSort")
                    .putBoolean("is_orders_sort_migrated", true)
                    .apply();
            String defaultSort = AppConstants.ORDERS_LIST_SORTS[0];
            preferences.edit().putString("currentOrdersListSort", defaultSort).apply();
        }

        // One-time theme rewrite: any non-zero stored value becomes the dark style id and zero
        // becomes the light one.
        if (!preferences.getBoolean("is_ui_theme_migrated", false)) {
            final int theme = preferences.getInt("theme_drivers_screen_item", R.style.AppTheme_Light);
            preferences.edit()
                    .putBoolean("is_ui_theme_migrated", true)
                    .putInt("theme_drivers_screen_item", theme != 0 ? R.style.AppTheme_Dark : R.style.AppTheme_Light)
                    .apply();
        }
    }

    /**
     * First supported locale, with "iq" mapped to "en" and "bl" to "be"; getLocale and
     * getLocaleSettingsConfig use it when no locale_config is stored.
     */
    private String getFallbackLanguage() {
        String fallback = getSupportedLocales()[0];
        if ("iq".equals(fallback)) {
            return "en";
        } else if ("bl".equals(fallback)) {
            return "be";
        } else {
            return fallback;
        }
    }

    public void setSelectedGeolocation(int which) {
        preferences.edit().putInt("selected_geolocation", which).apply();
    }

    /**
     * Stores the map name rather than its index, so reordering AppConstants.MAPS keeps the choice;
     * which must be a valid index into that array.
     */
    public void setSelectedMap(int which) {
        String map = AppConstants.MAPS[which];
        preferences.edit().putString("selected_map", map).apply();
    }

    public void setNaviVersion(int value) {
        preferences.edit().putInt("driversNaviVER1", value).apply();
    }

    public void setShowBoxOrder(boolean value) {
        preferences.edit().putBoolean("is_show_box_order", value).apply();
    }

    public void setTaximeterMode(int value) {
        preferences.edit().putInt("taximeter_mode", value).apply();
    }

    public void setScreenTheme(int theme) {
        // -31195075 selects the automatic screen theme
        if (theme == -31195075) {
            preferences.edit().putBoolean("key_auto_screen", true).apply();
        } else {
            // Choosing a concrete theme turns automatic mode off and saves the style in the same
            // edit.
            preferences.edit().putBoolean("key_auto_screen", false).putInt("theme_drivers_screen_item", theme).apply();
        }
    }

    /**
     * Also drops the migration flags, so the next constructor run repeats both migrations.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public int getDriversScreenTheme() {
        return preferences.getInt("theme_drivers_screen_item", R.style.AppTheme_Light);
    }

    /**
     * Returns AppConstants.LOCALES without its first "sys" entry as a new array, or the constant
     * array itself when there is none; e.g. {"sys","ru","en"} gives {"ru","en"}, making "ru" the
     * fallback language.
     */
    public String[] getSupportedLocales() {
        String[] local = AppConstants.LOCALES;
        for (int i = 0; i < local.length; i++) {
            if ("sys".equals(local[i])) {
                List<String> wrapped = new ArrayList<>(Arrays.asList(local));
                wrapped.remove(i);
                return wrapped.toArray(new String[wrapped.size()]);
            }
        }
        return local;
    }

    /**
     * Read once when this object is built, so a later change of device language is not seen by
     * this instance.
     */
    public final String systemLanguage = Locale.getDefault().getLanguage();

    @NotNull
    public String getLocale() {

        // "sys" returns the device language without the PhoneCountryUtils check; any other stored
        // or fallback value that check rejects becomes "en".
        String locale = preferences.getString("locale_config", getFallbackLanguage());
        if (locale.equals("sys")) {
            return systemLanguage;
        }

        if (PhoneCountryUtils.isSupportedLanguage(locale)) {
            return locale;
        }
        else
            return "en";
    }

    public float getTextSize() {
        return preferences.getFloat("DefTextSize", 1.0f);
    }

    @NotNull
    public String[] getGeolocationArray() {
        return new String[]{
                context.getString(R.string.view_geolocation_settings_gps),
                context.getString(R.string.view_geolocation_settings_google),
                context.getString(R.string.view_geolocation_settings_auto)
        };
    }

    /**
     * Unlike getLocale, returns the raw setting, "sys" included, with no support check.
     */
    @NotNull
    public String getLocaleSettingsConfig() {
        return preferences.getString("locale_config", getFallbackLanguage());
    }

    @NotNull
    public List<AppInfo> getNavigatorAppsInfo() {
        // Names and package ids are paired by index, so navilistId must have at least as many
        // entries as navilist.
        String[] na1 = context.getResources().getStringArray(R.array.navilist);
        String[] na2 = context.getResources().getStringArray(R.array.navilistId);
        List<AppInfo> navilist = new ArrayList<>();
        for (int i = 0; i < na1.length; i++) {
            navilist.add(new AppInfo(i, na2[i], na1[i], NavigationHelper.isPackageInstalled(na2[i])));
        }
        return navilist;
    }

    public String getOrdersSortType() {
        return preferences.getString("currentOrdersListSort", AppConstants.ORDERS_LIST_SORTS[0]);
    }

    public int getSelectedGeolocation() {
        // Default 2 is the third entry of getGeolocationArray, the automatic one.
        return preferences.getInt("selected_geolocation", 2);
    }

    @NotNull
    public String getSelectedGeolocationName() {
        switch (getSelectedGeolocation()) {
            case 0:
                return context.getString(R.string.view_geolocation_settings_gps);
            case 1:
                return context.getString(R.string.view_geolocation_settings_google);
            // Any value other than 0 or 1 shows the automatic label.
            default:
                return context.getString(R.string.view_geolocation_settings_auto);
        }
    }

    public int getSelectedMapIndex() {
        String[] maps = AppConstants.MAPS;
        String mp = preferences.getString("selected_map", maps[0]);

        // An unknown stored name maps to index 0, matching getSelectedMapName's fallback to the
        // first map.
        for (int i = 0; i < maps.length; i++) {
            if (maps[i].equals(mp)) {
                return i;
            }
        }

        return 0;
    }

    @NotNull
    public String getSelectedMapName() {
        String[] maps = AppConstants.MAPS;
        String mp = preferences.getString("selected_map", maps[0]);

        for (String map : maps) {
            if (map.equals(mp)) {
                return mp;
            }
        }

        return maps[0];
    }

    public int getNaviVersion() {
        // -1 marks an unset index; the first read searches navilistId for a hard-coded package id,
        // saves its position (or 0 if absent) and returns it, so later reads skip the search.
        int naviVersion = preferences.getInt("driversNaviVER1", -1);

        if (naviVersion == -1) { //if missed, searching automatically
            String[] ver2 = context.getResources().getStringArray(R.array.navilistId);
            for (int q = 0; q < ver2.length; q++) {
                if ("ru.yandex.yandexnavi".equals(ver2[q])) {
                    preferences.edit().putInt("driversNaviVER1", q).apply();
                    return q;
                }
            }
            preferences.edit().putInt("driversNaviVER1", 0).apply();
            return 0;
        }
        else return naviVersion;
    }

    @NotNull
    public AppInfo getNaviApp() {

        int naviVersion = getNaviVersion();
        String[] ver1 = context.getResources().getStringArray(R.array.navilist);
        String[] ver2 = context.getResources().getStringArray(R.array.navilistId);
        // When the chosen navigator is not installed, the first list entry is returned with its
        // own install status, and the stored index is left unchanged.
        boolean installed = NavigationHelper.isPackageInstalled(ver2[naviVersion]);
        if (installed) {
            return new AppInfo(naviVersion, ver2[naviVersion], ver1[naviVersion], installed);
        } else {
            return new AppInfo(0, ver2[0], ver1[0], NavigationHelper.isPackageInstalled(ver2[0]));
        }
    }

    public String getLocalSystemName() {
        return context.getResources().getString(R.string.dc_system_local);
    }

    public int getTaximeterMode() {
        return preferences.getInt("taximeter_mode", 0);
    }

    public int getAutoScreenValue() {
        // Automatic mode is on by default, so until setScreenTheme gets a concrete theme this
        // returns the automatic value even if setDriversScreenTheme stored a style.
        if (preferences.getBoolean("key_auto_screen", true)) {
            return -31195075;
        } else {
            return preferences.getInt("theme_drivers_screen_item", R.style.AppTheme_Light);
        }
    }

    public boolean isShowBoxOrder() {
        // Defaults to true.
        return preferences.getBoolean("is_show_box_order", true);
    }

    /**
     * Held only in memory; it is not saved to preferences.
     */
    private boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setDriversScreenTheme(int flag) {
        preferences.edit().putInt("theme_drivers_screen_item", flag).apply();
    }

    public void setTextSize(float textSize) {
        preferences.edit().putFloat("DefTextSize", textSize).apply();
    }

    public void setLocaleConfig(String config) {
        preferences.edit().putString("locale_config", config).apply();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOrdersSortType(String ordersListSort) {
        preferences.edit().putString("currentOrdersListSort", ordersListSort).apply();
    }

}
