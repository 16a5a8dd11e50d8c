/*
 * Resolves the eight child views of the widget_preventive_program layout beneath a LinearLayout
 * root: six TextViews and two nested LinearLayouts named for price and state. Each inflate
 * overload ends in bind. bind tries the ids in a fixed order and either returns a holder with
 * every field non-null or throws. The nested layouts are exposed as separate fields from the text
 * views they are named with, and all eight are found from the root rather than through one
 * another.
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

public final class WidgetPreventiveProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateLabelTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout priceLinearLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final LinearLayout stateLinearLayout;

  @NonNull
  public final TextView stateTextView;

  private WidgetPreventiveProgramBinding(@NonNull LinearLayout rootView, @NonNull TextView dateLabelTextView, @NonNull TextView dateTextView, @NonNull TextView infoTextView, @NonNull TextView nameTextView, @NonNull LinearLayout priceLinearLayout, @NonNull TextView priceTextView, @NonNull LinearLayout stateLinearLayout, @NonNull TextView stateTextView) {
    this.rootView = rootView;
    this.dateLabelTextView = dateLabelTextView;
    this.dateTextView = dateTextView;
    this.infoTextView = infoTextView;
    this.nameTextView = nameTextView;
    this.priceLinearLayout = priceLinearLayout;
    this.priceTextView = priceTextView;
    this.stateLinearLayout = stateLinearLayout;
    this.stateTextView = stateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreventiveProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; it always returns a tree that is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreventiveProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root as the layout's own root, which is what bind searches. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.widget_preventive_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreventiveProgramBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in the order the fields are declared. The first null ends the block, so a
    // layout lacking several ids reports only the earliest, e.g. dateTextView rather than
    // priceTextView.
    missingId: {
      id = R.id.dateLabelTextView;
      TextView dateLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateLabelTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Nested layouts are found by id just like the text views. A view with this id but of a type
      // other than LinearLayout fails with ClassCastException at this assignment, not with the
      // missing-view error.
      id = R.id.priceLinearLayout;
      LinearLayout priceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLinearLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.stateLinearLayout;
      LinearLayout stateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLinearLayout == null) {
        break missingId;
      }

      id = R.id.stateTextView;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, which is what makes the @NonNull
      // fields hold.
      return new WidgetPreventiveProgramBinding((LinearLayout) rootView, dateLabelTextView, dateTextView, infoTextView, nameTextView, priceLinearLayout, priceTextView, stateLinearLayout, stateTextView);
    }
    // Reached only through a break, with id still set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
