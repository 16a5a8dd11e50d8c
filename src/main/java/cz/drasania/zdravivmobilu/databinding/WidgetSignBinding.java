/*
 * Binds the widget_sign layout, a LinearLayout root with two image views exposed as
 * deletePhotoImageView and photoImageView. Callers either inflate it, optionally adding it to a
 * parent, or pass an existing root to bind. Either way both children must be present or bind
 * throws.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView deletePhotoImageView;

  @NonNull
  public final AppCompatImageView photoImageView;

  private WidgetSignBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView deletePhotoImageView, @NonNull AppCompatImageView photoImageView) {
    this.rootView = rootView;
    this.deletePhotoImageView = deletePhotoImageView;
    this.photoImageView = photoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSignBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, deletePhotoImageView first; on a miss the labeled break skips
    // construction and id still holds the ID that was not found.
    missingId: {
      id = R.id.deletePhotoImageView;
      AppCompatImageView deletePhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (deletePhotoImageView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      return new WidgetSignBinding((LinearLayout) rootView, deletePhotoImageView, photoImageView);
    }
    // The missing ID is reported by resource name rather than number, and the failure is thrown as
    // NullPointerException instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
