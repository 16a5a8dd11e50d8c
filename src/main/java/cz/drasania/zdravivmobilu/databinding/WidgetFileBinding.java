/*
 * Wraps the widget_file layout, whose root is a FrameLayout rather than a LinearLayout. It exposes
 * a clickable FrameLayout named button, a delete image, a TextInputLayout, and its
 * TextInputEditTextEternal field. The inflate overloads build the tree and defer to bind, which
 * resolves the four children by id and constructs the immutable binding. getRoot is narrowed to
 * return FrameLayout.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.TextInputEditTextEternal;

public final class WidgetFileBinding implements ViewBinding {
  /**
   * Root FrameLayout; unlike the sibling bindings, this root is not a LinearLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * FrameLayout child with the id button, separate from the root even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout button;

  @NonNull
  public final AppCompatImageView deleteImageView;

  /**
   * Edit text of the project's own TextInputEditTextEternal type, found by id like the other
   * views.
   */
  @NonNull
  public final TextInputEditTextEternal textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private WidgetFileBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout button,
      @NonNull AppCompatImageView deleteImageView,
      @NonNull TextInputEditTextEternal textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.button = button;
    this.deleteImageView = deleteImageView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes the LayoutParams. The addView below attaches
    // when requested.
    View root = inflater.inflate(R.layout.widget_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds button, deleteImageView, textInputEditText and textInputLayout in that order and reports
   * the first one missing. The root must be a FrameLayout, because the return casts rootView to
   * FrameLayout.
   */
  @NonNull
  public static WidgetFileBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      FrameLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      AppCompatImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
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

      return new WidgetFileBinding((FrameLayout) rootView, button, deleteImageView,
          textInputEditText, textInputLayout);
    }
    // Converts the unresolved id into a resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
