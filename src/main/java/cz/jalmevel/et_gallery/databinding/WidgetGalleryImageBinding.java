package cz.jalmevel.et_gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.AppCompatImageView;
import cz.jalmevel.et_gallery.R;

/**
 * Holds the views of R.layout.widget_gallery_image; only bind creates instances.
 */
public final class WidgetGalleryImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final AppCompatImageView imageAppCompatImageView;

  @NonNull
  public final ProgressBar imageProgressBar;

  private WidgetGalleryImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerFrameLayout, @NonNull AppCompatImageView imageAppCompatImageView, @NonNull ProgressBar imageProgressBar) {
    this.rootView = rootView;
    this.containerFrameLayout = containerFrameLayout;
    this.imageAppCompatImageView = imageAppCompatImageView;
    this.imageProgressBar = imageProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGalleryImageBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.imageAppCompatImageView;
      AppCompatImageView imageAppCompatImageView = ViewBindings.findChildViewById(rootView, R.id.imageAppCompatImageView);
      if (imageAppCompatImageView == null) {
        break missingId;
      }

      id = R.id.imageProgressBar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, R.id.imageProgressBar);
      if (imageProgressBar == null) {
        break missingId;
      }

      return new WidgetGalleryImageBinding((FrameLayout) rootView, (FrameLayout) rootView, imageAppCompatImageView, imageProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
