/*
 * Holds typed references to the views of the widget_pharmacy_detail layout: a name, an address,
 * phone and web rows, opening hours for each day and for holidays, and a no-hours text. A caller
 * gets an instance in one of two ways: inflate builds the layout from resources and passes its
 * root to bind, or the caller runs bind on a root view that already exists. bind looks up each
 * required ID once, in a fixed order. It builds the object only when every lookup succeeds;
 * otherwise it throws, naming the first missing ID. All fields are final, so an instance stays
 * tied to the one view tree it was bound to.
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

/**
 * Implementing ViewBinding lets generic code reach the top view through getRoot. Only bind calls
 * the private constructor, so every public field here refers to a view that was actually found.
 */
public final class WidgetPharmacyDetailBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and reached only through getRoot. bind never looks it up
   * by ID; it receives it from the caller.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Most rows come as a LinearLayout and a TextView named for the same row, for example
   * addressLinearLayout with addressTextView. Both are required; a layout that lacks either one
   * fails in bind.
   */
  @NonNull
  public final LinearLayout addressLinearLayout;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final LinearLayout fridayLinearLayout;

  @NonNull
  public final TextView fridayTextView;

  @NonNull
  public final LinearLayout holidaysLinearLayout;

  @NonNull
  public final TextView holidaysTextView;

  @NonNull
  public final LinearLayout mondayLinearLayout;

  @NonNull
  public final TextView mondayTextView;

  /**
   * Unlike the paired rows, nameTextView has no matching LinearLayout field.
   */
  @NonNull
  public final TextView nameTextView;

  /**
   * Has no matching container field; bind still requires it, even though the name suggests it is
   * for the case with no hours.
   */
  @NonNull
  public final TextView noHoursTextView;

  @NonNull
  public final LinearLayout openingHoursLinearLayout;

  /**
   * The phone row exposes two LinearLayouts and no TextView. Any phone text therefore has to be
   * set or found through these containers, not through a field of this class.
   */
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
   * These names match the R.id names used in bind exactly, spelling included, for example
   * thuesdayTextView and wednesdatTextView.
   */
  @NonNull
  public final LinearLayout thuesdayLinearLayout;

  @NonNull
  public final TextView thuesdayTextView;

  @NonNull
  public final LinearLayout thursdayLinearLayout;

  @NonNull
  public final TextView thursdayTextView;

  @NonNull
  public final LinearLayout webLinearLayout;

  @NonNull
  public final TextView webTextView;

  @NonNull
  public final TextView wednesdatTextView;

  @NonNull
  public final LinearLayout wednesdayLinearLayout;

  /**
   * The parameter order must line up with the argument list at the end of bind. Many neighbouring
   * parameters share a type, so a swapped pair would still compile and would wire the wrong view
   * to a field.
   */
  private WidgetPharmacyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLinearLayout, @NonNull TextView addressTextView,
      @NonNull LinearLayout fridayLinearLayout, @NonNull TextView fridayTextView,
      @NonNull LinearLayout holidaysLinearLayout, @NonNull TextView holidaysTextView,
      @NonNull LinearLayout mondayLinearLayout, @NonNull TextView mondayTextView,
      @NonNull TextView nameTextView, @NonNull TextView noHoursTextView,
      @NonNull LinearLayout openingHoursLinearLayout,
      @NonNull LinearLayout phoneNumberContentLinearLayout,
      @NonNull LinearLayout phoneNumberLinearLayout, @NonNull LinearLayout saturdayLinearLayout,
      @NonNull TextView saturdayTextView, @NonNull LinearLayout sundayLinearLayout,
      @NonNull TextView sundayTextView, @NonNull LinearLayout thuesdayLinearLayout,
      @NonNull TextView thuesdayTextView, @NonNull LinearLayout thursdayLinearLayout,
      @NonNull TextView thursdayTextView, @NonNull LinearLayout webLinearLayout,
      @NonNull TextView webTextView, @NonNull TextView wednesdatTextView,
      @NonNull LinearLayout wednesdayLinearLayout) {
    this.rootView = rootView;
    this.addressLinearLayout = addressLinearLayout;
    this.addressTextView = addressTextView;
    this.fridayLinearLayout = fridayLinearLayout;
    this.fridayTextView = fridayTextView;
    this.holidaysLinearLayout = holidaysLinearLayout;
    this.holidaysTextView = holidaysTextView;
    this.mondayLinearLayout = mondayLinearLayout;
    this.mondayTextView = mondayTextView;
    this.nameTextView = nameTextView;
    this.noHoursTextView = noHoursTextView;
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
    this.webLinearLayout = webLinearLayout;
    this.webTextView = webTextView;
    this.wednesdatTextView = wednesdatTextView;
    this.wednesdayLinearLayout = wednesdayLinearLayout;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is attached nowhere.
   * The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static WidgetPharmacyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so that the root's layout parameters are built for that
   * container type. Attaching is a separate step, controlled by attachToParent.
   */
  @NonNull
  public static WidgetPharmacyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the call returns the layout's own top
    // view rather than parent. bind depends on this, because it casts that view to LinearLayout.
    View root = inflater.inflate(R.layout.widget_pharmacy_detail, parent, false);
    // When attachToParent is true, parent must be non-null; addView then appends root as the last
    // child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains every required ID, not only on a view that inflate
   * produced.
   */
  @NonNull
  public static WidgetPharmacyDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block gives every failure a single exit. Each step sets id before its lookup, so
    // after a break id still holds the ID that was not found, and the code after the block turns
    // it into the error.
    missingId: {
      // The order of lookups decides which ID is reported. If both addressLinearLayout and
      // nameTextView are absent, the break happens here and nameTextView is never looked up.
      id = R.id.addressLinearLayout;
      // The target type comes from the variable. A null result means no view with this ID exists
      // below rootView, while a view with this ID but of another type fails the assignment with
      // ClassCastException.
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

      id = R.id.holidaysLinearLayout;
      LinearLayout holidaysLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (holidaysLinearLayout == null) {
        break missingId;
      }

      id = R.id.holidaysTextView;
      TextView holidaysTextView = ViewBindings.findChildViewById(rootView, id);
      if (holidaysTextView == null) {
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

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noHoursTextView;
      TextView noHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (noHoursTextView == null) {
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

      id = R.id.webLinearLayout;
      LinearLayout webLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLinearLayout == null) {
        break missingId;
      }

      id = R.id.webTextView;
      TextView webTextView = ViewBindings.findChildViewById(rootView, id);
      if (webTextView == null) {
        break missingId;
      }

      id = R.id.wednesdatTextView;
      TextView wednesdatTextView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdatTextView == null) {
        break missingId;
      }

      // This is the last of the 25 lookups; reaching the return below means every child view was
      // found.
      id = R.id.wednesdayLinearLayout;
      LinearLayout wednesdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLinearLayout == null) {
        break missingId;
      }

      // rootView is cast, not searched for. If the root is not a LinearLayout, this throws
      // ClassCastException even though all lookups succeeded.
      return new WidgetPharmacyDetailBinding((LinearLayout) rootView, addressLinearLayout,
          addressTextView, fridayLinearLayout, fridayTextView, holidaysLinearLayout,
          holidaysTextView, mondayLinearLayout, mondayTextView, nameTextView, noHoursTextView,
          openingHoursLinearLayout, phoneNumberContentLinearLayout, phoneNumberLinearLayout,
          saturdayLinearLayout, saturdayTextView, sundayLinearLayout, sundayTextView,
          thuesdayLinearLayout, thuesdayTextView, thursdayLinearLayout, thursdayTextView,
          webLinearLayout, webTextView, wednesdatTextView, wednesdayLinearLayout);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/entry, for example ending in id/webTextView, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
