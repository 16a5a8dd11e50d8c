/*
 * Binds the widget_filter layout, a root LinearLayout containing a CheckBox and a separate content
 * LinearLayout. Both inflate overloads create the tree and call bind. bind looks up the two
 * children by id and passes them to the private constructor. Here contentLinearLayout is a
 * distinct child found by id, not the root reused.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetFilterBinding implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Child container found by id, different from the root.
   */
  @NonNull
  public final LinearLayout contentLinearLayout;

  private WidgetFilterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout contentLinearLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLinearLayout = contentLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachment happens through the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks checkBox first, then contentLinearLayout, so if both are absent the message names
   * checkBox. The root must be a LinearLayout for the cast at the return.
   */
  @NonNull
  public static WidgetFilterBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      return new WidgetFilterBinding((LinearLayout) rootView, checkBox, contentLinearLayout);
    }
    // Reports the missing view by resource name instead of returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
