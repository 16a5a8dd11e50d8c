/*
 * Binds widget_pharmacy_and_cost, exposing title, subtitle, cost and phone number text views plus
 * two inner LinearLayouts named for cost and phone number. inflate creates the tree, optionally
 * adds it to a parent, and passes the root to bind. bind checks all six children in a fixed order.
 * Only when every one exists does bind build the binding, so callers can use each field without
 * null checks. Otherwise a NullPointerException names the first missing id.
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

public final class WidgetPharmacyAndCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout costLinearLayout;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private and called only from bind after all six lookups succeeded, so every field is non-null.
   */
  private WidgetPharmacyAndCostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout costLinearLayout, @NonNull TextView costTextView,
      @NonNull LinearLayout phoneNumberLinearLayout, @NonNull TextView phoneNumberTextView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.costLinearLayout = costLinearLayout;
    this.costTextView = costTextView;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.phoneNumberTextView = phoneNumberTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPharmacyAndCostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPharmacyAndCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so root is the layout's own top view for bind; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_pharmacy_and_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPharmacyAndCostBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Lookups follow field order and stop at the first gap. If phoneNumberLinearLayout is missing,
    // id holds R.id.phoneNumberLinearLayout at the break, and the phone number text view, subtitle
    // and title are not searched.
    missingId: {
      id = R.id.costLinearLayout;
      // The generic lookup result is assigned to LinearLayout, so a view with this id of another
      // class throws ClassCastException rather than taking the missing-view path.
      LinearLayout costLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLinearLayout == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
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

      // The cast requires the layout root itself to be a LinearLayout.
      return new WidgetPharmacyAndCostBinding((LinearLayout) rootView, costLinearLayout,
          costTextView, phoneNumberLinearLayout, phoneNumberTextView, subtitleTextView,
          titleTextView);
    }
    // getResourceName turns the failing id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
