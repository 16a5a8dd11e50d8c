/*
 * Holds typed references to the views of the widget_drug_for_interaction layout: its LinearLayout
 * root, the image views imgDelete and imgFood, and the text view txtName. Both inflate overloads
 * parse the layout and pass the root to bind, which finds each view by id and builds the holder.
 * bind also works on a root that was inflated elsewhere.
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

public final class WidgetDrugForInteractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgFood;

  @NonNull
  public final TextView txtName;

  private WidgetDrugForInteractionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView imgFood,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgFood = imgFood;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDrugForInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDrugForInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can fit layout params to it, while the layout's
    // own root is returned; attaching is done by hand below. Calling with attachToParent true and
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.widget_drug_for_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDrugForInteractionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    missingId: {
      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgFood;
      AppCompatImageView imgFood = ViewBindings.findChildViewById(rootView, id);
      if (imgFood == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new WidgetDrugForInteractionBinding((LinearLayout) rootView, imgDelete, imgFood,
          txtName);
    }
    // Example: if imgDelete and imgFood are found but txtName is not, id still holds R.id.txtName,
    // so the message ends with txtName's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
