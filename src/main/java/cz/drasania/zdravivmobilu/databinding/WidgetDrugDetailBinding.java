/*
 * Gives typed access to three Material TextInputEditText fields and an AppCompatButton inside the
 * widget_drug_detail layout. Both inflate overloads inflate the layout and call bind; callers that
 * already hold an inflated view call bind directly. bind looks up the four views by ID and either
 * constructs the binding or throws, naming the first missing ID.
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

import com.google.android.material.textfield.TextInputEditText;

import cz.drasania.zdravivmobilu.R;

@SuppressWarnings("Codacy")
public final class WidgetDrugDetailBinding implements ViewBinding {
  /**
   * The root LinearLayout, returned by getRoot and never searched itself by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText countTextInputEditText;

  @NonNull
  public final TextInputEditText nameTextInputEditText;

  @NonNull
  public final TextInputEditText noteTextInputEditText;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * Only bind calls this, after confirming every argument is non-null; it performs no checks of
   * its own.
   */
  private WidgetDrugDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText countTextInputEditText,
      @NonNull TextInputEditText nameTextInputEditText,
      @NonNull TextInputEditText noteTextInputEditText,
      @NonNull AppCompatButton saveButton) {
    this.rootView = rootView;
    this.countTextInputEditText = countTextInputEditText;
    this.nameTextInputEditText = nameTextInputEditText;
    this.noteTextInputEditText = noteTextInputEditText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDrugDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDrugDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so its layout parameters apply, but attached only by the addView
    // below, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_drug_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDrugDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups are ordered count, name, note, save. With nameTextInputEditText and saveButton both
    // missing, id holds R.id.nameTextInputEditText on exit.
    missingId: {
      id = R.id.countTextInputEditText;
      TextInputEditText countTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (countTextInputEditText == null) {
        break missingId;
      }

      id = R.id.nameTextInputEditText;
      TextInputEditText nameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.noteTextInputEditText;
      TextInputEditText noteTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteTextInputEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a LinearLayout.
      return new WidgetDrugDetailBinding((LinearLayout) rootView, countTextInputEditText,
          nameTextInputEditText, noteTextInputEditText, saveButton);
    }
    // Builds the message from the full resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
