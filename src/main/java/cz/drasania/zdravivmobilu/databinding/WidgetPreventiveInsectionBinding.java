/*
 * Binds the widget_preventive_insection layout: a LinearLayout root holding three TextViews for a
 * name and two dates. bind resolves them in the order dateLast, dateNext, name and builds the
 * holder only when all three are present. Otherwise it throws a NullPointerException naming the id
 * that failed.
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

public final class WidgetPreventiveInsectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateLastTextView;

  @NonNull
  public final TextView dateNextTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Private, so bind is the only way in, and bind passes nothing it has not checked for null.
   */
  private WidgetPreventiveInsectionBinding(@NonNull LinearLayout rootView, @NonNull TextView dateLastTextView, @NonNull TextView dateNextTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.dateLastTextView = dateLastTextView;
    this.dateNextTextView = dateNextTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreventiveInsectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreventiveInsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root even when parent is given.
    // That root, not parent, is what bind must search.
    View root = inflater.inflate(R.layout.widget_preventive_insection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreventiveInsectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateLastTextView;
      TextView dateLastTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateLastTextView == null) {
        break missingId;
      }

      id = R.id.dateNextTextView;
      TextView dateNextTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateNextTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new WidgetPreventiveInsectionBinding((LinearLayout) rootView, dateLastTextView, dateNextTextView, nameTextView);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message reads like
    // cz.drasania.zdravivmobilu:id/nameTextView when the name view is the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
