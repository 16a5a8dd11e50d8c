/*
 * Holds the views of the widget_expense layout: a selection checkbox and text views for cost,
 * date, location and an operation name with its label. Either inflate overload creates that layout
 * and calls bind. bind can also wrap an already inflated root: it resolves the six required
 * children in a fixed order and passes them to the private constructor. The binding's fields never
 * change after construction, and bind returns either a complete binding or throws.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetExpenseBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Checkbox in the row; its checked state is kept by the view itself, not by this binding.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView dateValueTextView;

  @NonNull
  public final TextView locationTextView;

  /**
   * Caption text view paired with operationNameTextView, which holds the value.
   */
  @NonNull
  public final TextView operationNameLabelTextView;

  @NonNull
  public final TextView operationNameTextView;

  private WidgetExpenseBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView costTextView, @NonNull TextView dateValueTextView,
      @NonNull TextView locationTextView, @NonNull TextView operationNameLabelTextView,
      @NonNull TextView operationNameTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.costTextView = costTextView;
    this.dateValueTextView = dateValueTextView;
    this.locationTextView = locationTextView;
    this.operationNameLabelTextView = operationNameLabelTextView;
    this.operationNameTextView = operationNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve LayoutParams because attachToRoot is false. The guarded
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.widget_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from checkBox through operationNameTextView and stop at the first null. If both
   * costTextView and locationTextView are missing, only costTextView appears in the message. The
   * root must be a LinearLayout or the cast at the return throws.
   */
  @NonNull
  public static WidgetExpenseBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.dateValueTextView;
      TextView dateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateValueTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.operationNameLabelTextView;
      TextView operationNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (operationNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.operationNameTextView;
      TextView operationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (operationNameTextView == null) {
        break missingId;
      }

      // All six children are non-null here, which is why each constructor argument can be marked
      // @NonNull.
      return new WidgetExpenseBinding((LinearLayout) rootView, checkBox, costTextView,
          dateValueTextView, locationTextView, operationNameLabelTextView, operationNameTextView);
    }
    // Maps the failing id to its resource name, so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
