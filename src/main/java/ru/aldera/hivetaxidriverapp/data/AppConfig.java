/*
 * Holds the app's fixed feature switches and a map of server-supplied settings, and turns those
 * settings into typed values. putSetting fills the map, clearSettings empties it, and each getter
 * reads its key at call time, so results follow the latest put. Getters do not fail on a missing
 * or wrongly typed value: numbers accept any Number, text only a String, flags only a Boolean, and
 * anything else yields the getter's default.
 */
package ru.aldera.hivetaxidriverapp.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.AppConstants;

/**
 * Настройки приложения.
 */
public final class AppConfig {
    public final String[] locales = AppConstants.LOCALES;
    /** Shown after amounts; the app counts in rubles. */
    public final String currency = "\u20bd";

    public final boolean tripsEnabled = true;
    public final boolean ratingEnabled = true;
    public final boolean offlineModeEnabled = true;
    public final boolean chatEnabled = true;
    public final boolean pushEnabled = true;
    public final boolean surveyEnabled = true;
    public final boolean callEnabled = true;

    /**
     * Concurrent map, so settings can be put and read from different threads; it refuses null
     * values, which is why putSetting drops them.
     */
    private final Map<String, Object> settings = new ConcurrentHashMap<>();

    /**
     * Accepts any Number, so an Integer 5 reads as 5.0; a String such as "5" or a missing key
     * gives defaultValue.
     */
    private float getFloatSetting(String key, float defaultValue) {
        final Object value = settings.get(key);
        return value instanceof Number ? ((Number)value).floatValue() : defaultValue;
    }

    private String getStringSetting(String key, String defaultValue) {
        final Object value = settings.get(key);
        return (value instanceof String) ? value.toString() : defaultValue;
    }

    @SuppressWarnings("ConstantConditions")
    public void putSetting(String key, Object value) {
        if (value != null) {
            settings.put(key, value);
        }
    }

    public void clearSettings() {
        settings.clear();
    }

    /**
     * The setting is taken as minutes: 1.5 becomes 90 seconds, and the cast drops fractions, so
     * 0.01 becomes 0.
     */
    public int getDriverWaitingRejectSeconds() {
        return (int)(getFloatSetting("config.name.driver_waiting_before_reject_from_order", 0) * 60);
    }

    public enum CostChangeMode {
        NO, YES, ONLY_MORE, ONLY_LESS;
    }

    /**
     * A missing or non-text value gives NO through the disabled default, while any unrecognised
     * text falls through to YES.
     */
    public CostChangeMode getOrderCostChangeMode() {
        final String mode = getStringSetting("config.name.allow_change_order_cost_by_taximeter", "disabled");

        if (mode.equals("disabled")) {
            return CostChangeMode.NO;
        } else if (mode.equals("enabled_to_more")) {
            return CostChangeMode.ONLY_MORE;
        } else if (mode.equals("enabled_to_less")) {
            return CostChangeMode.ONLY_LESS;
        } else {
            return CostChangeMode.YES; // по умолчанию включено
        }
    }

    /**
     * Maps disabled, a missing value and any unknown text to 1; enabled_from_server to 2 and
     * enabled_from_driver to 3.
     */
    public int getAllowDriverCallMode() {
        final String mode = getStringSetting("config.name.allow_driver_client_call", "disabled");

        if (mode.equals("disabled")) {
            return 1;
        } else if (mode.equals("enabled_from_server")) {
            return 2;
        } else if (mode.equals("enabled_from_driver")) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Three outcomes: null when disabled or unset, an empty string for enabled_request, and
     * otherwise the setting's own text.
     */
    public String getDispatcherCallMode() {
        final String phone = getStringSetting("config.name.allow_driver_call_to_dispatcher", "disabled");

        if (phone.equals("disabled")) {
            return null;
        } else if (phone.equals("enabled_request")) {
            return "";
        }
        return phone;
    }

    /**
     * Gives 0 for disabled, 1 for enabled, and 2 for anything else, including the unset default.
     */
    public int getOrderNotificationMode() {
        final String mode = getStringSetting("config.name.driver.order_notification", "driver_config");

        if (mode.equals("disabled")) {
            return 0;
        }
        if (mode.equals("enabled")) {
            return 1;
        }
        return 2;
    }

    /**
     * Defaults to 30; the cast truncates, so 42.9 gives 42.
     */
    public int getAverageSpeed() {
        return (int) getFloatSetting("config.name.average_speed", 30);
    }

    /**
     * Only a stored Boolean counts; the text "true" still gives false.
     */
    public boolean isDriverAllowModifyPickup() {
        final Object value = settings.get("config.name.driver_allow_modify_pickup");
        return value instanceof Boolean ? (boolean)value : false;
    }

    public boolean isDestinationCorrectionOffer() {
        final Object value = settings.get("config.name.driver_destination_correction_offer");
        return value instanceof Boolean ? (boolean)value : false;
    }

    public int getOrderFinishRadius() {
        // Unset gives 99999; as in the other integer getters, the cast cuts off any fraction.
        return (int) getFloatSetting("config.name.driver_order_finish_radius", 99999);
    }

    /**
     * @return интервал для установки безопасности кнопки ожидания на экране Таксометра.
     */
    public int getTaximeterIdleSafeInterval() {
        return (int) getFloatSetting("config.name.driver_taximeter_idletime_button_safe_interval", 0);
    }

    /** Получить значение максимально допустимое расстояние между точкой ожидания и текущей координатой водителя.
     * @return максимально допустимое расстояние
     */
    float getMaxDistanceForWaiting() {
        // Unlike the integer getters this keeps the fraction; unset gives 0.
        return getFloatSetting("config.name.max_distance_for_set_state_waiting", 0);
    }
}
