/*
 * Describes one radar template stored through Gson with short keys. Its limit counts only when
 * hasLimit is set and its factor only when alerts are enabled, and it also carries a label and a
 * selection flag.
 */
package ru.aldera.hivetaxidriverapp.orderprogress.radar;

import com.google.gson.annotations.SerializedName;

public final class RadarTemplate {

  @SerializedName("a2") public int limit = 0;
  @SerializedName("a3") public float factor = 0f;
  @SerializedName("a4") public boolean hasLimit;
  @SerializedName("a5") public boolean alertEnabled;
  @SerializedName("a6") public String label;
  @SerializedName("a7") public boolean selected;

  public RadarTemplate(int limit, float factor, boolean hasLimit, boolean alert, String title, boolean selected, boolean hasTitle) {
    super();
    this.limit = limit;
    this.factor = factor;
    this.hasLimit = hasLimit;
    this.alertEnabled = alert;
    // A null title is stored as an empty label.
    this.label = title == null ? "" : title;
    this.selected = selected;
  }

}
