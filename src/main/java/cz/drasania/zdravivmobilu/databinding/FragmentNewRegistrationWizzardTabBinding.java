/*
 * Wraps the fragment_new_registration_wizzard_tab layout, a FrameLayout root with a TabLayout and
 * a CustomViewPager, in a binding with typed final fields. inflate produces the view tree and
 * defers to bind. bind checks the tab strip first and then the pager before building the object.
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

import com.google.android.material.tabs.TabLayout;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.CustomViewPager;

public final class FragmentNewRegistrationWizzardTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private, so an instance exists only once bind has found both children.
   */
  private FragmentNewRegistrationWizzardTabBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewRegistrationWizzardTabBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewRegistrationWizzardTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout parameters apply while
    // leaving the view detached until the explicit addView.
    View root = inflater.inflate(R.layout.fragment_new_registration_wizzard_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewRegistrationWizzardTabBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentNewRegistrationWizzardTabBinding((FrameLayout) rootView, tabLayout,
          viewPager);
    }
    // getResourceName turns the int id into the package-qualified name. For example, it gives
    // package:id/viewPager when the tab strip was found and the pager was not. An id not in the
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
