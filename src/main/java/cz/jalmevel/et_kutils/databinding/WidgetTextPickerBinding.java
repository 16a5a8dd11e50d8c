/*
 * Gives typed access to the widget_text_picker layout: a title TextView and a Spinner inside a
 * LinearLayout. Both inflate overloads end in bind, which finds the two children by id in order
 * and throws a NullPointerException naming the first absent one.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_text_picker: a title and the spinner to pick from.
 */
public final class WidgetTextPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Spinner nameSpinner;

  private WidgetTextPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull Spinner nameSpinner) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.nameSpinner = nameSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTextPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; with attachToRoot false the root itself is returned,
    // and attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_text_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTextPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Updating id before the lookup means a missing spinner is reported as nameSpinner, not as
      // the title found just before.
      id = R.id.nameSpinner;
      Spinner nameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check.
      return new WidgetTextPickerBinding((LinearLayout) rootView, titleTextView, nameSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
