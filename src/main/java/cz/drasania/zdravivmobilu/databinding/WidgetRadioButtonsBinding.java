/*
 * Binds widget_radio_buttons: a LinearLayout root containing a RadioGroup and two RadioButtons,
 * each fetched by id. The buttons are looked up from the root independently of the group, so the
 * holder does not itself check that they sit inside radioButtonGroup.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetRadioButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioGroup radioButtonGroup;

  private WidgetRadioButtonsBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2, @NonNull RadioGroup radioButtonGroup) {
    this.rootView = rootView;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButtonGroup = radioButtonGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRadioButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the caller decides later where the tree goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRadioButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root. With attachToParent true, the root is
    // added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_radio_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRadioButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Buttons are checked before the group, so a layout lacking both a button and the group
      // reports the button's id.
      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButtonGroup;
      RadioGroup radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new WidgetRadioButtonsBinding((LinearLayout) rootView, radioButton1, radioButton2, radioButtonGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
