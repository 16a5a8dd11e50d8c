/*
 * Wraps the inflated widget_google_sign_in layout, a FrameLayout root, and exposes its one
 * required SignInButton as a final field. Both inflate overloads end in bind, and bind can also be
 * called on a view inflated elsewhere. bind either returns a complete binding or throws.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import cz.drasania.zdravivmobilu.R;

public final class WidgetGoogleSignInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SignInButton signInButton;

  /**
   * Private, so an instance is only ever built by bind, after the button lookup has succeeded.
   */
  private WidgetGoogleSignInBinding(@NonNull FrameLayout rootView,
      @NonNull SignInButton signInButton) {
    this.rootView = rootView;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGoogleSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGoogleSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can take layout params from it
    // without adding the view. Attaching happens just below, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_google_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGoogleSignInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.signInButton;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a root of another type throws
      // ClassCastException here.
      return new WidgetGoogleSignInBinding((FrameLayout) rootView, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
