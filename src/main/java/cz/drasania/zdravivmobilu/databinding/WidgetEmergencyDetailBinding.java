/*
 * Holds typed references to the views of the widget_emergency_detail layout, so callers can fill
 * the name, address, opening-time and phone rows without repeating id lookups. Both inflate
 * overloads build the layout and pass its root to bind. bind can also wrap a root that was
 * inflated elsewhere. It finds each of the seven required children by id and hands them together
 * to the private constructor. Every field is final and set once, so a binding stays tied to the
 * single view tree it was built from. If a required id is missing or the root is not a
 * LinearLayout, bind throws rather than returning a partial binding.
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

public final class WidgetEmergencyDetailBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot so the binding satisfies the
   * ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressLinearLayout;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout openingHoursLinearLayout;

  @NonNull
  public final LinearLayout phoneNumberContentLinearLayout;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final TextView timeTextView;

  private WidgetEmergencyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLinearLayout, @NonNull TextView addressTextView,
      @NonNull TextView nameTextView, @NonNull LinearLayout openingHoursLinearLayout,
      @NonNull LinearLayout phoneNumberContentLinearLayout,
      @NonNull LinearLayout phoneNumberLinearLayout, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.addressLinearLayout = addressLinearLayout;
    this.addressTextView = addressTextView;
    this.nameTextView = nameTextView;
    this.openingHoursLinearLayout = openingHoursLinearLayout;
    this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_* attributes on the root get no parent-specific
   * LayoutParams and the caller must attach the view itself.
   */
  @NonNull
  public static WidgetEmergencyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEmergencyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater builds LayoutParams matching
    // that parent without adding the view. The explicit addView below then attaches it only when
    // the caller asks.
    View root = inflater.inflate(R.layout.widget_emergency_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants in a fixed order and stops at the first id not found. If
   * addressTextView and timeTextView are both absent, the message names only addressTextView. The
   * final cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException is
   * thrown.
   */
  @NonNull
  public static WidgetEmergencyDetailBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addressLinearLayout;
      LinearLayout addressLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLinearLayout == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.openingHoursLinearLayout;
      LinearLayout openingHoursLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberContentLinearLayout;
      LinearLayout phoneNumberContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContentLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberLinearLayout;
      LinearLayout phoneNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is why every constructor
      // argument can be declared @NonNull.
      return new WidgetEmergencyDetailBinding((LinearLayout) rootView, addressLinearLayout,
          addressTextView, nameTextView, openingHoursLinearLayout, phoneNumberContentLinearLayout,
          phoneNumberLinearLayout, timeTextView);
    }
    // Turns the numeric id left in id into its full resource name, so the exception names the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
