/*
 * Wraps widget_quick_actions_grid, whose LinearLayout root is itself the only exposed child view.
 * bind does no id lookup and so cannot report a missing view.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.drasania.zdravivmobilu.R;

public final class WidgetQuickActionsGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, under a second name.
   */
  @NonNull
  public final LinearLayout rowsLinearLayout;

  private WidgetQuickActionsGridBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowsLinearLayout) {
    this.rootView = rootView;
    this.rowsLinearLayout = rowsLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuickActionsGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuickActionsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_quick_actions_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both fields come from a single unchecked cast, so the only failure here is a
   * ClassCastException when the root is not a LinearLayout. A layout with no children still binds.
   */
  @NonNull
  public static WidgetQuickActionsGridBinding bind(@NonNull View rootView) {
    LinearLayout rowsLinearLayout = (LinearLayout) rootView;
    return new WidgetQuickActionsGridBinding((LinearLayout) rootView, rowsLinearLayout);
  }
}
