/*
 * Binds the widget_phone layout, whose root is a FrameLayout holding a phone number container and
 * its text. inflate creates the layout and passes the root to bind. bind requires both child IDs,
 * checks them in order, and throws naming the first one that is missing.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetPhoneBinding implements ViewBinding {
  /**
   * Unlike the other layouts here, the root is a FrameLayout, so getRoot returns a FrameLayout and
   * bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final TextView phoneNumberTextView;

  /**
   * The parameter types differ, so the compiler catches a swapped pair, unlike in the larger
   * layouts.
   */
  private WidgetPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout phoneNumberLinearLayout, @NonNull TextView phoneNumberTextView) {
    this.rootView = rootView;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own FrameLayout root rather than parent.
    View root = inflater.inflate(R.layout.widget_phone, parent, false);
    // parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPhoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // If both IDs are absent, only phoneNumberLinearLayout is reported, because the break
      // happens before the second lookup.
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

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new WidgetPhoneBinding((FrameLayout) rootView, phoneNumberLinearLayout,
          phoneNumberTextView);
    }
    // The message names the missing ID, for example one ending in id/phoneNumberTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
