/*
 * Holds the two views of the widget_edit_text_cpzp layout, a TextInputEditText and a
 * TextInputLayout, under a FrameLayout root. inflate parses the layout and hands the root to bind.
 * bind finds both views by id, edit text first, and either returns the holder or throws
 * NullPointerException with the missing view's resource name.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;

public final class WidgetEditTextCpzpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private WidgetEditTextCpzpBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditTextCpzpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditTextCpzpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; attaching waits for the check below.
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.widget_edit_text_cpzp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditTextCpzpBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // Example: when the edit text is found but textInputLayout is not, id is R.id.textInputLayout
    // at the break, and that name goes into the message.
    missingId: {
      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new WidgetEditTextCpzpBinding((FrameLayout) rootView, textInputEditText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
