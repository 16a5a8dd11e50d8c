/*
 * Wraps the photo pager layout's views: a counter text and a view pager under a frame root. Both
 * inflate overloads inflate the layout detached, add it to the parent only when asked, and hand
 * the root to bind. bind looks up each child by id and either builds the holder or throws, naming
 * the id it could not find.
 */
package cz.jalmevel.et_gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.viewpager.widget.ViewPager;
import cz.jalmevel.et_gallery.R;

/**
 * Holds the views of R.layout.fragment_photo_pager; only bind creates instances.
 */
public final class FragmentPhotoPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentPhotoPagerBinding(@NonNull FrameLayout rootView, @NonNull TextView counterTextView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.counterTextView = counterTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so bind gets the layout's own root; when attachToParent is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_photo_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPagerBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the id of the
    // view that was not found.
    missingId: {
      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, R.id.counterTextView);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPhotoPagerBinding((FrameLayout) rootView, counterTextView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
