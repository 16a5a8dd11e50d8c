/*
 * Binds the widget_edit_text layout of the cz.jalmevel.et_kutils package, using that package's R
 * and its own TextInputEditTextEternal. The root is a FrameLayout, with a FrameLayout button, a
 * TextInputLayout and the edit text inside it. inflate parses the layout and passes the root to
 * bind, which finds the three views by id and throws NullPointerException naming the first one
 * missing.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.jalmevel.et_kutils.R;
import cz.jalmevel.et_kutils.view.TextInputEditTextEternal;

public final class WidgetEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id below the root, so it is a different view from rootView, unlike frameLayout in
   * WidgetEditText2Binding.
   */
  @NonNull
  public final FrameLayout button;

  @NonNull
  public final TextInputEditTextEternal textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private WidgetEditTextBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout button,
      @NonNull TextInputEditTextEternal textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.button = button;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater fit layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // Lookups run as button, edit text, layout. If button and textInputLayout are both missing,
    // only button is reported.
    missingId: {
      id = R.id.button;
      FrameLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditTextEternal textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new WidgetEditTextBinding((FrameLayout) rootView, button, textInputEditText,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
