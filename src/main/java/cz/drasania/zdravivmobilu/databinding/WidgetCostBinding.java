/*
 * Binds the widget_cost layout, whose root LinearLayout is exposed twice, as the root and as
 * costLinearLayout, next to one TextView. The inflate overloads build the tree and delegate to
 * bind, which needs only the text view to be found.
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

public final class WidgetCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout costLinearLayout;

  @NonNull
  public final TextView costTextView;

  private WidgetCostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout costLinearLayout, @NonNull TextView costTextView) {
    this.rootView = rootView;
    this.costLinearLayout = costLinearLayout;
    this.costTextView = costTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself fills this field instead of a lookup, because findChildViewById searches
      // only below the root and could not return it.
      LinearLayout costLinearLayout = (LinearLayout) rootView;

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      return new WidgetCostBinding((LinearLayout) rootView, costLinearLayout, costTextView);
    }
    // Reachable only when costTextView is absent, so the message always ends with its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
