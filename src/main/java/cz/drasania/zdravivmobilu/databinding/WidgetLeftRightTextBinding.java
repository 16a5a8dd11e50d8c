/*
 * Binds the widget_left_right_text layout, a LinearLayout root with two required TextViews exposed
 * as final fields. inflate produces the view tree and passes its root to bind. bind finds both
 * text views by id and returns the binding, or throws naming the first one that is missing.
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

public final class WidgetLeftRightTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  /**
   * Private, so instances exist only once bind has found both text views.
   */
  private WidgetLeftRightTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftTextView, @NonNull TextView rightTextView) {
    this.rootView = rootView;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLeftRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLeftRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides LayoutParams for the root without attaching it. The manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_left_right_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLeftRightTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // leftTextView is checked before rightTextView. If both are absent, id is left at leftTextView
    // when the break skips to the throw.
    missingId: {
      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root is not a LinearLayout.
      return new WidgetLeftRightTextBinding((LinearLayout) rootView, leftTextView, rightTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, so the message always names a child that was looked up and not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
