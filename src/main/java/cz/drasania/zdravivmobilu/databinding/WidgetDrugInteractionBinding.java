/*
 * Gives typed access to the views of the widget_drug_interaction layout: an arrow ImageView, the
 * LinearLayout textsContainer, the description text and the two name texts txtName1 and txtName2.
 * inflate parses the layout and calls bind, which resolves the five views in a fixed order and
 * fails on the first absent one. The returned holder keeps them, together with the root, in final
 * fields.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetDrugInteractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtName1;

  @NonNull
  public final TextView txtName2;

  private WidgetDrugInteractionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull LinearLayout textsContainer,
      @NonNull TextView txtDescription, @NonNull TextView txtName1, @NonNull TextView txtName2) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.textsContainer = textsContainer;
    this.txtDescription = txtDescription;
    this.txtName1 = txtName1;
    this.txtName2 = txtName2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDrugInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params by a container; the
    // caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDrugInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. It gets false so it returns the layout root
    // itself, and the root is added to parent afterwards only when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.widget_drug_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDrugInteractionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // Lookups run in field order, so when several views are missing the error names the earliest.
    // For example, arrowImageView is reported even if txtName2 is also absent.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      LinearLayout textsContainer = ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtName1;
      TextView txtName1 = ViewBindings.findChildViewById(rootView, id);
      if (txtName1 == null) {
        break missingId;
      }

      id = R.id.txtName2;
      TextView txtName2 = ViewBindings.findChildViewById(rootView, id);
      if (txtName2 == null) {
        break missingId;
      }

      // Every lookup succeeded at this point; the cast still needs the layout root to be a
      // LinearLayout.
      return new WidgetDrugInteractionBinding((LinearLayout) rootView, arrowImageView,
          textsContainer, txtDescription, txtName1, txtName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
