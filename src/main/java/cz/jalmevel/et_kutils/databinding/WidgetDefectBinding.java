/*
 * Wraps R.layout.widget_defect: a LinearLayout root with a thumbnail image and two text views. The
 * inflate overloads produce the tree and call bind. bind looks up each child in order, throws a
 * NullPointerException with the first absent id's resource name, or else builds the binding
 * through the private constructor.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_defect; only bind creates instances.
 */
public final class WidgetDefectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnailImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * Assigns the views unchecked; their non-null state comes from the lookups in bind.
   */
  private WidgetDefectBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnailImageView, @NonNull TextView titleTextView, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns this layout's root; parent is dereferenced when
    // attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.widget_defect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefectBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // Setting id before each findChildViewById call is what lets the shared throw below name the
    // exact missing view; with titleTextView missing, for example, id stays R.id.titleTextView.
    missingId: {
      id = R.id.thumbnailImageView;
      ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, R.id.thumbnailImageView);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, R.id.subtitleTextView);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new WidgetDefectBinding((LinearLayout) rootView, thumbnailImageView, titleTextView, subtitleTextView);
    }
    // The resource name, in package:type/entry form, makes the missing id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
