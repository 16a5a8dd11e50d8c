/*
 * Binds widget_quick_action_tile: a LinearLayout root with a badge TextView, an AppCompatImageView
 * icon and a title TextView. bind looks the three up by id in that order and returns a holder only
 * when each is found. The first absent one is named in a NullPointerException.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetQuickActionTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, after every argument has been null-checked.
   */
  private WidgetQuickActionTileBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeTextView, @NonNull AppCompatImageView iconImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuickActionTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuickActionTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the tile's own root even when parent is given; parent is
    // still used for the root's layout params.
    View root = inflater.inflate(R.layout.widget_quick_action_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuickActionTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById returns null rather than throwing when no view has the id, and the break
      // below turns that null into one uniform error.
      id = R.id.badgeTextView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetQuickActionTileBinding((LinearLayout) rootView, badgeTextView, iconImageView, titleTextView);
    }
    // id still holds the lookup that failed, e.g. the icon's id when the badge was found but the
    // icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
