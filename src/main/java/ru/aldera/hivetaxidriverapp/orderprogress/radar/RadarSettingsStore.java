/*
 * Loads and saves radar settings as Gson JSON under a single key in private shared preferences.
 * load falls back to three default templates, storing them at once, when nothing is saved or the
 * saved list is empty. RadarSettings then derives its values from the selected template.
 */
package ru.aldera.hivetaxidriverapp.orderprogress.radar;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class RadarSettingsStore {

  private final Context context;
  private final SharedPreferences prefs;

  public RadarSettingsStore(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Only the first default template is selected, so on defaults getDelayMs gives 500 and
   * getThreshold gives null; enabled starts false.
   */
  private RadarSettings defaultSettings() {
    ArrayList<RadarTemplate> templates = new ArrayList<>();
    templates.add(new RadarTemplate(0, .5f, false, true,
            context.getString(R.string.radar_template_name) + " №1", true, true));
    templates.add(new RadarTemplate(250,2.5f, true, false,
            context.getString(R.string.radar_template_name) + " №2", false, true));
    templates.add(new RadarTemplate(300,1f, true, true,
            context.getString(R.string.radar_template_name) + " №3", false, true));
    RadarSettings radarSettings = new RadarSettings(templates, false);
    save(radarSettings);
    return radarSettings;
  }

  public RadarSettings load() {
    String s = prefs.getString(PREFS_KEY, null);
    if (s == null) {
      return defaultSettings();
    }
    RadarSettings settings = new Gson().fromJson(s, RadarSettings.class);
    // A stored object with no templates is replaced, so selectedTemplate on the returned settings
    // has a template to fall back to.
    if (settings.templates == null || settings.templates.size() == 0) {
      return defaultSettings();
    }
    return settings;
  }

  public void save(RadarSettings settings) {
    String json = new Gson().toJson(settings);
    // apply writes in the background, so later reads from these preferences see the value at once
    // while it may reach disk later.
    prefs.edit().putString(PREFS_KEY, json).apply();
  }

  public static final class RadarSettings {

    @SerializedName("a1") public ArrayList<RadarTemplate> templates;
    @SerializedName("a2") public boolean enabled;

    public RadarSettings(ArrayList<RadarTemplate> templates, boolean enabled) {
      this.templates = templates;
      this.enabled = enabled;
    }

    private RadarTemplate selectedTemplate() {
      // Returns the first selected template, or the first one if none is selected; an empty list
      // would throw IndexOutOfBoundsException.
      for (RadarTemplate t: templates) {
        if (t.selected) {
          return t;
        }
      }
      return templates.get(0);
    }

    /**
     * Factor is the radius in km: factor 2.5 gives 2500 m. Null means alerts are off.
     */
    public Integer getDelayMs() {
      RadarTemplate t = selectedTemplate();
      if (t.alertEnabled) {
        // The int cast cuts off fractions, so a factor of 0.0015 gives 1.
        return (int)(t.factor * 1000);
      } else {
        return null;
      }
    }

    public Integer getThreshold() {
      RadarTemplate t = selectedTemplate();
      if (t.hasLimit) {
        // Returned only when hasLimit is set; otherwise a stored limit is ignored, as in the first
        // default template.
        return t.limit;
      } else {
        return null;
      }
    }

  }

  private static final String PREFS_NAME = "preferences_drivers";
  private static final String PREFS_KEY = "RadarModelSettings";

}
