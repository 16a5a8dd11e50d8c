/*
 * Exposes the views of the widget_drugs layout as final fields: the count, name and note text
 * views plus the AppCompatImageView editAppCompactImageView, all inside a LinearLayout root.
 * inflate creates the views and delegates to bind, which resolves each one by id. A caller holding
 * a root that is already inflated can call bind on its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetDrugsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final AppCompatImageView editAppCompactImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView noteTextView;

  private WidgetDrugsBinding(@NonNull LinearLayout rootView, @NonNull TextView countTextView,
      @NonNull AppCompatImageView editAppCompactImageView, @NonNull TextView nameTextView,
      @NonNull TextView noteTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.editAppCompactImageView = editAppCompactImageView;
    this.nameTextView = nameTextView;
    this.noteTextView = noteTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDrugsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached, and it gets no layout params from a container because no parent is
    // given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDrugsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params for that parent
    // without adding it. The manual addView below then attaches it, so a null parent is only
    // allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.widget_drugs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDrugsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // The four lookups follow the field order. If both countTextView and noteTextView are missing,
    // only countTextView is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.editAppCompactImageView;
      AppCompatImageView editAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (editAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new WidgetDrugsBinding((LinearLayout) rootView, countTextView,
          editAppCompactImageView, nameTextView, noteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
