/*
 * Binds the widget_generator layout, a root LinearLayout with two Material TextInputEditText
 * fields for a name and a cellphone value. The inflate overloads inflate that layout and hand its
 * root to bind. bind can also wrap a root inflated elsewhere: it resolves both fields by id and
 * passes them to the private constructor. The binding holds references only, so text typed into
 * the fields stays in the views and is read from them.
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

public final class WidgetGeneratorBinding implements ViewBinding {
  /**
   * Root LinearLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText cellphoneTextInputEditText;

  @NonNull
  public final TextInputEditText nameTextInputEditText;

  private WidgetGeneratorBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText cellphoneTextInputEditText,
      @NonNull TextInputEditText nameTextInputEditText) {
    this.rootView = rootView;
    this.cellphoneTextInputEditText = cellphoneTextInputEditText;
    this.nameTextInputEditText = nameTextInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving LayoutParams unresolved and attachment to the caller.
   */
  @NonNull
  public static WidgetGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching LayoutParams without
    // adding the view. The addView below attaches it only on request.
    View root = inflater.inflate(R.layout.widget_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cellphoneTextInputEditText before nameTextInputEditText, so if both are absent the
   * message names the cellphone field. The root must be a LinearLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static WidgetGeneratorBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cellphoneTextInputEditText;
      TextInputEditText cellphoneTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cellphoneTextInputEditText == null) {
        break missingId;
      }

      id = R.id.nameTextInputEditText;
      TextInputEditText nameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputEditText == null) {
        break missingId;
      }

      // Reached only when both lookups found their views, so the binding never holds a null field.
      return new WidgetGeneratorBinding((LinearLayout) rootView, cellphoneTextInputEditText,
          nameTextInputEditText);
    }
    // Resolves the id left in id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
