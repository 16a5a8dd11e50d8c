/*
 * Gives typed references to the views of the widget_discount_button layout. Both inflate overloads
 * inflate that layout and pass it to bind, which can also be called on a view inflated elsewhere.
 * bind looks up eight child views by ID and calls the private constructor only when all of them
 * were found. Every field is final, so a returned binding always points at the same views.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

@SuppressWarnings("Codacy")
public final class WidgetDiscountButtonBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; it is private so callers reach it only through
   * getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the other public view fields are never null on a returned binding, because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final CardView badgeView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final AppCompatImageView iconAppCompactImageView;

  @NonNull
  public final TextView subtitle2TitleTextView;

  @NonNull
  public final TextView subtitleTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so that bind is the only caller; it copies references without checking them and relies
   * on bind having found each one.
   */
  private WidgetDiscountButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull TextView badgeTextView,
      @NonNull CardView badgeView, @NonNull TextView dateTextView,
      @NonNull AppCompatImageView iconAppCompactImageView,
      @NonNull TextView subtitle2TitleTextView, @NonNull TextView subtitleTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.badgeTextView = badgeTextView;
    this.badgeView = badgeView;
    this.dateTextView = dateTextView;
    this.iconAppCompactImageView = iconAppCompactImageView;
    this.subtitle2TitleTextView = subtitle2TitleTextView;
    this.subtitleTitleTextView = subtitleTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static WidgetDiscountButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDiscountButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout parameters from parent
    // without attaching it, and attaching is then done by hand. When attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.widget_discount_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDiscountButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in the order written. If both badgeTextView and dateTextView are absent, id
    // still holds R.id.badgeTextView when the block is left, so that is the one reported.
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.badgeTextView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.badgeView;
      CardView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.iconAppCompactImageView;
      AppCompatImageView iconAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.subtitle2TitleTextView;
      TextView subtitle2TitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2TitleTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTitleTextView;
      TextView subtitleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new WidgetDiscountButtonBinding((LinearLayout) rootView, arrowImageView, badgeTextView,
          badgeView, dateTextView, iconAppCompactImageView, subtitle2TitleTextView,
          subtitleTitleTextView, titleTextView);
    }
    // getResourceName returns the full package:type/entry form, such as
    // package-name:id/titleTextView, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
