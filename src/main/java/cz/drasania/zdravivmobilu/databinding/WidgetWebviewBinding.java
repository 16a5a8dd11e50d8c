/*
 * Binds a layout made only of a WebView, so the root and the webview field are the same object.
 * The inflate overloads produce that view and pass it to bind, which performs no child lookup: it
 * checks the root for null and casts it.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.drasania.zdravivmobilu.R;

public final class WidgetWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private WidgetWebviewBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWebviewBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a binding whose root and
    // webview are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a WebView; the root itself is the only view
    // this binding needs.
    WebView webview = (WebView) rootView;
    return new WidgetWebviewBinding((WebView) rootView, webview);
  }
}
