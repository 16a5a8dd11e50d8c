/*
 * Wraps the fragment_cpzp_webview layout, whose root is a FrameLayout, and resolves the frame and
 * progress bar inside it by id. Callers get it from one of the inflate overloads or from bind on
 * an already inflated view. Every path ends in bind, so the same lookup and the same missing-view
 * error apply.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * Holds the views of R.layout.fragment_cpzp_webview: the frame the WebView is added to and its progress bar.
 */
public final class FragmentCpzpWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutForWebVIew;

  @NonNull
  public final ProgressBar progressbar;

  private FragmentCpzpWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayoutForWebVIew,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.frameLayoutForWebVIew = frameLayoutForWebVIew;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCpzpWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCpzpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cpzp_webview, parent, false);
    // The view is added to parent only after inflating it unattached, so root stays the layout
    // root passed to bind. A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCpzpWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayoutForWebVIew;
      FrameLayout frameLayoutForWebVIew = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutForWebVIew == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new FragmentCpzpWebviewBinding((FrameLayout) rootView, frameLayoutForWebVIew, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
