/*
 * Holds typed references to the six views of the widget_pharmacy_info_window layout: title and
 * subtitle texts, a phone container pair and a web row. inflate builds that layout and then calls
 * bind on its root. bind resolves each required ID in a fixed order and either returns a fully
 * filled instance or throws, naming the first ID it could not find.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * The fields are final and set only by the private constructor, which bind calls after every
 * lookup has succeeded.
 */
public final class WidgetPharmacyInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout phoneLinearLayout;

  /**
   * As in the phone row elsewhere, there is no TextView field for the phone number; only the two
   * LinearLayouts are reachable.
   */
  @NonNull
  public final LinearLayout phoneNumberContentLinearLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout webLinearLayout;

  @NonNull
  public final TextView webTextView;

  /**
   * The parameter order must match the argument list in bind; several neighbouring parameters
   * share a type, so a swap would still compile.
   */
  private WidgetPharmacyInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout phoneLinearLayout,
      @NonNull LinearLayout phoneNumberContentLinearLayout, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull LinearLayout webLinearLayout,
      @NonNull TextView webTextView) {
    this.rootView = rootView;
    this.phoneLinearLayout = phoneLinearLayout;
    this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.webLinearLayout = webLinearLayout;
    this.webTextView = webTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPharmacyInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPharmacyInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root instead of parent, which the cast
    // in bind requires. parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.widget_pharmacy_info_window, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPharmacyInfoWindowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that was missing.
    missingId: {
      // The order fixes the report: with phoneLinearLayout and webTextView both absent, only
      // phoneLinearLayout is named.
      id = R.id.phoneLinearLayout;
      LinearLayout phoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberContentLinearLayout;
      LinearLayout phoneNumberContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContentLinearLayout == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.webLinearLayout;
      LinearLayout webLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLinearLayout == null) {
        break missingId;
      }

      id = R.id.webTextView;
      TextView webTextView = ViewBindings.findChildViewById(rootView, id);
      if (webTextView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new WidgetPharmacyInfoWindowBinding((LinearLayout) rootView, phoneLinearLayout,
          phoneNumberContentLinearLayout, subtitleTextView, titleTextView, webLinearLayout,
          webTextView);
    }
    // Converts the int into a name of the form package:id/entry, for example ending in
    // id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
