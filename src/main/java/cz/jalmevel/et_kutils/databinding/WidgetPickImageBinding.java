/*
 * Wraps R.layout.widget_pick_image, whose FrameLayout root doubles as the content container for an
 * image, a caption, a button and a delete icon. The inflate overloads build the tree and call
 * bind. bind casts the root, looks up the four children in order, and throws a
 * NullPointerException naming the first id not found.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_pick_image: the picked picture, a pick button with its hint and a delete icon.
 */
public final class WidgetPickImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view as rootView: bind stores the cast root in both.
   */
  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView deleteImageView;

  private WidgetPickImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrameLayout, @NonNull ImageView image, @NonNull TextView subtitleTextView, @NonNull Button btn, @NonNull ImageView deleteImageView) {
    this.rootView = rootView;
    this.contentFrameLayout = contentFrameLayout;
    this.image = image;
    this.subtitleTextView = subtitleTextView;
    this.btn = btn;
    this.deleteImageView = deleteImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPickImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view the layout root; the manual add needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_pick_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPickImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content frame is the root itself, cast rather than looked up; a non-FrameLayout root
      // throws ClassCastException here.
      FrameLayout contentFrameLayout = (FrameLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Reached only after image and subtitleTextView were found; each later lookup overwrites id,
      // so the throw names the latest failure.
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      ImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as contentFrameLayout.
      return new WidgetPickImageBinding((FrameLayout) rootView, contentFrameLayout, image, subtitleTextView, btn, deleteImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With deleteImageView absent, for example, all three earlier lookups passed and the message
    // names R.id.deleteImageView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
