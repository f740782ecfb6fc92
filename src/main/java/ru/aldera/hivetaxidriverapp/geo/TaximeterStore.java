/*
 * Keeps taximeters in memory keyed by label and mirrors them into the "TaximeterList" shared
 * preferences. The "taximeterIds" set lists the labels, "I" plus label holds the Gson tariff
 * snapshot, and "A" plus label plus name holds each value from saveValue. The loading constructor
 * rebuilds TripMeter objects from those keys, createTaximeter writes the first two, and clearAll
 * removes them all. clearAll, createTaximeter, getTaximeter and saveValue lock on the store.
 */
package ru.aldera.hivetaxidriverapp.geo;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class TaximeterStore {
  private static TaximeterStore instance = null;

  /**
   * Loads saved taximeters only if no store exists yet; if getInstance has already built one,
   * nothing is restored.
   */
  public static void init() {
    if (instance == null) {
      instance = new TaximeterStore(true);
    }
  }

  public static TaximeterStore getInstance() {
    if (instance == null) {
      instance = new TaximeterStore(false);
    }
    return instance;
  }

  private final Map<String, TrackingController> taximeters;
  /**
   * createTaximeter refuses while this is true. Only the loading constructor clears it, either
   * when no ids are saved or once one taximeter is restored, so a store built by getInstance alone
   * never accepts new taximeters.
   */
  private boolean empty;

  private TaximeterStore(boolean loadValues) {
    taximeters = new ConcurrentHashMap<>();
    empty = true;

    if (loadValues) {
      empty = true;
      final SharedPreferences sharedPreferences = ((AppComponent2) App.instance.getAppComponent()).getContext().getSharedPreferences("TaximeterList", 0);
      final Set<String> taximeterIds = sharedPreferences.getStringSet("taximeterIds", new HashSet<>());
      if (taximeterIds.size() == 0) {
        empty = false;
        return; // Никаких сохраненных счетчиков нет, можем создавать первый
      }

      for (String taximeterId : taximeterIds) {
        final String serializedSnapshot = sharedPreferences.getString("I" + taximeterId, null);
        if (serializedSnapshot == null) {
          continue;
        }
        final TaximeterSnapshot2 snapshot = new Gson().fromJson(serializedSnapshot, TaximeterSnapshot2.class);
        final String tariffType = snapshot.type;
        final String tariffJSON = snapshot.json;
        ClassicTariff tariff = null;
        // Only the "classic" type is rebuilt and normalized; any other type leaves tariff null,
        // and that id is skipped.
        if (tariffType.equals("classic")) {
          tariff = new Gson().fromJson(tariffJSON, ClassicTariff.class);
          tariff.normalize();
        }
        if (tariff == null) {
          continue;
        }

        // Создание TrackingController
        final TripMeter taximeter = new TripMeter(tariff);
        taximeter.label = taximeterId;

        // Выборка записей для установки значений
        final String affixRecord = "A" + taximeterId;

        String key;
        String value;
        // Every key starting with "A" plus the label, and not with "A" plus a longer saved label,
        // is replayed with the rest of the key as the record name; for label "7", key "A7dist"
        // restores record "dist".
        for (Map.Entry<String, ?> map : sharedPreferences.getAll().entrySet()) {
          key = map.getKey();

          if (ownsKey(key, taximeterId, taximeterIds)) {
            value = sharedPreferences.getString(key, null);
            taximeter.restoreRecord(key.substring(affixRecord.length()), value);
          }
        }

        taximeter.resume();
        // Сохранение в коллекцию
        taximeters.put(taximeter.label, taximeter);
        empty = false;
      }
    }
  }

  /**
   * Closes each taximeter and drops its keys, then empties the map and clears the whole
   * preferences file. Removing entries from the ConcurrentHashMap while iterating its values does
   * not throw ConcurrentModificationException.
   */
  public void clearAll() {
    synchronized (this) {
      for (final TrackingController taximeter : taximeters.values()) {
        String label = taximeter.label;
        if (!taximeters.containsKey(label)) {
          continue; // the label is unknown
        }
        taximeter.close();
        taximeters.remove(label);
        AppComponent2 component = (AppComponent2) App.instance.getAppComponent();
        SharedPreferences sharedPreferences = component.getContext().getSharedPreferences("TaximeterList", 0);
        final Set<String> taximeterIds = sharedPreferences.getStringSet("taximeterIds", new HashSet<>());
        taximeterIds.remove(label);
        final SharedPreferences.Editor editor = sharedPreferences.edit().putStringSet("taximeterIds", taximeterIds)
                .remove("I" + label);
        final String affixRecord = "A" + label;
        for (Map.Entry<String, ?> map : sharedPreferences.getAll().entrySet()) {
          final String key = map.getKey();
          if (key.startsWith(affixRecord)) {
            editor.remove(key);
            break;
          }
        }
        editor.apply();
      }
      taximeters.clear();
      SharedPreferences sharedPreferences = ((AppComponent2) App.instance.getAppComponent())
              .getContext()
              .getSharedPreferences("TaximeterList", 0);
      sharedPreferences.edit().clear().apply();
    }
  }

  public synchronized TrackingController getTaximeter(String label) {
    return this.taximeters.get(label);
  }

  private static boolean ownsKey(String key, String label, Set<String> ids) {
    if (!key.startsWith("A" + label)) {
      return false;
    }
    for (String other : ids) {
      if (other.length() > label.length() && key.startsWith("A" + other)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Writes asynchronously under "A" + label + name, e.g. "A7dist" for label "7" and name "dist",
   * which the loading constructor later replays.
   */
  void saveValue(String label, String name, String value) {
    synchronized (this) {
      ((AppComponent2) App.instance.getAppComponent()).getContext().getSharedPreferences("TaximeterList", 0)
              .edit()
              .putString("A" + label + name, value)
              .apply();
    }
  }

  /**
   * Returns null while the flag is set or the label already exists; otherwise it registers a
   * TripMeter and saves its label and snapshot. A tariff that is not a ClassicTariff fails the
   * cast with ClassCastException.
   */
  public TrackingController createTaximeter(String label, Tariff tariff) { // В случае ошибки возвращается null
    synchronized (this) {
      if (empty || taximeters.containsKey(label)) {
        return null;
      }
      final TrackingController taximeter = new TripMeter((ClassicTariff) tariff);
      taximeter.label = label;
      taximeters.put(label, taximeter);
      final SharedPreferences sharedPreferences = ((AppComponent2) App.instance.getAppComponent()).getContext().getSharedPreferences("TaximeterList", 0);
      // The set returned by SharedPreferences must not be modified in place
      final Set<String> taximeterIds = new HashSet<>(sharedPreferences.getStringSet("taximeterIds", new HashSet<>()));
      taximeterIds.add(label);
      final TaximeterSnapshot2 snapshot = new TaximeterSnapshot2(tariff);
      sharedPreferences.edit()
              .putStringSet("taximeterIds", taximeterIds)
              .putString("I" + label, new Gson().toJson(snapshot))
              .apply();
      return taximeter;
    }
  }

  /**
   * True when the flag no longer blocks createTaximeter.
   */
  public boolean isLoaded() {
    return !empty;
  }
}
