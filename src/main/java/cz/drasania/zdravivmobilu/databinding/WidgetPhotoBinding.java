/*
 * Binds the widget_photo layout: a LinearLayout root with a text view and a nested photo area. The
 * photo area has its own LayoutPhotoBinding. bind first finds the photo area and binds it, then
 * finds the text, and fails on the first missing ID.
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

public final class WidgetPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The photo area is held as a nested binding, not as a view; its inner views are reached through
   * this field.
   */
  @NonNull
  public final LayoutPhotoBinding photoLayout;

  @NonNull
  public final TextView textView;

  private WidgetPhotoBinding(@NonNull LinearLayout rootView, @NonNull LayoutPhotoBinding photoLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.photoLayout = photoLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return this layout's root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.widget_photo, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.photoLayout;
      // Looked up as a plain View, because only its ID is needed here; the nested binding below
      // does the typed work.
      View photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }
      // This runs before textView is looked up. Any exception thrown by LayoutPhotoBinding.bind is
      // not caught in this method, so it reaches the caller instead of the missing-ID message
      // below.
      LayoutPhotoBinding binding_photoLayout = LayoutPhotoBinding.bind(photoLayout);

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this throws ClassCastException.
      return new WidgetPhotoBinding((LinearLayout) rootView, binding_photoLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
