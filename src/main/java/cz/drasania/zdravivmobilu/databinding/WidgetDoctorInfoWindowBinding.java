/*
 * Wraps the widget_doctor_info_window layout, giving typed access to its two LinearLayout and two
 * TextView children. inflate inflates the layout and calls bind. bind finds the four views by ID
 * and, if one is missing, throws with that ID's name instead of returning a partly filled binding.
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

@SuppressWarnings("Codacy")
public final class WidgetDoctorInfoWindowBinding implements ViewBinding {
  /**
   * The top view, reached through getRoot; bind's lookups search only its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout phoneLinearLayout;

  @NonNull
  public final LinearLayout phoneNumberContentLinearLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reachable only from bind, which passes the four views already checked for null.
   */
  private WidgetDoctorInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout phoneLinearLayout,
      @NonNull LinearLayout phoneNumberContentLinearLayout, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.phoneLinearLayout = phoneLinearLayout;
    this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDoctorInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDoctorInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root parent-derived layout
    // parameters; the addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_doctor_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDoctorInfoWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Four lookups in this order. If phoneLinearLayout is absent, the later IDs are never looked
    // up and R.id.phoneLinearLayout is reported.
    missingId: {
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

      // The cast requires the inflated top view to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new WidgetDoctorInfoWindowBinding((LinearLayout) rootView, phoneLinearLayout,
          phoneNumberContentLinearLayout, subtitleTextView, titleTextView);
    }
    // Gives the ID's full name, such as package:id/subtitleTextView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
