/*
 * Binds the widget_login layout: a LinearLayout root with two required Material TextInputEditText
 * fields, one for a name and one for a password. inflate creates the views and delegates to bind.
 * bind finds both inputs by id and returns a binding with non-null fields, or throws naming the
 * missing input. Reading or clearing the entered text is left to callers through the two public
 * fields.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cz.drasania.zdravivmobilu.R;

public final class WidgetLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText nameTextInputEditText;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  /**
   * Private, so instances come only from bind, after both inputs were found.
   */
  private WidgetLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText nameTextInputEditText,
      @NonNull TextInputEditText passwordTextInputEditText) {
    this.rootView = rootView;
    this.nameTextInputEditText = nameTextInputEditText;
    this.passwordTextInputEditText = passwordTextInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate LayoutParams while attachToRoot is false. The root is
    // attached below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // nameTextInputEditText is checked first. A null at either step breaks out with id still set
    // to that input's id.
    missingId: {
      id = R.id.nameTextInputEditText;
      TextInputEditText nameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputEditText == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout throws ClassCastException if the root is another type.
      return new WidgetLoginBinding((LinearLayout) rootView, nameTextInputEditText,
          passwordTextInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
