/*
 * Binds widget_preventive_program_picker_item, a LinearLayout holding cost, description and title
 * TextViews. Unlike the other lookups, contentLinearLayout is not searched for. It is the root
 * view itself, so the holder exposes the same object through two fields.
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

public final class WidgetPreventiveProgramPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, not to a child of it.
   */
  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  private WidgetPreventiveProgramPickerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLinearLayout, @NonNull TextView costTextView, @NonNull TextView descriptionTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.costTextView = costTextView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreventiveProgramPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped, since the inflater has no
    // parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreventiveProgramPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_preventive_program_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreventiveProgramPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking the root directly means this field can never cause the missing-view error; only the
      // three text views below can break out of the block. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout contentLinearLayout = (LinearLayout) rootView;

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetPreventiveProgramPickerItemBinding((LinearLayout) rootView, contentLinearLayout, costTextView, descriptionTextView, titleTextView);
    }
    // id names the first of cost, description or title that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
