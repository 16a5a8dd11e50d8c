/*
 * Binds the widget_insurence_payment_preview layout. Its LinearLayout root contains ten required
 * children: five LinearLayouts and five TextViews. Callers use inflate, which always routes
 * through bind, or call bind on an existing root. bind resolves each child by id in a fixed order
 * and builds the binding only when all ten are found. The fields are final and set once in the
 * private constructor, so a binding never changes which views it points to.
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

public final class WidgetInsurencePaymentPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout categoryLinearLayout;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final LinearLayout codeLinearLayout;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final LinearLayout dateFromLinearLayout;

  @NonNull
  public final TextView dateFromTextView;

  /**
   * Named dateToLayout, unlike the other LinearLayout fields. The field, the constructor parameter
   * and the id looked up in bind all use this same name.
   */
  @NonNull
  public final LinearLayout dateToLayout;

  @NonNull
  public final TextView dateToTextView;

  @NonNull
  public final LinearLayout nameLinearLayout;

  @NonNull
  public final TextView nameTextView;

  /**
   * Private. The argument order must match the call at the end of bind, where all eleven views are
   * passed positionally.
   */
  private WidgetInsurencePaymentPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryLinearLayout, @NonNull TextView categoryTextView,
      @NonNull LinearLayout codeLinearLayout, @NonNull TextView codeTextView,
      @NonNull LinearLayout dateFromLinearLayout, @NonNull TextView dateFromTextView,
      @NonNull LinearLayout dateToLayout, @NonNull TextView dateToTextView,
      @NonNull LinearLayout nameLinearLayout, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.categoryLinearLayout = categoryLinearLayout;
    this.categoryTextView = categoryTextView;
    this.codeLinearLayout = codeLinearLayout;
    this.codeTextView = codeTextView;
    this.dateFromLinearLayout = dateFromLinearLayout;
    this.dateFromTextView = dateFromTextView;
    this.dateToLayout = dateToLayout;
    this.dateToTextView = dateToTextView;
    this.nameLinearLayout = nameLinearLayout;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInsurencePaymentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInsurencePaymentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create fitting LayoutParams. Attaching is done
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_insurence_payment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInsurencePaymentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run from categoryLinearLayout to nameTextView and stop at the first null. On
    // success the block returns. Otherwise the break lands after it with id still naming the
    // failed view. For example, if codeLinearLayout and nameTextView were both missing, only
    // codeLinearLayout is reported.
    missingId: {
      id = R.id.categoryLinearLayout;
      LinearLayout categoryLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLinearLayout == null) {
        break missingId;
      }

      id = R.id.categoryTextView;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.codeLinearLayout;
      LinearLayout codeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLinearLayout == null) {
        break missingId;
      }

      id = R.id.codeTextView;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.dateFromLinearLayout;
      LinearLayout dateFromLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFromLinearLayout == null) {
        break missingId;
      }

      id = R.id.dateFromTextView;
      TextView dateFromTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateFromTextView == null) {
        break missingId;
      }

      // The id used here is R.id.dateToLayout, the same name the field carries. A change to that
      // id has to be matched in both places.
      id = R.id.dateToLayout;
      LinearLayout dateToLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateToLayout == null) {
        break missingId;
      }

      id = R.id.dateToTextView;
      TextView dateToTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateToTextView == null) {
        break missingId;
      }

      id = R.id.nameLinearLayout;
      LinearLayout nameLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLinearLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout unchecked, so a root of another type throws
      // ClassCastException after all ten children were found.
      return new WidgetInsurencePaymentPreviewBinding((LinearLayout) rootView,
          categoryLinearLayout, categoryTextView, codeLinearLayout, codeTextView,
          dateFromLinearLayout, dateFromTextView, dateToLayout, dateToTextView, nameLinearLayout,
          nameTextView);
    }
    // Only reached through a break: id holds the first missing child, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
