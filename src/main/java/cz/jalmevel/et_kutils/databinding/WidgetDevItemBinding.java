/*
 * Wraps R.layout.widget_dev_item: a LinearLayout root holding a title text view and a
 * SwitchCompat. inflate builds the tree and calls bind. bind finds both children or throws a
 * NullPointerException naming the first id not found.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.SwitchCompat;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_dev_item; only bind creates instances.
 */
public final class WidgetDevItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed SwitchCompat; the view with this id must be that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchCompat;

  private WidgetDevItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull SwitchCompat switchCompat) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.switchCompat = switchCompat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDevItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDevItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attach is false; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_dev_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDevItemBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // id tracks the lookup in progress; if titleTextView is found and switchCompat is not, id ends
    // as R.id.switchCompat.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, R.id.switchCompat);
      if (switchCompat == null) {
        break missingId;
      }

      // Built only after both lookups succeed; a non-LinearLayout root fails this cast.
      return new WidgetDevItemBinding((LinearLayout) rootView, titleTextView, switchCompat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
