/*
 * Binds a layout with a LinearLayout root and a single Spinner under the id nameSpinner. The
 * inflate overloads lead to bind, which finds the spinner under the root or throws a
 * NullPointerException naming that id. The same id name is used in the vaccination detail binding,
 * but each binding searches only beneath its own root.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetYearPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner nameSpinner;

  private WidgetYearPickerBinding(@NonNull LinearLayout rootView, @NonNull Spinner nameSpinner) {
    this.rootView = rootView;
    this.nameSpinner = nameSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetYearPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null; the view is added by hand after inflation.
   */
  @NonNull
  public static WidgetYearPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means root is the LinearLayout itself, which bind then casts.
    View root = inflater.inflate(R.layout.widget_year_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetYearPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Only children of rootView are searched, so the spinner cannot be the root view itself.
      id = R.id.nameSpinner;
      Spinner nameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even when the spinner
      // was found.
      return new WidgetYearPickerBinding((LinearLayout) rootView, nameSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
