/*
 * Binds a single vaccination entry layout with a LinearLayout root: two date TextViews, a name
 * TextView, an AppCompatImageView and a TextView under the id usedVaccinationTextInputEditText.
 * The inflate overloads produce the view tree and pass its root to bind. bind resolves all five
 * children before constructing, so every field is set once and never null.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * Immutable after construction; callers fill the views through the public fields and obtain the
 * root from getRoot.
 */
public final class WidgetVaccinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateFromTextView;

  @NonNull
  public final TextView dateToTextView;

  @NonNull
  public final AppCompatImageView editAppCompactImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Declared as TextView here, so any TextView subclass under this id binds. The detail binding
   * resolves the same id name as TextInputEditText, and each binding searches only its own root.
   */
  @NonNull
  public final TextView usedVaccinationTextInputEditText;

  /**
   * Private; bind is the only caller, and it passes the views in this same order.
   */
  private WidgetVaccinationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateFromTextView, @NonNull TextView dateToTextView,
      @NonNull AppCompatImageView editAppCompactImageView, @NonNull TextView nameTextView,
      @NonNull TextView usedVaccinationTextInputEditText) {
    this.rootView = rootView;
    this.dateFromTextView = dateFromTextView;
    this.dateToTextView = dateToTextView;
    this.editAppCompactImageView = editAppCompactImageView;
    this.nameTextView = nameTextView;
    this.usedVaccinationTextInputEditText = usedVaccinationTextInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVaccinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise addView below is called on
   * null.
   */
  @NonNull
  public static WidgetVaccinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_vaccination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks five ids in the order dateFrom, dateTo, image, name and used vaccination, and reports
   * only the first that is absent under rootView.
   */
  @NonNull
  public static WidgetVaccinationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dateFromTextView;
      TextView dateFromTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateFromTextView == null) {
        break missingId;
      }

      id = R.id.dateToTextView;
      TextView dateToTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateToTextView == null) {
        break missingId;
      }

      id = R.id.editAppCompactImageView;
      AppCompatImageView editAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (editAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.usedVaccinationTextInputEditText;
      TextView usedVaccinationTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (usedVaccinationTextInputEditText == null) {
        break missingId;
      }

      // ClassCastException results here if the layout root is not a LinearLayout.
      return new WidgetVaccinationBinding((LinearLayout) rootView, dateFromTextView, dateToTextView,
          editAppCompactImageView, nameTextView, usedVaccinationTextInputEditText);
    }
    // For example, with only nameTextView missing, id holds R.id.nameTextView when control breaks
    // out, and the exception message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
