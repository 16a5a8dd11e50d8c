/*
 * Binds the widget_important_number layout: a FrameLayout root holding a LinearLayout and two
 * TextViews, kept as final public fields. The inflate overloads inflate the layout and hand its
 * root to bind. bind can also be called on a view inflated elsewhere, and it either returns a
 * complete binding or throws.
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

public final class WidgetImportantNumberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLinearLayout;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private WidgetImportantNumberBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLinearLayout, @NonNull TextView numberTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLinearLayout = buttonLinearLayout;
    this.numberTextView = numberTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetImportantNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetImportantNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root while attachToRoot stays false. The root is
    // then added manually, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_important_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetImportantNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Reaching the return at the end of this block means every lookup succeeded. A break skips the
    // return and leaves id set to the first missing view, checked in the order buttonLinearLayout,
    // numberTextView, titleTextView.
    missingId: {
      id = R.id.buttonLinearLayout;
      LinearLayout buttonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinearLayout == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout unchecked. A root of another type therefore throws
      // ClassCastException here, after all three children were already found.
      return new WidgetImportantNumberBinding((FrameLayout) rootView, buttonLinearLayout,
          numberTextView, titleTextView);
    }
    // Builds the exception message from the resource name of the failed id, so the missing view
    // can be identified without mapping raw integers back to names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
