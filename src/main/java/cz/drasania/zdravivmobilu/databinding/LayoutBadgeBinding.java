/*
 * Binds the layout_badge layout, which is inflated straight into a caller-supplied parent, so the
 * binding's root is that parent rather than a view of its own. inflate adds the layout's content
 * to parent and then calls bind on parent. bind finds the badge TextView and CardView among the
 * parent's descendants and fails on the first one that is absent.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class LayoutBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final CardView badgeView;

  private LayoutBadgeBinding(@NonNull View rootView, @NonNull TextView badgeTextView,
      @NonNull CardView badgeView) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
    this.badgeView = badgeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is mandatory because the content is attached to it and it becomes the binding's root;
    // this class offers no detached inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument form of LayoutInflater.inflate attaches the content
    // to parent, so no addView call follows.
    inflater.inflate(R.layout.layout_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBadgeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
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

      // No cast is applied to the root, so any View is accepted as long as both children can be
      // found beneath it.
      return new LayoutBadgeBinding(rootView, badgeTextView, badgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
