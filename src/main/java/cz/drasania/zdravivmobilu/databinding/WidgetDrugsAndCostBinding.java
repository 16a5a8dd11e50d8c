/*
 * Binds the widget_drugs_and_cost layout to typed fields: a name TextView, a cost TextView and the
 * LinearLayout costLinearLayout, all under a LinearLayout root. inflate turns the layout into
 * views and hands the root to bind. bind looks each view up by id and either returns the filled
 * holder or throws NullPointerException naming the first id it could not find.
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

public final class WidgetDrugsAndCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id below the root, so it is a different view from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout costLinearLayout;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView nameTextView;

  private WidgetDrugsAndCostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout costLinearLayout, @NonNull TextView costTextView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.costLinearLayout = costLinearLayout;
    this.costTextView = costTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDrugsAndCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDrugsAndCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the root to it happens in the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_drugs_and_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDrugsAndCostBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // Example: if costLinearLayout is found but costTextView is not, the block exits with id equal
    // to R.id.costTextView, and nameTextView is never searched.
    missingId: {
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

      return new WidgetDrugsAndCostBinding((LinearLayout) rootView, costLinearLayout, costTextView,
          nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
