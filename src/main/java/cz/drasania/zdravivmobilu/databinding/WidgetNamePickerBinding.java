/*
 * Binds widget_name_picker, which pairs a Spinner with a title text view under a LinearLayout
 * root. A caller gets an instance through either inflate overload, or through bind on an existing
 * tree. bind finds nameSpinner, then titleTextView, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package cz.drasania.zdravivmobilu.databinding;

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

import cz.drasania.zdravivmobilu.R;

public final class WidgetNamePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner nameSpinner;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reachable only from bind, so both child references are non-null once an instance exists.
   */
  private WidgetNamePickerBinding(@NonNull LinearLayout rootView, @NonNull Spinner nameSpinner,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.nameSpinner = nameSpinner;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNamePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent to build layout params from, and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNamePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the layout's top view for bind; addView afterwards attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_name_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNamePickerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // nameSpinner is looked up first, so a tree lacking both children reports the spinner's id.
    missingId: {
      id = R.id.nameSpinner;
      Spinner nameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new WidgetNamePickerBinding((LinearLayout) rootView, nameSpinner, titleTextView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
