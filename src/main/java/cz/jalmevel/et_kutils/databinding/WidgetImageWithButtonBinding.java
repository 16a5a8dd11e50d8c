/*
 * Wraps R.layout.widget_image_with_button: a FrameLayout root holding a picture, a progress bar
 * and a FloatingActionButton. inflate builds the tree and passes the root to bind. bind resolves
 * the three children in order, returning the binding or throwing a NullPointerException with the
 * first absent id's resource name.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_image_with_button: the picture with a floating button over its corner.
 */
public final class WidgetImageWithButtonBinding implements ViewBinding {
  /**
   * Unlike the plain image bindings, the root is a FrameLayout and has no separate content field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ProgressBar photoProgressBar;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  private WidgetImageWithButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView photo, @NonNull ProgressBar photoProgressBar, @NonNull FloatingActionButton floatingActionButton) {
    this.rootView = rootView;
    this.photo = photo;
    this.photoProgressBar = photoProgressBar;
    this.floatingActionButton = floatingActionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetImageWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetImageWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the result is the root of this layout; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_image_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetImageWithButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id first, so the throw after the block names whichever lookup broke out;
    // with only floatingActionButton missing, id is R.id.floatingActionButton.
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photoProgressBar;
      ProgressBar photoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (photoProgressBar == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new WidgetImageWithButtonBinding((FrameLayout) rootView, photo, photoProgressBar, floatingActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
