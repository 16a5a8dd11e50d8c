/*
 * Holds direct references to the nine required child views of the widget_graph layout, so callers
 * can set text and images without repeating id lookups. Instances come only from bind, which
 * callers reach directly with an existing view or through the inflate overloads. The
 * single-argument inflate delegates with no parent and no attaching. Once built, the binding keeps
 * its views in final fields and has no other state.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * Binds R.layout.widget_graph: a ConstraintLayout root with six text views, two image views and a
 * guideline. All nine are required.
 */
public final class WidgetGraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerTextView;

  @NonNull
  public final TextView costTextView;

  /**
   * The Guideline is a ConstraintLayout positioning helper that draws nothing. It is still looked
   * up like the other views, and bind fails if it is absent.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final TextView maxTextView;

  @NonNull
  public final TextView minTextView;

  @NonNull
  public final AppCompatImageView osaImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView warningTextView;

  @NonNull
  public final AppCompatImageView zobacekImageView;

  /**
   * Private, so the only way to get an instance is bind, which passes it views that have all been
   * found.
   */
  private WidgetGraphBinding(@NonNull ConstraintLayout rootView, @NonNull TextView centerTextView,
      @NonNull TextView costTextView, @NonNull Guideline guide, @NonNull TextView maxTextView,
      @NonNull TextView minTextView, @NonNull AppCompatImageView osaImageView,
      @NonNull TextView titleTextView, @NonNull TextView warningTextView,
      @NonNull AppCompatImageView zobacekImageView) {
    this.rootView = rootView;
    this.centerTextView = centerTextView;
    this.costTextView = costTextView;
    this.guide = guide;
    this.maxTextView = maxTextView;
    this.minTextView = minTextView;
    this.osaImageView = osaImageView;
    this.titleTextView = titleTextView;
    this.warningTextView = warningTextView;
    this.zobacekImageView = zobacekImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_* attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater generate matching LayoutParams
    // for the root without adding it. The manual addView below then requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block ends either in the return, on success, or in a break that jumps past it.
    // The code after the block therefore runs only when a lookup failed. Lookups run in field
    // order and stop at the first miss. If both guide and minTextView were absent, only guide
    // would be reported.
    missingId: {
      id = R.id.centerTextView;
      TextView centerTextView = ViewBindings.findChildViewById(rootView, id);
      if (centerTextView == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.maxTextView;
      TextView maxTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxTextView == null) {
        break missingId;
      }

      id = R.id.minTextView;
      TextView minTextView = ViewBindings.findChildViewById(rootView, id);
      if (minTextView == null) {
        break missingId;
      }

      id = R.id.osaImageView;
      AppCompatImageView osaImageView = ViewBindings.findChildViewById(rootView, id);
      if (osaImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.zobacekImageView;
      AppCompatImageView zobacekImageView = ViewBindings.findChildViewById(rootView, id);
      if (zobacekImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new WidgetGraphBinding((ConstraintLayout) rootView, centerTextView, costTextView, guide,
          maxTextView, minTextView, osaImageView, titleTextView, warningTextView,
          zobacekImageView);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // its package:type/entry form; for example, if costTextView was the first absent view, the
    // message ends in id/costTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of building a partial binding, keeps every field of a returned
    // instance non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
