/*
 * Holds typed references to the nine child views of the widget_basic_button layout so callers can
 * fill them without looking up IDs. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or call bind directly on a view tree already built from
 * that layout. bind resolves the children by ID and fails on the first one that is absent; the
 * finished object only reads fields set once in the constructor.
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

public final class WidgetBasicButtonBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied view to LinearLayout, so a root of another type
   * throws ClassCastException once every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and filled from a lookup in bind that was checked for null, so none
   * is null once an instance exists.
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
  public final TextView endTextView;

  @NonNull
  public final AppCompatImageView iconAppCompactImageView;

  @NonNull
  public final TextView subtitle2TitleTextView;

  @NonNull
  public final TextView subtitleTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private WidgetBasicButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull TextView badgeTextView,
      @NonNull CardView badgeView, @NonNull TextView dateTextView, @NonNull TextView endTextView,
      @NonNull AppCompatImageView iconAppCompactImageView, @NonNull TextView subtitle2TitleTextView,
      @NonNull TextView subtitleTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.badgeTextView = badgeTextView;
    this.badgeView = badgeView;
    this.dateTextView = dateTextView;
    this.endTextView = endTextView;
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
   * Inflates with no parent, so the root gets no layout parameters derived from a container and is
   * attached nowhere.
   */
  @NonNull
  public static WidgetBasicButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBasicButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and the view is added by hand, so the parent, when given, still
    // supplies layout parameters while the binding is built from the layout root rather than from
    // the parent that LayoutInflater returns on attach.
    View root = inflater.inflate(R.layout.widget_basic_button, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBasicButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block past the constructor; id is reassigned just
    // before each search, so after a break it holds the ID that was not found.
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

      id = R.id.endTextView;
      TextView endTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTextView == null) {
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

      return new WidgetBasicButtonBinding((LinearLayout) rootView, arrowImageView, badgeTextView,
          badgeView, dateTextView, endTextView, iconAppCompactImageView, subtitle2TitleTextView,
          subtitleTitleTextView, titleTextView);
    }
    // The numeric ID becomes its package:id/name string for the message; if arrowImageView and
    // badgeTextView are found but badgeView is not, id still holds R.id.badgeView and the message
    // ends with id/badgeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
