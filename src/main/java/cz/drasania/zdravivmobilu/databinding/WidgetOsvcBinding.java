/*
 * Binds widget_osvc, exposing a date text view and a money text view beneath its LinearLayout
 * root. Either inflate overload builds the tree and hands the root to bind. bind finds the two
 * children in order and constructs the binding, or throws with the name of the first one missing.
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

public final class WidgetOsvcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView moneyTextView;

  /**
   * Only bind calls this, once both lookups have succeeded, so neither field is null.
   */
  private WidgetOsvcBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTextView,
      @NonNull TextView moneyTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.moneyTextView = moneyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOsvcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOsvcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes root the layout itself; the later addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_osvc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOsvcBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // dateTextView is searched first, so when both are absent the error names the date view's id.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.moneyTextView;
      TextView moneyTextView = ViewBindings.findChildViewById(rootView, id);
      if (moneyTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException.
      return new WidgetOsvcBinding((LinearLayout) rootView, dateTextView, moneyTextView);
    }
    // Resolves the id to a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
