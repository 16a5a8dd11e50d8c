/*
 * Binds the widget_map layout: a FrameLayout root holding a required Maps SDK MapView and a
 * FrameLayout for info-window content. inflate creates the tree and delegates to bind. bind finds
 * both children by id or throws. Only references are stored here; the MapView lifecycle calls that
 * the Maps SDK expects from its host are not made in this code.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import cz.drasania.zdravivmobilu.R;

public final class WidgetMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout infoWindowFrameLayout;

  @NonNull
  public final MapView mapView;

  /**
   * Private, so a binding exists only after both children were found.
   */
  private WidgetMapBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout infoWindowFrameLayout, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.infoWindowFrameLayout = infoWindowFrameLayout;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root while attachToRoot is false. Attaching follows
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // infoWindowFrameLayout is checked before mapView. If both are missing, only
    // infoWindowFrameLayout is named, because the break skips the second lookup.
    missingId: {
      id = R.id.infoWindowFrameLayout;
      FrameLayout infoWindowFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowFrameLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The unchecked cast to FrameLayout throws ClassCastException if the root is another type.
      return new WidgetMapBinding((FrameLayout) rootView, infoWindowFrameLayout, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
