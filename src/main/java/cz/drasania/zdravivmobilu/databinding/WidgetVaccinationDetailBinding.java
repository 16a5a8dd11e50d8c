/*
 * Binds a vaccination edit form with a LinearLayout root: a date button, a name Spinner, a save
 * button and two TextInputEditText fields for used vaccination and validity. inflate builds the
 * view tree and hands its root to bind, which resolves all five children by id before the private
 * constructor stores them. Callers then attach behaviour and read input through the public fields.
 * If any view is missing, bind throws and no instance is created.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cz.drasania.zdravivmobilu.R;

/**
 * Each field refers to a view inside rootView; the binding itself holds no other state.
 */
public final class WidgetVaccinationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton dateFromButton;

  @NonNull
  public final Spinner nameSpinner;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * Typed as TextInputEditText here, so a plain TextView under this id would fail with
   * ClassCastException at the lookup in bind.
   */
  @NonNull
  public final TextInputEditText usedVaccinationTextInputEditText;

  @NonNull
  public final TextInputEditText validityTextInputEditText;

  private WidgetVaccinationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton dateFromButton, @NonNull Spinner nameSpinner,
      @NonNull AppCompatButton saveButton,
      @NonNull TextInputEditText usedVaccinationTextInputEditText,
      @NonNull TextInputEditText validityTextInputEditText) {
    this.rootView = rootView;
    this.dateFromButton = dateFromButton;
    this.nameSpinner = nameSpinner;
    this.saveButton = saveButton;
    this.usedVaccinationTextInputEditText = usedVaccinationTextInputEditText;
    this.validityTextInputEditText = validityTextInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVaccinationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true. The parent is also used for layout
   * params even when not attaching.
   */
  @NonNull
  public static WidgetVaccinationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.widget_vaccination_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up five ids in field order below rootView. The first one not found ends the search, so a
   * form missing both buttons reports only dateFromButton.
   */
  @NonNull
  public static WidgetVaccinationDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dateFromButton;
      AppCompatButton dateFromButton = ViewBindings.findChildViewById(rootView, id);
      if (dateFromButton == null) {
        break missingId;
      }

      id = R.id.nameSpinner;
      Spinner nameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.usedVaccinationTextInputEditText;
      TextInputEditText usedVaccinationTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (usedVaccinationTextInputEditText == null) {
        break missingId;
      }

      id = R.id.validityTextInputEditText;
      TextInputEditText validityTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (validityTextInputEditText == null) {
        break missingId;
      }

      // The constructor receives the views in field order. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new WidgetVaccinationDetailBinding((LinearLayout) rootView, dateFromButton, nameSpinner,
          saveButton, usedVaccinationTextInputEditText, validityTextInputEditText);
    }
    // id still names the last attempted lookup. For example, a missing validity field leaves
    // R.id.validityTextInputEditText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
