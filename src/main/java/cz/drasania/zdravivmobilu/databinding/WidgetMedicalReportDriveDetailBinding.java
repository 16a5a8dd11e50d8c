/*
 * Binds the widget_medical_report_drive_detail layout to an object holding its image, name input,
 * note input, save button and photo image view. These are the same ids and types as
 * WidgetMedicalReportDetailBinding, with a different layout resource. Either inflate overload
 * creates the view tree and passes its root to bind. bind checks the five children in a fixed
 * order and constructs the binding only if all exist, so callers can use any field without a null
 * check. A tree missing a child ends in a NullPointerException that names the first absent id.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cz.drasania.zdravivmobilu.R;

public final class WidgetMedicalReportDriveDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView medicalReportImageView;

  @NonNull
  public final TextInputEditText nameTextInputEditText;

  @NonNull
  public final TextInputEditText noteTextInputEditText;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final AppCompatImageView takePhotoImageView;

  /**
   * Called only from bind after every lookup succeeded, so none of the stored references is null.
   */
  private WidgetMedicalReportDriveDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView medicalReportImageView,
      @NonNull TextInputEditText nameTextInputEditText,
      @NonNull TextInputEditText noteTextInputEditText, @NonNull AppCompatButton saveButton,
      @NonNull AppCompatImageView takePhotoImageView) {
    this.rootView = rootView;
    this.medicalReportImageView = medicalReportImageView;
    this.nameTextInputEditText = nameTextInputEditText;
    this.noteTextInputEditText = noteTextInputEditText;
    this.saveButton = saveButton;
    this.takePhotoImageView = takePhotoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMedicalReportDriveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMedicalReportDriveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root bind expects; attaching is
    // done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_medical_report_drive_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMedicalReportDriveDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The first failed lookup breaks out with id still set. For example, a layout without
    // saveButton leaves id as R.id.saveButton, and takePhotoImageView is not searched.
    missingId: {
      id = R.id.medicalReportImageView;
      AppCompatImageView medicalReportImageView = ViewBindings.findChildViewById(rootView, id);
      if (medicalReportImageView == null) {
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

      id = R.id.takePhotoImageView;
      AppCompatImageView takePhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new WidgetMedicalReportDriveDetailBinding((LinearLayout) rootView,
          medicalReportImageView, nameTextInputEditText, noteTextInputEditText, saveButton,
          takePhotoImageView);
    }
    // Converts the id to its resource name so the error identifies which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
