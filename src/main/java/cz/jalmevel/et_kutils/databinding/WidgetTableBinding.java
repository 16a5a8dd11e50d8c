/*
 * Wraps the widget_table layout, whose root LinearLayout is the only view this binding exposes.
 * inflate builds the layout and bind wraps its root without any id lookup, so bind cannot fail for
 * a missing child.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_table: the rows are added into rowLinearLayout.
 */
public final class WidgetTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowLinearLayout;

  private WidgetTableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowLinearLayout) {
    this.rootView = rootView;
    this.rowLinearLayout = rowLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTableBinding bind(@NonNull View rootView) {
    // rowLinearLayout and the root are the same view: the root is cast twice, so children added to
    // rowLinearLayout land directly in the root.
    return new WidgetTableBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}
