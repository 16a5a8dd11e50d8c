/*
 * Wraps an inflated widget_medical_report_detail tree in one object whose fields point at its two
 * image views, its name and note inputs and its save button, so callers never look them up again.
 * Control runs inflate, then bind, then the private constructor. inflate builds the tree and may
 * add it to a parent, then hands the root to bind. bind finds each required child in turn and
 * either constructs the binding or throws. An instance therefore always holds five non-null
 * children plus the LinearLayout root, fixed for its lifetime.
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

public final class WidgetMedicalReportDetailBinding implements ViewBinding {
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
   * Private so that bind is the only way to build an instance, which means every field was found
   * before the object exists.
   */
  private WidgetMedicalReportDetailBinding(@NonNull LinearLayout rootView,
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
  public static WidgetMedicalReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent to build layout params
    // from; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMedicalReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so root is always the layout's own LinearLayout
    // rather than parent, and that is what bind needs; parent only supplies layout params here. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_medical_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMedicalReportDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Lookups run in field order and stop at the first absent child. If the note input is missing,
    // id still holds R.id.noteTextInputEditText when control reaches the throw, and saveButton and
    // takePhotoImageView are never searched.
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

      // Reached only when all five lookups returned a view; the cast requires rootView to be this
      // layout's LinearLayout root, otherwise a ClassCastException is thrown.
      return new WidgetMedicalReportDetailBinding((LinearLayout) rootView, medicalReportImageView,
          nameTextInputEditText, noteTextInputEditText, saveButton, takePhotoImageView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the
    // NullPointerException message names the view the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
