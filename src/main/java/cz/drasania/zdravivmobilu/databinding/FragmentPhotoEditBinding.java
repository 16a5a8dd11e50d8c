/*
 * Binds the fragment_photo_edit layout to a ConstraintLayout root, an AppCompatButton and an
 * EditImageView. The two static inflate methods create the hierarchy from the layout resource and
 * hand it to bind. bind also works on a view inflated elsewhere, and it builds a binding only when
 * both children are found.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.EditImageView;

public final class FragmentPhotoEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final EditImageView editImageView;

  private FragmentPhotoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull EditImageView editImageView) {
    this.rootView = rootView;
    this.button = button;
    this.editImageView = editImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps attachment under control here. With
    // attachToParent true, the root is then added as the parent's last child.
    View root = inflater.inflate(R.layout.fragment_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoEditBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.button;
      // The generic return is cast to AppCompatButton at this assignment, so a view of another
      // class under this id throws ClassCastException rather than yielding null.
      AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.editImageView;
      EditImageView editImageView = ViewBindings.findChildViewById(rootView, R.id.editImageView);
      if (editImageView == null) {
        break missingId;
      }

      return new FragmentPhotoEditBinding((ConstraintLayout) rootView, button, editImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
