/*
 * Maps the fragment_set_pin layout onto typed fields: a LinearLayout root, four AppCompatButtons
 * (cancel, fingerprint, gestigure and ok) and two PIN entries, each a TextInputEditText plus a
 * TextInputLayout. Both inflate overloads create the view tree from the layout resource and end in
 * bind, so every path to an instance passes the same eight presence checks. bind tries the ids in
 * a fixed order, and the first absent one decides the error message. Only a fully resolved tree
 * reaches the private constructor.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;

public final class FragmentSetPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton fingerprintButton;

  @NonNull
  public final AppCompatButton gestigureButton;

  @NonNull
  public final AppCompatButton okButton;

  /**
   * pin1 and pin2 are separate input pairs with distinct ids, and the binding itself does not
   * relate their contents.
   */
  @NonNull
  public final TextInputEditText pin1TextInputEditText;

  @NonNull
  public final TextInputLayout pin1TextInputLayout;

  @NonNull
  public final TextInputEditText pin2TextInputEditText;

  @NonNull
  public final TextInputLayout pin2TextInputLayout;

  /**
   * Private and reached only from bind, so the final references are fixed for the binding's
   * lifetime.
   */
  private FragmentSetPinBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton fingerprintButton,
      @NonNull AppCompatButton gestigureButton, @NonNull AppCompatButton okButton,
      @NonNull TextInputEditText pin1TextInputEditText, @NonNull TextInputLayout pin1TextInputLayout,
      @NonNull TextInputEditText pin2TextInputEditText, @NonNull TextInputLayout pin2TextInputLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.fingerprintButton = fingerprintButton;
    this.gestigureButton = gestigureButton;
    this.okButton = okButton;
    this.pin1TextInputEditText = pin1TextInputEditText;
    this.pin1TextInputLayout = pin1TextInputLayout;
    this.pin2TextInputEditText = pin2TextInputEditText;
    this.pin2TextInputLayout = pin2TextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the second overload never reaches
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root, which bind later
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_set_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPinBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.cancelButton;
      // Each step stores the id first and only then looks it up, so a break always leaves id
      // naming the view just searched for.
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fingerprintButton;
      AppCompatButton fingerprintButton = ViewBindings.findChildViewById(rootView,
          R.id.fingerprintButton);
      if (fingerprintButton == null) {
        break missingId;
      }

      id = R.id.gestigureButton;
      AppCompatButton gestigureButton = ViewBindings.findChildViewById(rootView,
          R.id.gestigureButton);
      if (gestigureButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, R.id.okButton);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pin1TextInputEditText;
      TextInputEditText pin1TextInputEditText = ViewBindings.findChildViewById(rootView,
          R.id.pin1TextInputEditText);
      if (pin1TextInputEditText == null) {
        break missingId;
      }

      id = R.id.pin1TextInputLayout;
      TextInputLayout pin1TextInputLayout = ViewBindings.findChildViewById(rootView,
          R.id.pin1TextInputLayout);
      if (pin1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.pin2TextInputEditText;
      TextInputEditText pin2TextInputEditText = ViewBindings.findChildViewById(rootView,
          R.id.pin2TextInputEditText);
      if (pin2TextInputEditText == null) {
        break missingId;
      }

      id = R.id.pin2TextInputLayout;
      TextInputLayout pin2TextInputLayout = ViewBindings.findChildViewById(rootView,
          R.id.pin2TextInputLayout);
      if (pin2TextInputLayout == null) {
        break missingId;
      }

      // All eight lookups passed. The root cast throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new FragmentSetPinBinding((LinearLayout) rootView, cancelButton, fingerprintButton,
          gestigureButton, okButton, pin1TextInputEditText, pin1TextInputLayout,
          pin2TextInputEditText, pin2TextInputLayout);
    }
    // For example, with the first six views present and pin2TextInputEditText absent, id is
    // R.id.pin2TextInputEditText and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
