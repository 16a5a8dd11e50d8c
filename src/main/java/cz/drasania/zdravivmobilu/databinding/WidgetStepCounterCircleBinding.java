/*
 * Wraps the inflated step-counter layout, whose root must be a LinearLayout, and exposes four
 * CircularSeekBar views, four TextViews and one CardView as final fields. Both inflate overloads
 * end in bind, which looks up every required child once by id before the private constructor
 * stores them. Callers then reach the views through those fields without further lookups. A layout
 * that lacks any listed id fails inside bind instead of later at first use.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Holds one fixed set of view references; the constructor is private, so instances come only from
 * bind, directly or through inflate.
 */
public final class WidgetStepCounterCircleBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it narrowed to
   * LinearLayout instead of a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularSeekBar daySeekBar;

  @NonNull
  public final TextView dayValueTextView;

  @NonNull
  public final CardView googleCardView;

  @NonNull
  public final TextView googleTextView;

  @NonNull
  public final CircularSeekBar nextMileageSeekbar;

  @NonNull
  public final TextView nextMileageTextView;

  @NonNull
  public final CircularSeekBar yearSeekbar;

  @NonNull
  public final CircularSeekBar yearSeekbarLimit;

  @NonNull
  public final TextView yearValueTextView;

  /**
   * Stores what bind has already found and checks nothing itself, so the non-null fields rely on
   * bind having rejected every missing view first.
   */
  private WidgetStepCounterCircleBinding(@NonNull LinearLayout rootView,
      @NonNull CircularSeekBar daySeekBar, @NonNull TextView dayValueTextView,
      @NonNull CardView googleCardView, @NonNull TextView googleTextView,
      @NonNull CircularSeekBar nextMileageSeekbar, @NonNull TextView nextMileageTextView,
      @NonNull CircularSeekBar yearSeekbar, @NonNull CircularSeekBar yearSeekbarLimit,
      @NonNull TextView yearValueTextView) {
    this.rootView = rootView;
    this.daySeekBar = daySeekBar;
    this.dayValueTextView = dayValueTextView;
    this.googleCardView = googleCardView;
    this.googleTextView = googleTextView;
    this.nextMileageSeekbar = nextMileageSeekbar;
    this.nextMileageTextView = nextMileageTextView;
    this.yearSeekbar = yearSeekbar;
    this.yearSeekbarLimit = yearSeekbarLimit;
    this.yearValueTextView = yearValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is returned
   * unattached.
   */
  @NonNull
  public static WidgetStepCounterCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it
   * directly below.
   */
  @NonNull
  public static WidgetStepCounterCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is
    // always false here and done by hand below, so bind receives the layout root and not the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.widget_step_counter_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches inside the children of rootView, so each id must belong to a
   * descendant. The nine ids are checked in field order, and a layout lacking several of them
   * reports only the earliest.
   */
  @NonNull
  public static WidgetStepCounterCircleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Control leaves this block only through a break, because its last statement returns the
    // finished binding.
    missingId: {
      id = R.id.daySeekBar;
      CircularSeekBar daySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (daySeekBar == null) {
        break missingId;
      }

      id = R.id.dayValueTextView;
      TextView dayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayValueTextView == null) {
        break missingId;
      }

      id = R.id.googleCardView;
      CardView googleCardView = ViewBindings.findChildViewById(rootView, id);
      if (googleCardView == null) {
        break missingId;
      }

      id = R.id.googleTextView;
      TextView googleTextView = ViewBindings.findChildViewById(rootView, id);
      if (googleTextView == null) {
        break missingId;
      }

      id = R.id.nextMileageSeekbar;
      CircularSeekBar nextMileageSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (nextMileageSeekbar == null) {
        break missingId;
      }

      id = R.id.nextMileageTextView;
      TextView nextMileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextMileageTextView == null) {
        break missingId;
      }

      id = R.id.yearSeekbar;
      CircularSeekBar yearSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (yearSeekbar == null) {
        break missingId;
      }

      id = R.id.yearSeekbarLimit;
      CircularSeekBar yearSeekbarLimit = ViewBindings.findChildViewById(rootView, id);
      if (yearSeekbarLimit == null) {
        break missingId;
      }

      id = R.id.yearValueTextView;
      TextView yearValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearValueTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all nine children were found.
      return new WidgetStepCounterCircleBinding((LinearLayout) rootView, daySeekBar, dayValueTextView,
          googleCardView, googleTextView, nextMileageSeekbar, nextMileageTextView, yearSeekbar,
          yearSeekbarLimit, yearValueTextView);
    }
    // id still holds the value set just before the failed lookup. For example, if only yearSeekbar
    // is missing, id is R.id.yearSeekbar and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
