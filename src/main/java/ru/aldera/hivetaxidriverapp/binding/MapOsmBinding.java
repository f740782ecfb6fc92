/*
 * Inflates the OpenStreetMap overlay layout (osmdroid MapView) and binds its location and style
 * cards, its pin image and its map under a FrameLayout root. inflate creates the views, attaches
 * them to parent only when attachToParent is true, then checks the four required children in a
 * fixed order. The first child that is absent stops binding with an exception naming it.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import org.osmdroid.views.MapView;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class MapOsmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvMapOsmMyLocation;

  @NonNull
  public final CardView cvMapOsmStyle;

  @NonNull
  public final ImageView ivMapPin;

  @NonNull
  public final MapView mapOsm;

  private MapOsmBinding(@NonNull FrameLayout rootView, @NonNull CardView cvMapOsmMyLocation,
      @NonNull CardView cvMapOsmStyle, @NonNull ImageView ivMapPin, @NonNull MapView mapOsm) {
    this.rootView = rootView;
    this.cvMapOsmMyLocation = cvMapOsmMyLocation;
    this.cvMapOsmStyle = cvMapOsmStyle;
    this.ivMapPin = ivMapPin;
    this.mapOsm = mapOsm;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapOsmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching with addView below keeps the
    // returned root as the inflated layout rather than the parent.
    View rootView = inflater.inflate(R.layout.view_map_osm, parent, false);
    if (attachToParent) {
      // Attachment comes before validation, so a missing child detected below throws after the
      // view has already joined parent.
      parent.addView(rootView);
    }
    int id;
    // A break from any failed lookup skips the constructor. id is left pointing at that lookup, so
    // the message names the view that was not found.
    missingId: {
      id = R.id.cv_map_osm_my_location;
      CardView cvMapOsmMyLocation = rootView.findViewById(id);
      if (cvMapOsmMyLocation == null) {
        break missingId;
      }

      id = R.id.cv_map_osm_style;
      CardView cvMapOsmStyle = rootView.findViewById(id);
      if (cvMapOsmStyle == null) {
        break missingId;
      }

      id = R.id.iv_map_pin;
      ImageView ivMapPin = rootView.findViewById(id);
      if (ivMapPin == null) {
        break missingId;
      }

      id = R.id.map_osm;
      MapView mapOsm = rootView.findViewById(id);
      if (mapOsm == null) {
        break missingId;
      }

      return new MapOsmBinding((FrameLayout) rootView, cvMapOsmMyLocation, cvMapOsmStyle, ivMapPin,
          mapOsm);
    }
    // Example: if map_osm is absent, the first three checks pass, id holds the map_osm id, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
