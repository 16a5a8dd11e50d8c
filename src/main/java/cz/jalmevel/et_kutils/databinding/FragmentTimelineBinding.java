/*
 * Gives typed access to the child views of R.layout.fragment_timeline so callers avoid repeated
 * lookups. Either inflate overload builds the tree and hands its root to bind. bind finds the
 * eleven required children by id, throws at the first one absent, and otherwise passes them all to
 * the private constructor. The resulting object keeps fixed references to the root and those
 * children, and getRoot returns the root as a CoordinatorLayout.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.fragment_timeline; only bind creates instances.
 */
public final class FragmentTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backgroundFrameLayout;

  @NonNull
  public final FrameLayout bottomSheetFrameLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout infoWindowFrameLayout;

  @NonNull
  public final LinearLayout legend;

  @NonNull
  public final LinearLayout timeline;

  /**
   * Typed LinearLayout, so the view carrying this id must be one: the generic lookup result is
   * cast on assignment in bind, and any other class throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout timelineConstraintLayout;

  @NonNull
  public final FrameLayout topFilterFrameLayout;

  @NonNull
  public final LinearLayout verticalLegendLinearLayout;

  @NonNull
  public final ScrollView verticalLegendScrollview;

  @NonNull
  public final ScrollView verticalTimelaneScrollView;

  /**
   * Stores the references without checking them; bind is the caller in this class, and it passes
   * only views it has already found non-null.
   */
  private FragmentTimelineBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout backgroundFrameLayout, @NonNull FrameLayout bottomSheetFrameLayout, @NonNull FrameLayout frameLayout, @NonNull FrameLayout infoWindowFrameLayout, @NonNull LinearLayout legend, @NonNull LinearLayout timeline, @NonNull LinearLayout timelineConstraintLayout, @NonNull FrameLayout topFilterFrameLayout, @NonNull LinearLayout verticalLegendLinearLayout, @NonNull ScrollView verticalLegendScrollview, @NonNull ScrollView verticalTimelaneScrollView) {
    this.rootView = rootView;
    this.backgroundFrameLayout = backgroundFrameLayout;
    this.bottomSheetFrameLayout = bottomSheetFrameLayout;
    this.frameLayout = frameLayout;
    this.infoWindowFrameLayout = infoWindowFrameLayout;
    this.legend = legend;
    this.timeline = timeline;
    this.timelineConstraintLayout = timelineConstraintLayout;
    this.topFilterFrameLayout = topFilterFrameLayout;
    this.verticalLegendLinearLayout = verticalLegendLinearLayout;
    this.verticalLegendScrollview = verticalLegendScrollview;
    this.verticalTimelaneScrollView = verticalTimelaneScrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is created detached and gets no layout params derived from a
   * container.
   */
  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the absent view's id.
    // For example, if only R.id.timeline is missing, the five earlier lookups succeed, id ends as
    // R.id.timeline, and the message carries that id's resource name.
    missingId: {
      id = R.id.backgroundFrameLayout;
      FrameLayout backgroundFrameLayout = ViewBindings.findChildViewById(rootView, R.id.backgroundFrameLayout);
      if (backgroundFrameLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetFrameLayout;
      FrameLayout bottomSheetFrameLayout = ViewBindings.findChildViewById(rootView, R.id.bottomSheetFrameLayout);
      if (bottomSheetFrameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.frameLayout);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.infoWindowFrameLayout;
      FrameLayout infoWindowFrameLayout = ViewBindings.findChildViewById(rootView, R.id.infoWindowFrameLayout);
      if (infoWindowFrameLayout == null) {
        break missingId;
      }

      id = R.id.legend;
      LinearLayout legend = ViewBindings.findChildViewById(rootView, R.id.legend);
      if (legend == null) {
        break missingId;
      }

      id = R.id.timeline;
      LinearLayout timeline = ViewBindings.findChildViewById(rootView, R.id.timeline);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.timelineConstraintLayout;
      LinearLayout timelineConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.timelineConstraintLayout);
      if (timelineConstraintLayout == null) {
        break missingId;
      }

      id = R.id.topFilterFrameLayout;
      FrameLayout topFilterFrameLayout = ViewBindings.findChildViewById(rootView, R.id.topFilterFrameLayout);
      if (topFilterFrameLayout == null) {
        break missingId;
      }

      id = R.id.verticalLegendLinearLayout;
      LinearLayout verticalLegendLinearLayout = ViewBindings.findChildViewById(rootView, R.id.verticalLegendLinearLayout);
      if (verticalLegendLinearLayout == null) {
        break missingId;
      }

      id = R.id.verticalLegendScrollview;
      ScrollView verticalLegendScrollview = ViewBindings.findChildViewById(rootView, R.id.verticalLegendScrollview);
      if (verticalLegendScrollview == null) {
        break missingId;
      }

      id = R.id.verticalTimelaneScrollView;
      ScrollView verticalTimelaneScrollView = ViewBindings.findChildViewById(rootView, R.id.verticalTimelaneScrollView);
      if (verticalTimelaneScrollView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a CoordinatorLayout.
      return new FragmentTimelineBinding((CoordinatorLayout) rootView, backgroundFrameLayout, bottomSheetFrameLayout, frameLayout, infoWindowFrameLayout, legend, timeline, timelineConstraintLayout, topFilterFrameLayout, verticalLegendLinearLayout, verticalLegendScrollview, verticalTimelaneScrollView);
    }
    // getResourceName yields the package:type/entry form, so the message names the id rather than
    // showing its number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled binding means callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
