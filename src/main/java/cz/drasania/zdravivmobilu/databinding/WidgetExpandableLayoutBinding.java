/*
 * Exposes the parts of the widget_expandable_layout layout: a title row with its text and an arrow
 * image, and a FrameLayout meant to receive other content. The inflate overloads build the tree
 * and pass its root to bind. bind finds the four required children by id and hands them to the
 * private constructor. Fields are final, so a binding always refers to the views of one inflation.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetExpandableLayoutBinding implements ViewBinding {
  /**
   * Root LinearLayout of the layout, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Arrow image inside the title area; the name is used as it appears in the layout id.
   */
  @NonNull
  public final AppCompatImageView arrowAppCompactImageView;

  /**
   * Container view into which callers can put their own child views.
   */
  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTextView;

  private WidgetExpandableLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowAppCompactImageView,
      @NonNull FrameLayout contentFrameLayout, @NonNull LinearLayout titleLinearLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowAppCompactImageView = arrowAppCompactImageView;
    this.contentFrameLayout = contentFrameLayout;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only uses parent to build LayoutParams. Attachment is
    // done explicitly below when requested.
    View root = inflater.inflate(R.layout.widget_expandable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up arrowAppCompactImageView, contentFrameLayout, titleLinearLayout and titleTextView in
   * that order. The first absent id ends the search and is the one reported. The root must be a
   * LinearLayout for the final cast.
   */
  @NonNull
  public static WidgetExpandableLayoutBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowAppCompactImageView;
      AppCompatImageView arrowAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.contentFrameLayout;
      FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayout == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetExpandableLayoutBinding((LinearLayout) rootView, arrowAppCompactImageView,
          contentFrameLayout, titleLinearLayout, titleTextView);
    }
    // Names the missing view by its resource name and throws, so no binding exists with unset
    // fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
