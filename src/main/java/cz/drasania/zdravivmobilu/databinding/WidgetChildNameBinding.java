/*
 * Binds the widget_child_name layout, exposing two images and three text views under a
 * LinearLayout root. Both inflate overloads create the tree and end in bind, and bind may also be
 * called on its own for an existing tree of the same layout. bind checks each of the five children
 * in turn and builds the object only when all are present; otherwise it throws with the resource
 * name of the first one missing.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetChildNameBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field refers to a descendant of rootView found by findChildViewById, which searches
   * the root's children and not the root itself.
   */
  @NonNull
  public final AppCompatImageView gendeImageView;

  @NonNull
  public final TextView nameDayTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView popularityTextView;

  @NonNull
  public final AppCompatImageView starImageView;

  private WidgetChildNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView gendeImageView, @NonNull TextView nameDayTextView,
      @NonNull TextView nameTextView, @NonNull TextView popularityTextView,
      @NonNull AppCompatImageView starImageView) {
    this.rootView = rootView;
    this.gendeImageView = gendeImageView;
    this.nameDayTextView = nameDayTextView;
    this.nameTextView = nameTextView;
    this.popularityTextView = popularityTextView;
    this.starImageView = starImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChildNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChildNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the later addView keeps the bound view equal to the
    // layout root whatever attachToParent is, while parent still provides layout parameters.
    View root = inflater.inflate(R.layout.widget_child_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChildNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block before the constructor; because id is reassigned
    // before each search, after a break it holds the ID not found, e.g. nameTextView when
    // gendeImageView and nameDayTextView were found.
    missingId: {
      id = R.id.gendeImageView;
      AppCompatImageView gendeImageView = ViewBindings.findChildViewById(rootView, id);
      if (gendeImageView == null) {
        break missingId;
      }

      id = R.id.nameDayTextView;
      TextView nameDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameDayTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.popularityTextView;
      TextView popularityTextView = ViewBindings.findChildViewById(rootView, id);
      if (popularityTextView == null) {
        break missingId;
      }

      id = R.id.starImageView;
      AppCompatImageView starImageView = ViewBindings.findChildViewById(rootView, id);
      if (starImageView == null) {
        break missingId;
      }

      return new WidgetChildNameBinding((LinearLayout) rootView, gendeImageView, nameDayTextView,
          nameTextView, popularityTextView, starImageView);
    }
    // Only the first missing ID is reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
