/*
 * Inflates the Google map overlay layout and binds its two card views, its pin image and its map
 * view under a FrameLayout root. inflate is the entry point. It builds the view tree, adds it to
 * the parent if asked, then checks the four children in order and throws naming the first one
 * missing. getRoot returns the inflated layout itself, not the parent.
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

import com.google.android.gms.maps.MapView;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class MapGoogleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvMapGoogleMyLocation;

  @NonNull
  public final CardView cvMapGoogleStyle;

  @NonNull
  public final ImageView ivMapPin;

  @NonNull
  public final MapView mapGoogle;

  private MapGoogleBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvMapGoogleMyLocation, @NonNull CardView cvMapGoogleStyle,
      @NonNull ImageView ivMapPin, @NonNull MapView mapGoogle) {
    this.rootView = rootView;
    this.cvMapGoogleMyLocation = cvMapGoogleMyLocation;
    this.cvMapGoogleStyle = cvMapGoogleStyle;
    this.ivMapPin = ivMapPin;
    this.mapGoogle = mapGoogle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with the parent's layout
    // parameters without attaching it. Attachment then happens in the next step, and only when
    // requested.
    View rootView = inflater.inflate(R.layout.view_map_google, parent, false);
    if (attachToParent) {
      // The view is added before any child check, so it is already inside parent if a missing
      // child throws below.
      parent.addView(rootView);
    }
    int id;
    // The checks run in this order: my-location card, style card, pin, map. id tracks the lookup
    // in progress so the error can name it.
    missingId: {
      id = R.id.cv_map_google_my_location;
      CardView cvMapGoogleMyLocation = rootView.findViewById(id);
      if (cvMapGoogleMyLocation == null) {
        break missingId;
      }

      id = R.id.cv_map_google_style;
      CardView cvMapGoogleStyle = rootView.findViewById(id);
      if (cvMapGoogleStyle == null) {
        break missingId;
      }

      id = R.id.iv_map_pin;
      ImageView ivMapPin = rootView.findViewById(id);
      if (ivMapPin == null) {
        break missingId;
      }

      id = R.id.map_google;
      MapView mapGoogle = rootView.findViewById(id);
      if (mapGoogle == null) {
        break missingId;
      }

      return new MapGoogleBinding((FrameLayout) rootView, cvMapGoogleMyLocation, cvMapGoogleStyle,
          ivMapPin, mapGoogle);
    }
    // Reached only through a break. id holds the failed lookup's id, which getResourceName turns
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
