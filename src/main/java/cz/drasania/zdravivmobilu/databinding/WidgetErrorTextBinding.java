/*
 * Binds the widget_error_text layout, a LinearLayout root holding one HtmlTextView. The inflate
 * overloads create that tree and defer to bind. bind uses the root itself as the content layout
 * and looks up only textView.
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

public final class WidgetErrorTextBinding implements ViewBinding {
  /**
   * The root LinearLayout; contentLinearLayout refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final HtmlTextView textView;

  private WidgetErrorTextBinding(@NonNull LinearLayout rootView,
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
  public static WidgetErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attachment is left to the addView call guarded by
    // attachToParent.
    View root = inflater.inflate(R.layout.widget_error_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetErrorTextBinding bind(@NonNull View rootView) {
    // The root view itself serves as the content layout.
    LinearLayout contentLinearLayout = (LinearLayout) rootView;

    // Only one child is looked up, so on failure id always holds R.id.textView.
    int id;
    missingId: {
      id = R.id.textView;
      HtmlTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is cast a second time, so both rootView and contentLinearLayout end up as the
      // same view instance.
      return new WidgetErrorTextBinding((LinearLayout) rootView, contentLinearLayout, textView);
    }
    // Resolves the id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
