/*
 * Gives typed access to the widget_ehic layout: a LinearLayout root holding the AppCompatImageView
 * ehicImageView, the Spinner nameSpinner and the FrameLayout spinnerLayout. inflate parses the
 * layout and calls bind. bind looks the three views up by id in that order and throws
 * NullPointerException naming the first one that is missing.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetEhicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ehicImageView;

  @NonNull
  public final Spinner nameSpinner;

  @NonNull
  public final FrameLayout spinnerLayout;

  private WidgetEhicBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ehicImageView, @NonNull Spinner nameSpinner,
      @NonNull FrameLayout spinnerLayout) {
    this.rootView = rootView;
    this.ehicImageView = ehicImageView;
    this.nameSpinner = nameSpinner;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEhicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEhicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout root instead of the parent. The root
    // is attached by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_ehic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEhicBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // Example: if ehicImageView is missing, the block exits at once with id equal to
    // R.id.ehicImageView, and neither spinner view is searched.
    missingId: {
      id = R.id.ehicImageView;
      AppCompatImageView ehicImageView = ViewBindings.findChildViewById(rootView, id);
      if (ehicImageView == null) {
        break missingId;
      }

      id = R.id.nameSpinner;
      Spinner nameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new WidgetEhicBinding((LinearLayout) rootView, ehicImageView, nameSpinner,
          spinnerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
