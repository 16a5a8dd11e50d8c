/*
 * Gives typed access to the fragment_new_client_registration_wizzard_tab layout: a FrameLayout
 * root holding two image buttons, a TabLayout and a CustomViewPager. Creation runs through bind,
 * either directly on an existing view or via an inflate overload that first inflates the layout
 * resource. bind returns a binding only when all four children are present. A missing child ends
 * in a NullPointerException whose message carries that child's resource name.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import cz.drasania.zdravivmobilu.R;
import cz.drasania.zdravivmobilu.view.CustomViewPager;

public final class FragmentNewClientRegistrationWizzardTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as AppCompatImageButton while rightButton is a plain ImageButton. The view under this
   * id must be at least that subtype, or the assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton leftButton;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  private FragmentNewClientRegistrationWizzardTabBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton leftButton, @NonNull ImageButton rightButton,
      @NonNull TabLayout tabLayout, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewClientRegistrationWizzardTabBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewClientRegistrationWizzardTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so the inflater returns the layout root itself rather
    // than the parent. Attaching, if asked for, is done separately.
    View root = inflater.inflate(R.layout.fragment_new_client_registration_wizzard_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewClientRegistrationWizzardTabBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.leftButton;
      AppCompatImageButton leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);
      if (rightButton == null) {
        break missingId;
      }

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

      // Reached only after all four lookups returned non-null. The root cast requires the layout's
      // top element to be a FrameLayout.
      return new FragmentNewClientRegistrationWizzardTabBinding((FrameLayout) rootView, leftButton,
          rightButton, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
