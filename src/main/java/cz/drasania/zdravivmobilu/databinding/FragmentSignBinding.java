/*
 * Binds the fragment_sign layout: a LinearLayout root holding an EditImageView, a main button and
 * a remove button, all exposed as final fields. inflate builds the hierarchy and calls bind. bind
 * finds the three children in order and throws on the first one missing.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.EditImageView;

public final class FragmentSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final EditImageView editImageView;

  @NonNull
  public final AppCompatButton removeButton;

  /**
   * Private, and bind passes only non-null children, so callers can use every field without null
   * checks.
   */
  private FragmentSignBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton button,
      @NonNull EditImageView editImageView, @NonNull AppCompatButton removeButton) {
    this.rootView = rootView;
    this.button = button;
    this.editImageView = editImageView;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. When attachToParent is
    // true, it is then appended to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.editImageView;
      EditImageView editImageView = ViewBindings.findChildViewById(rootView, R.id.editImageView);
      if (editImageView == null) {
        break missingId;
      }

      // removeButton is checked last, so it is reported only when button and editImageView were
      // both found.
      id = R.id.removeButton;
      AppCompatButton removeButton = ViewBindings.findChildViewById(rootView, R.id.removeButton);
      if (removeButton == null) {
        break missingId;
      }

      return new FragmentSignBinding((LinearLayout) rootView, button, editImageView, removeButton);
    }
    // getResourceName needs the id to exist in the view's Resources. The resulting name, for
    // example package:id/removeButton, is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
