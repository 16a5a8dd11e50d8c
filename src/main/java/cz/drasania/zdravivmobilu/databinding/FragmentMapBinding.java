/*
 * Binds the fragment_map layout, whose root is a CoordinatorLayout, to typed references for a
 * MapView, a FrameLayout and an AppCompatImageView named saveButton. inflate builds the tree from
 * the layout resource and passes it to bind. bind resolves the three children by id and either
 * returns a binding or throws naming the first absent one. The root is exposed twice, as getRoot()
 * and as mapCoordinatorLayout.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import cz.drasania.zdravivmobilu.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor parameters.
   */
  @NonNull
  public final CoordinatorLayout mapCoordinatorLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout placesFrameLayout;

  @NonNull
  public final AppCompatImageView saveButton;

  private FragmentMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout mapCoordinatorLayout, @NonNull MapView mapView,
      @NonNull FrameLayout placesFrameLayout, @NonNull AppCompatImageView saveButton) {
    this.rootView = rootView;
    this.mapCoordinatorLayout = mapCoordinatorLayout;
    this.mapView = mapView;
    this.placesFrameLayout = placesFrameLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the inflated root's layout parameters. Attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException even when all children exist.
      CoordinatorLayout mapCoordinatorLayout = (CoordinatorLayout) rootView;
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, R.id.mapView);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.placesFrameLayout;
      FrameLayout placesFrameLayout = ViewBindings.findChildViewById(rootView, R.id.placesFrameLayout);
      if (placesFrameLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatImageView saveButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
      if (saveButton == null) {
        break missingId;
      }

      return new FragmentMapBinding((CoordinatorLayout) rootView, mapCoordinatorLayout, mapView,
          placesFrameLayout, saveButton);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.placesFrameLayout when only the map view was found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
