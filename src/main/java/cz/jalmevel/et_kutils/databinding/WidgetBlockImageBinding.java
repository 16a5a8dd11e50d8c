/*
 * Wraps R.layout.widget_block_image, whose LinearLayout root is itself the content container
 * holding a picture, its progress bar and a caption. The inflate overloads create the tree and
 * call bind. bind casts the root, looks up the three children, and either builds the binding or
 * throws a NullPointerException naming the first absent id.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_block_image: the picture with its progress bar and a caption.
 */
public final class WidgetBlockImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ProgressBar photoProgressBar;

  @NonNull
  public final TextView subtitleTextView;

  private WidgetBlockImageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLinearLayout, @NonNull ImageView photo, @NonNull ProgressBar photoProgressBar, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.photo = photo;
    this.photoProgressBar = photoProgressBar;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; when attachToParent is true it is added to
    // parent by hand, so parent must be non-null then.
    View root = inflater.inflate(R.layout.widget_block_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content layout is the root itself, so it is cast rather than looked up; a root of
      // another class throws ClassCastException before any lookup.
      LinearLayout contentLinearLayout = (LinearLayout) rootView;

      // id is set before each search so that a break leaves it naming the missing view.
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

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      return new WidgetBlockImageBinding((LinearLayout) rootView, contentLinearLayout, photo, photoProgressBar, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With subtitleTextView absent, for instance, id is R.id.subtitleTextView here and its full
    // resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
