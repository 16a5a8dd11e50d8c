/*
 * Holds typed references to the seven child views of the widget_doctor layout: two LinearLayout
 * containers and the rest text or image views. inflate inflates the layout and defers to bind.
 * bind finds every view by ID under the root and builds the binding only when none is missing;
 * otherwise it throws, naming the first absent ID. The fields are final and set once, and getRoot
 * returns the root LinearLayout.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

@SuppressWarnings("Codacy")
public final class WidgetDoctorBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's lookups search only below this view, never the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final LinearLayout costLinearLayout;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final AppCompatImageView rightArrow;

  /**
   * Arguments are positional and several share a type, so swapping two TextView or LinearLayout
   * arguments in bind would still compile but wire fields to the wrong views.
   */
  private WidgetDoctorBinding(@NonNull LinearLayout rootView, @NonNull TextView addressTextView,
      @NonNull LinearLayout costLinearLayout, @NonNull TextView costTextView,
      @NonNull TextView nameTextView, @NonNull LinearLayout phoneNumberLinearLayout,
      @NonNull TextView phoneNumberTextView, @NonNull AppCompatImageView rightArrow) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.costLinearLayout = costLinearLayout;
    this.costTextView = costTextView;
    this.nameTextView = nameTextView;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.phoneNumberTextView = phoneNumberTextView;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout parameters.
    // Attaching happens below, and then parent must not be null.
    View root = inflater.inflate(R.layout.widget_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDoctorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With seven lookups in this order, a layout lacking both phoneNumberTextView and rightArrow
    // reports phoneNumberTextView, the earlier one.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.costLinearLayout;
      LinearLayout costLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLinearLayout == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberLinearLayout;
      LinearLayout phoneNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // Succeeds only if the layout's top view is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new WidgetDoctorBinding((LinearLayout) rootView, addressTextView, costLinearLayout,
          costTextView, nameTextView, phoneNumberLinearLayout, phoneNumberTextView, rightArrow);
    }
    // The message carries the resource name in package:id/entry form, for example ending in
    // id/costTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
