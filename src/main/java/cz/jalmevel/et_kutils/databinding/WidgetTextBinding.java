/*
 * Gives typed access to the widget_text layout: a LinearLayout holding a prefix TextView and an
 * HtmlTextView. inflate builds the layout and hands its root to bind, which looks up the two
 * children by id and stops with a NullPointerException naming the first one missing.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.jalmevel.et_kutils.R;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Holds the views of R.layout.widget_text: an optional prefix (list bullet) and the text.
 */
public final class WidgetTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final TextView prefixTextView;

  @NonNull
  public final HtmlTextView textView;

  private WidgetTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLinearLayout, @NonNull TextView prefixTextView, @NonNull HtmlTextView textView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.prefixTextView = prefixTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself with layout parameters taken from parent; the
    // manual addView needs parent non-null.
    View root = inflater.inflate(R.layout.widget_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLinearLayout is the root itself, not a looked-up child, so it never takes part in
      // the missing-id check; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout contentLinearLayout = (LinearLayout) rootView;

      id = R.id.prefixTextView;
      TextView prefixTextView = ViewBindings.findChildViewById(rootView, id);
      if (prefixTextView == null) {
        break missingId;
      }

      // id is reassigned before this lookup, so if textView is absent the error names
      // R.id.textView rather than prefixTextView.
      id = R.id.textView;
      HtmlTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new WidgetTextBinding((LinearLayout) rootView, contentLinearLayout, prefixTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
