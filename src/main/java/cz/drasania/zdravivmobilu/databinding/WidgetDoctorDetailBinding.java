/*
 * Binds the twenty-one child views of the widget_doctor_detail layout, all LinearLayout or
 * TextView, to typed fields. The inflate overloads inflate the layout and call bind. bind looks up
 * each view by its ID under the root, in the order of the field list, and constructs the binding
 * only when all were found, so no public field of a returned binding is null. getRoot returns the
 * root LinearLayout, and nothing here changes after construction.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

@SuppressWarnings("Codacy")
public final class WidgetDoctorDetailBinding implements ViewBinding {
  /**
   * Kept private behind getRoot, the ViewBinding entry point for the top view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field here is assigned from a lookup in bind that must succeed, so none is
   * null on a binding that bind returns.
   */
  @NonNull
  public final LinearLayout addressLinearLayout;

  @NonNull
  public final TextView addressTextView;

  /**
   * The day-named fields come as a LinearLayout and a TextView with separate IDs. bind does not
   * check that either one sits inside the other.
   */
  @NonNull
  public final LinearLayout fridayLinearLayout;

  @NonNull
  public final TextView fridayTextView;

  @NonNull
  public final LinearLayout mondayLinearLayout;

  @NonNull
  public final TextView mondayTextView;

  @NonNull
  public final TextView nameOfLocationTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout openingHoursLinearLayout;

  @NonNull
  public final LinearLayout phoneNumberContentLinearLayout;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final LinearLayout saturdayLinearLayout;

  @NonNull
  public final TextView saturdayTextView;

  @NonNull
  public final LinearLayout sundayLinearLayout;

  @NonNull
  public final TextView sundayTextView;

  /**
   * The lookups use R.id.thuesdayLinearLayout and R.id.thuesdayTextView as spelled. If an ID is
   * renamed in the layout, it must be renamed in bind too, or this code no longer compiles.
   */
  @NonNull
  public final LinearLayout thuesdayLinearLayout;

  @NonNull
  public final TextView thuesdayTextView;

  @NonNull
  public final LinearLayout thursdayLinearLayout;

  @NonNull
  public final TextView thursdayTextView;

  /**
   * Bound from R.id.wednesdatTextView as spelled, while the LinearLayout after it uses
   * R.id.wednesdayLinearLayout; both lookups must match the layout's IDs exactly.
   */
  @NonNull
  public final TextView wednesdatTextView;

  @NonNull
  public final LinearLayout wednesdayLinearLayout;

  /**
   * Takes twenty-two parameters, the root and the twenty-one views, in the same order as the
   * arguments in bind. Since most share the LinearLayout or TextView type, swapping two of the
   * same type compiles but assigns the wrong view.
   */
  private WidgetDoctorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLinearLayout, @NonNull TextView addressTextView,
      @NonNull LinearLayout fridayLinearLayout, @NonNull TextView fridayTextView,
      @NonNull LinearLayout mondayLinearLayout, @NonNull TextView mondayTextView,
      @NonNull TextView nameOfLocationTextView, @NonNull TextView nameTextView,
      @NonNull LinearLayout openingHoursLinearLayout,
      @NonNull LinearLayout phoneNumberContentLinearLayout,
      @NonNull LinearLayout phoneNumberLinearLayout,
      @NonNull LinearLayout saturdayLinearLayout, @NonNull TextView saturdayTextView,
      @NonNull LinearLayout sundayLinearLayout, @NonNull TextView sundayTextView,
      @NonNull LinearLayout thuesdayLinearLayout, @NonNull TextView thuesdayTextView,
      @NonNull LinearLayout thursdayLinearLayout, @NonNull TextView thursdayTextView,
      @NonNull TextView wednesdatTextView, @NonNull LinearLayout wednesdayLinearLayout) {
    // Stores references only and modifies no view, so the layout's state is exactly what inflation
    // or the caller left.
    this.rootView = rootView;
    this.addressLinearLayout = addressLinearLayout;
    this.addressTextView = addressTextView;
    this.fridayLinearLayout = fridayLinearLayout;
    this.fridayTextView = fridayTextView;
    this.mondayLinearLayout = mondayLinearLayout;
    this.mondayTextView = mondayTextView;
    this.nameOfLocationTextView = nameOfLocationTextView;
    this.nameTextView = nameTextView;
    this.openingHoursLinearLayout = openingHoursLinearLayout;
    this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.saturdayLinearLayout = saturdayLinearLayout;
    this.saturdayTextView = saturdayTextView;
    this.sundayLinearLayout = sundayLinearLayout;
    this.sundayTextView = sundayTextView;
    this.thuesdayLinearLayout = thuesdayLinearLayout;
    this.thuesdayTextView = thuesdayTextView;
    this.thursdayLinearLayout = thursdayLinearLayout;
    this.thursdayTextView = thursdayTextView;
    this.wednesdatTextView = wednesdatTextView;
    this.wednesdayLinearLayout = wednesdayLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and has no parent-derived layout
   * parameters.
   */
  @NonNull
  public static WidgetDoctorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters, and attachment is done
    // separately. That requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_doctor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDoctorDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The twenty-one lookups run in the order written, and the first null wins. For example, with
    // both mondayTextView and sundayTextView missing, id is R.id.mondayTextView when the block
    // ends, so that name is reported.
    missingId: {
      id = R.id.addressLinearLayout;
      LinearLayout addressLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLinearLayout == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.fridayLinearLayout;
      LinearLayout fridayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fridayLinearLayout == null) {
        break missingId;
      }

      id = R.id.fridayTextView;
      TextView fridayTextView = ViewBindings.findChildViewById(rootView, id);
      if (fridayTextView == null) {
        break missingId;
      }

      id = R.id.mondayLinearLayout;
      LinearLayout mondayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mondayLinearLayout == null) {
        break missingId;
      }

      id = R.id.mondayTextView;
      TextView mondayTextView = ViewBindings.findChildViewById(rootView, id);
      if (mondayTextView == null) {
        break missingId;
      }

      id = R.id.nameOfLocationTextView;
      TextView nameOfLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameOfLocationTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.openingHoursLinearLayout;
      LinearLayout openingHoursLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberContentLinearLayout;
      LinearLayout phoneNumberContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContentLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberLinearLayout;
      LinearLayout phoneNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.saturdayLinearLayout;
      LinearLayout saturdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (saturdayLinearLayout == null) {
        break missingId;
      }

      id = R.id.saturdayTextView;
      TextView saturdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayTextView == null) {
        break missingId;
      }

      id = R.id.sundayLinearLayout;
      LinearLayout sundayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (sundayLinearLayout == null) {
        break missingId;
      }

      id = R.id.sundayTextView;
      TextView sundayTextView = ViewBindings.findChildViewById(rootView, id);
      if (sundayTextView == null) {
        break missingId;
      }

      id = R.id.thuesdayLinearLayout;
      LinearLayout thuesdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thuesdayLinearLayout == null) {
        break missingId;
      }

      id = R.id.thuesdayTextView;
      TextView thuesdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (thuesdayTextView == null) {
        break missingId;
      }

      id = R.id.thursdayLinearLayout;
      LinearLayout thursdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLinearLayout == null) {
        break missingId;
      }

      id = R.id.thursdayTextView;
      TextView thursdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayTextView == null) {
        break missingId;
      }

      // Checked before wednesdayLinearLayout, so if both are missing the message names
      // wednesdatTextView.
      id = R.id.wednesdatTextView;
      TextView wednesdatTextView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdatTextView == null) {
        break missingId;
      }

      id = R.id.wednesdayLinearLayout;
      LinearLayout wednesdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLinearLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass; a layout with another top-level
      // type throws ClassCastException instead of the missing-view error.
      return new WidgetDoctorDetailBinding((LinearLayout) rootView, addressLinearLayout,
          addressTextView, fridayLinearLayout, fridayTextView, mondayLinearLayout, mondayTextView,
          nameOfLocationTextView, nameTextView, openingHoursLinearLayout,
          phoneNumberContentLinearLayout, phoneNumberLinearLayout, saturdayLinearLayout,
          saturdayTextView, sundayLinearLayout, sundayTextView, thuesdayLinearLayout,
          thuesdayTextView, thursdayLinearLayout, thursdayTextView, wednesdatTextView,
          wednesdayLinearLayout);
    }
    // Turns the numeric ID back into its full resource name, of the form package:id/entry, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
