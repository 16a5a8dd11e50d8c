/*
 * Binds the widget_edit_text2 layout: a FrameLayout root, the TextView postfixEditText, a
 * TextInputLayout and a TextInputEditTextEternal input. inflate parses the layout and calls bind.
 * bind uses the root itself as the frameLayout field and finds the other three views by id,
 * throwing NullPointerException that names the first one missing.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.TextInputEditTextEternal;

public final class WidgetEditText2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView. bind assigns it from the root rather than from a lookup, so
   * getRoot() and this field return one view.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView postfixEditText;

  @NonNull
  public final TextInputEditTextEternal textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private WidgetEditText2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView postfixEditText,
      @NonNull TextInputEditTextEternal textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.postfixEditText = postfixEditText;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditText2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the root is attached by the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_edit_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditText2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root is taken by a plain cast
      // instead. No id is set for it, and a root that is not a FrameLayout throws
      // ClassCastException before any lookup.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.postfixEditText;
      TextView postfixEditText = ViewBindings.findChildViewById(rootView, id);
      if (postfixEditText == null) {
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

      // rootView and frameLayout are passed as two arguments but refer to the same view.
      return new WidgetEditText2Binding((FrameLayout) rootView, frameLayout, postfixEditText,
          textInputEditText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
