/*
 * Inflates or wraps the activity_base layout and finds its two required child views by id, handing
 * them out as final fields next to the root. Both inflate overloads end in bind. bind looks up the
 * toolbar first and then the container, and throws as soon as one is absent, so a returned object
 * always has every field set.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * Holds the views of R.layout.activity_base: the toolbar set as the action bar and the fragment container.
 */
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout container;

  private ActivityBaseBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than parent, and bind needs that root. Parent still supplies the root's layout params. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // The id variable records the last id tried, so after a break the message names the first view
    // not found, e.g. cz.drasania.zdravivmobilu:id/toolbar if the toolbar is absent.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityBaseBinding((LinearLayout) rootView, toolbar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
