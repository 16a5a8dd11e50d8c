/*
 * Wraps the simple_spinner_drop_down_item layout, whose root is a single CheckedTextView, so text1
 * and getRoot are the same view. inflate builds the row and bind wraps it without any child
 * lookup.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.drasania.zdravivmobilu.R;

public final class SimpleSpinnerDropDownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private SimpleSpinnerDropDownItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleSpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attachToParent true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.simple_spinner_drop_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSpinnerDropDownItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this explicit check is what keeps both fields
    // from holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException on this cast.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SimpleSpinnerDropDownItemBinding((CheckedTextView) rootView, text1);
  }
}
