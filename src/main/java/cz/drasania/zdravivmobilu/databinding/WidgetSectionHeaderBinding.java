/*
 * Binds the widget_section_header layout, a LinearLayout root holding a link text view and a title
 * text view, to typed fields. The one-argument inflate passes a null parent and no attach. The
 * three-argument one inflates and optionally attaches. Both return the result of bind, which
 * throws rather than return a binding with a missing child.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView titleTextView;

  private WidgetSectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView linkTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.linkTextView = linkTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps one path for both cases; a
    // true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.widget_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linkTextView;
      TextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root view type throws
      // ClassCastException here.
      return new WidgetSectionHeaderBinding((LinearLayout) rootView, linkTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
