/*
 * Binds the layout_photo layout: a LinearLayout root with three AppCompatImageView children
 * exposed as public final fields. The inflate overloads create the tree, detached or attached, and
 * pass it to bind. bind resolves each image view in turn and stops with the resource name of the
 * first one it cannot find. Callers then reach the views only through the returned holder.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class LayoutPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView deletePhotoImageView;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final AppCompatImageView takePhotoImageView;

  private LayoutPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView deletePhotoImageView,
      @NonNull AppCompatImageView photoImageView,
      @NonNull AppCompatImageView takePhotoImageView) {
    this.rootView = rootView;
    this.deletePhotoImageView = deletePhotoImageView;
    this.photoImageView = photoImageView;
    this.takePhotoImageView = takePhotoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false defers attachment to the addView below;
    // attachToParent true with a null parent cannot work, because addView is then called on null.
    View root = inflater.inflate(R.layout.layout_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order delete, photo, take. If several views are missing, only the first
    // in that order is reported; if only the take view is absent, the first two checks pass, id
    // ends as R.id.takePhotoImageView, and that is what the exception names.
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

      id = R.id.takePhotoImageView;
      AppCompatImageView takePhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoImageView == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a tree with all three image views under a different
      // root type throws ClassCastException instead of the missing-view error.
      return new LayoutPhotoBinding((LinearLayout) rootView, deletePhotoImageView, photoImageView,
          takePhotoImageView);
    }
    // Reports, e.g., cz.drasania.zdravivmobilu:id/takePhotoImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
