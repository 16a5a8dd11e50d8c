/*
 * Binds the widget_expandable_html_text layout: a root LinearLayout that doubles as the content
 * container, plus one HtmlTextView. Either inflate overload creates the tree and calls bind. bind
 * casts the root, finds textView, and builds the immutable binding.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class WidgetExpandableHtmlTextBinding implements ViewBinding {
  /**
   * The root view. contentLinearLayout is assigned the same instance in bind, so changes made
   * through either field affect one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final HtmlTextView textView;

  private WidgetExpandableHtmlTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLinearLayout, @NonNull HtmlTextView textView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpandableHtmlTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExpandableHtmlTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; the view is added by the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_expandable_html_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExpandableHtmlTextBinding bind(@NonNull View rootView) {
    // The root view itself serves as the content layout.
    LinearLayout contentLinearLayout = (LinearLayout) rootView;

    // The single lookup means a failure can only report R.id.textView.
    int id;
    missingId: {
      id = R.id.textView;
      HtmlTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Both LinearLayout arguments are the same cast root, so the binding holds two references to
      // one view.
      return new WidgetExpandableHtmlTextBinding((LinearLayout) rootView, contentLinearLayout,
          textView);
    }
    // Builds a readable resource name for the exception from the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
