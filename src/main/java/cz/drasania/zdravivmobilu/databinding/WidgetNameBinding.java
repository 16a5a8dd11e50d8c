/*
 * Holds the widget_name layout's name label together with its edit and delete image buttons.
 * Callers set text and click handling through plain fields instead of repeated lookups. inflate
 * creates the tree, optionally adds it to a parent, and passes the root to bind. bind locates
 * deleteButton, editButton and nameTextView in that order and builds the binding or throws.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final AppCompatImageButton editButton;

  @NonNull
  public final TextView nameTextView;

  /**
   * Only bind calls this, after all three lookups succeeded, so no field is ever null.
   */
  private WidgetNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton deleteButton, @NonNull AppCompatImageButton editButton,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and its layout_ attributes have no parent to
    // produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root pointing at the layout's own top view for bind; a given parent
    // still supplies layout params, and attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNameBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Order matters only for the error. With editButton and nameTextView both absent, id is
    // R.id.editButton at the break, and that is the name reported.
    missingId: {
      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      AppCompatImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new WidgetNameBinding((LinearLayout) rootView, deleteButton, editButton, nameTextView);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
