/*
 * Binds widget_quick_function_picker_row, a LinearLayout row with two AppCompatImageViews, found
 * by the ids checkImageView and iconImageView, and two TextViews for a title and subtitle. Callers
 * either inflate a fresh row or bind an existing view. Both routes share the lookup in bind, which
 * fails fast with the id of the first view it cannot find.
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

public final class WidgetQuickFunctionPickerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Instances are built only inside bind, so no field here can hold null.
   */
  private WidgetQuickFunctionPickerRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView checkImageView, @NonNull AppCompatImageView iconImageView, @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.iconImageView = iconImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuickFunctionPickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuickFunctionPickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps root as the row itself. If inflate attached, it would
    // return parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.widget_quick_function_picker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuickFunctionPickerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run check, icon, subtitle, title. For example, a row missing only the subtitle
      // gets past the two images and reports subtitleTextView.
      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetQuickFunctionPickerRowBinding((LinearLayout) rootView, checkImageView, iconImageView, subtitleTextView, titleTextView);
    }
    // Turns the int id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
