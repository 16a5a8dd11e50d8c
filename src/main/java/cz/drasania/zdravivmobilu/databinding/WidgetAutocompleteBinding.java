/*
 * Binds the widget_autocomplete layout: a FrameLayout root containing an
 * AppCompatAutoCompleteTextView and a Material TextInputLayout. The inflate overloads produce the
 * view tree and hand it to bind. bind resolves the two children in order and builds the holder.
 * The fields are final and set once in the private constructor, so a binding stays tied to the
 * tree it was built from.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;

public final class WidgetAutocompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView autoCompleteEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private WidgetAutocompleteBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView autoCompleteEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.autoCompleteEditText = autoCompleteEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout parameters;
    // the explicit addView then attaches it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAutocompleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // findChildViewById searches the whole subtree below the root, so the edit text is found even
    // when it sits inside the TextInputLayout. The edit text is checked first, so if both views
    // are missing, the reported id is R.id.autoCompleteEditText.
    missingId: {
      id = R.id.autoCompleteEditText;
      AppCompatAutoCompleteTextView autoCompleteEditText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed, so a different root type
      // surfaces as ClassCastException rather than as a missing-view message.
      return new WidgetAutocompleteBinding((FrameLayout) rootView, autoCompleteEditText,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
