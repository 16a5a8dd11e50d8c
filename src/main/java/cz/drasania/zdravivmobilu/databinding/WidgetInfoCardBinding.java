/*
 * Gives typed access to the four child views of widget_info_card, three TextViews and an
 * AppCompatImageView, under a LinearLayout root. inflate builds the view tree, and bind locates
 * each child by id in a fixed order, stopping at the first one it cannot find.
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

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * one exists.
 */
public final class WidgetInfoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView textTextView;

  @NonNull
  public final TextView titleTextView;

  private WidgetInfoCardBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonTextView, @NonNull AppCompatImageView iconImageView, @NonNull TextView textTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonTextView = buttonTextView;
    this.iconImageView = iconImageView;
    this.textTextView = textTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root's layout_ attributes from the XML are not
   * turned into layout params.
   */
  @NonNull
  public static WidgetInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInfoCardBinding bind(@NonNull View rootView) {
    int id;
    // Checks run button, icon, text, title. For example, if both the icon and the title are
    // absent, the exception names only iconImageView, because the block is left at the first null.
    missingId: {
      id = R.id.buttonTextView;
      TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetInfoCardBinding((LinearLayout) rootView, buttonTextView, iconImageView, textTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
