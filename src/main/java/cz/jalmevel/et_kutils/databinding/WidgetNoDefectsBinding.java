/*
 * Wraps R.layout.widget_no_defects: a LinearLayout root holding an AppCompatImageView and a text
 * view. Either inflate overload creates the tree and passes the root to bind. bind looks up both
 * children and throws a NullPointerException naming the first absent id, or otherwise builds the
 * binding.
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

import androidx.appcompat.widget.AppCompatImageView;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_no_defects; only bind creates instances.
 */
public final class WidgetNoDefectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed AppCompatImageView, so the view with this id must be that class, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageAppCompatImageView;

  @NonNull
  public final TextView textView;

  private WidgetNoDefectsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageAppCompatImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageAppCompatImageView = imageAppCompatImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNoDefectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNoDefectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned because attach is false; when attachToParent is true it is added to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.widget_no_defects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNoDefectsBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // id is written before each search; if the image is found but R.id.textView is not, id ends as
    // R.id.textView for the message.
    missingId: {
      id = R.id.imageAppCompatImageView;
      AppCompatImageView imageAppCompatImageView = ViewBindings.findChildViewById(rootView, R.id.imageAppCompatImageView);
      if (imageAppCompatImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        break missingId;
      }

      // Both children are present here; a root of any class other than LinearLayout fails this
      // cast.
      return new WidgetNoDefectsBinding((LinearLayout) rootView, imageAppCompatImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
