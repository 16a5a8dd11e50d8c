/*
 * Binds the my_dynamic_base_fragment layout, using ids and layout resources from
 * cz.jalmevel.et_kutils.R: a CoordinatorLayout root containing a FrameLayout, a RecyclerView and a
 * ProgressBar. containerCoordinatorLayout is the root itself, so it and getRoot return the same
 * object. The inflate overloads create the tree and pass it to bind. bind casts the root, resolves
 * the three children in order and returns a holder of final fields.
 */
package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.jalmevel.et_kutils.R;

public final class MyDynamicBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout containerCoordinatorLayout;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final RecyclerView fragmentDynamicBaseRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private MyDynamicBaseFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout containerCoordinatorLayout, @NonNull FrameLayout flLoading,
      @NonNull RecyclerView fragmentDynamicBaseRecyclerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.containerCoordinatorLayout = containerCoordinatorLayout;
    this.flLoading = flLoading;
    this.fragmentDynamicBaseRecyclerView = fragmentDynamicBaseRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDynamicBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDynamicBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout parameters; the root
    // is added only by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.my_dynamic_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDynamicBaseFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any child is checked, and no missing-view message is produced.
      CoordinatorLayout containerCoordinatorLayout = (CoordinatorLayout) rootView;

      // The resource id is fl_loading while the field is flLoading, so a search for the field name
      // will not find the matching id in the layout.
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.fragmentDynamicBaseRecyclerView;
      RecyclerView fragmentDynamicBaseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDynamicBaseRecyclerView == null) {
        break missingId;
      }

      // Reached only after the FrameLayout and RecyclerView are found. If just the progress bar is
      // missing, id holds R.id.progressBar at the break; an earlier missing view would stop the
      // block first and hide this one.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new MyDynamicBaseFragmentBinding((CoordinatorLayout) rootView,
          containerCoordinatorLayout, flLoading, fragmentDynamicBaseRecyclerView, progressBar);
    }
    // Reports, e.g., cz.drasania.zdravivmobilu:id/fl_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
