/*
 * Exposes the fragment_pin layout as typed references: a LinearLayout root, three buttons (cancel,
 * ok and system-auth), a PIN TextInputEditText with a TextInputLayout, and a fingerprint area made
 * of a LinearLayout, an ImageView and a TextView. inflate builds the tree and passes it to bind,
 * which is the only caller of the private constructor. bind walks the eight ids in a fixed order
 * and stops at the first one not found, so a binding is created only when every child exists.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.drasania.zdravivmobilu.R;

public final class FragmentPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final LinearLayout fingerprintLayout;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final AppCompatButton okButton;

  /**
   * The edit text and its TextInputLayout are held as two references, each looked up by its own id
   * and each required.
   */
  @NonNull
  public final TextInputEditText pinTextInputEditText;

  @NonNull
  public final TextInputLayout pinTextInputLayout;

  @NonNull
  public final AppCompatButton systemAuthButton;

  /**
   * Every argument is taken as non-null, and bind guarantees that by checking each lookup before
   * calling.
   */
  private FragmentPinBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull ImageView fingerprintIcon,
      @NonNull LinearLayout fingerprintLayout, @NonNull TextView fingerprintStatus,
      @NonNull AppCompatButton okButton, @NonNull TextInputEditText pinTextInputEditText,
      @NonNull TextInputLayout pinTextInputLayout, @NonNull AppCompatButton systemAuthButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintLayout = fingerprintLayout;
    this.fingerprintStatus = fingerprintStatus;
    this.okButton = okButton;
    this.pinTextInputEditText = pinTextInputEditText;
    this.pinTextInputLayout = pinTextInputLayout;
    this.systemAuthButton = systemAuthButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
      if (cancelButton == null) {
        break missingId;
      }

      // The R.id names fingerprint_icon and fingerprint_status are snake_case while their fields
      // are camelCase. The lookup and the reported name follow the R.id spelling.
      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, R.id.fingerprint_icon);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.fingerprintLayout;
      LinearLayout fingerprintLayout = ViewBindings.findChildViewById(rootView, R.id.fingerprintLayout);
      if (fingerprintLayout == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, R.id.fingerprint_status);
      if (fingerprintStatus == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, R.id.okButton);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pinTextInputEditText;
      TextInputEditText pinTextInputEditText = ViewBindings.findChildViewById(rootView,
          R.id.pinTextInputEditText);
      if (pinTextInputEditText == null) {
        break missingId;
      }

      id = R.id.pinTextInputLayout;
      TextInputLayout pinTextInputLayout = ViewBindings.findChildViewById(rootView,
          R.id.pinTextInputLayout);
      if (pinTextInputLayout == null) {
        break missingId;
      }

      id = R.id.systemAuthButton;
      AppCompatButton systemAuthButton = ViewBindings.findChildViewById(rootView,
          R.id.systemAuthButton);
      if (systemAuthButton == null) {
        break missingId;
      }

      return new FragmentPinBinding((LinearLayout) rootView, cancelButton, fingerprintIcon,
          fingerprintLayout, fingerprintStatus, okButton, pinTextInputEditText, pinTextInputLayout,
          systemAuthButton);
    }
    // If only cancelButton and fingerprint_icon were found, for example, id is
    // R.id.fingerprintLayout here and the message ends in id/fingerprintLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
