/*
 * Gives typed access to the views of the widget_rating_survay layout: titleLinearLayout,
 * titleTextView and a SimpleRatingBar. inflate builds the layout and passes its root to bind,
 * which finds the three children by id and stores them in final fields that callers read directly;
 * getRoot returns the outer LinearLayout for adding to a hierarchy.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.widget_rating_survay; only bind creates instances.
 */
public final class WidgetRatingSurvayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final SimpleRatingBar ratingBar;

  private WidgetRatingSurvayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleLinearLayout, @NonNull TextView titleTextView, @NonNull SimpleRatingBar ratingBar) {
    this.rootView = rootView;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRatingSurvayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRatingSurvayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the root itself while still
    // taking layout parameters from parent; the optional addView follows and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.widget_rating_survay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRatingSurvayBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // The labelled block lets every failed lookup jump to one error path; since id is updated
    // first, a missing ratingBar leaves R.id.ratingBar there and getResourceName turns it into the
    // readable name in the message.
    missingId: {
      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, R.id.titleLinearLayout);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, R.id.ratingBar);
      if (ratingBar == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout.
      return new WidgetRatingSurvayBinding((LinearLayout) rootView, titleLinearLayout, titleTextView, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
