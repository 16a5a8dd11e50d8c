/*
 * Wraps the widget_emergency_info_winfow layout, giving direct access to its title and subtitle
 * texts and its two phone-related rows. Both inflate overloads create the view tree and delegate
 * to bind. bind resolves the four required children by id and passes them to the private
 * constructor. The resulting binding is immutable. Its getRoot returns the same LinearLayout that
 * bind received, so the caller decides where that root is attached.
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

public final class WidgetEmergencyInfoWinfowBinding implements ViewBinding {
  /**
   * The inflated root LinearLayout, returned unchanged by getRoot.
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

  private WidgetEmergencyInfoWinfowBinding(@NonNull LinearLayout rootView,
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

  /**
   * Shortcut for inflating with no parent and no attachment, leaving placement of the returned
   * root to the caller.
   */
  @NonNull
  public static WidgetEmergencyInfoWinfowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEmergencyInfoWinfowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can create fitting LayoutParams; attachToRoot
    // stays false and attachment happens through the addView below.
    View root = inflater.inflate(R.layout.widget_emergency_info_winfow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the four ids in a fixed order: phoneLinearLayout, phoneNumberContentLinearLayout,
   * subtitleTextView, titleTextView. The first one not found decides which id the exception
   * reports. The root must be a LinearLayout for the cast at the return to succeed.
   */
  @NonNull
  public static WidgetEmergencyInfoWinfowBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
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

      return new WidgetEmergencyInfoWinfowBinding((LinearLayout) rootView, phoneLinearLayout,
          phoneNumberContentLinearLayout, subtitleTextView, titleTextView);
    }
    // Converts the remembered id into its resource name for the error message, then throws instead
    // of returning a binding with null views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
