package cz.jalmevel.et_kutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.camera.view.PreviewView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import cz.jalmevel.et_kutils.R;

/**
 * Holds the views of R.layout.camera_fragment; only bind creates instances.
 */
public final class CameraFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCameraFlip;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final ImageButton btnRight;

  @NonNull
  public final FloatingActionButton floatingButtonAccept;

  @NonNull
  public final FloatingActionButton floatingButtonAdd;

  @NonNull
  public final FloatingActionButton floatingButtonDelete;

  @NonNull
  public final FloatingActionButton floatingButtonTake;

  @NonNull
  public final ImageView imageViewPhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PreviewView viewFinder;

  private CameraFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnCameraFlip, @NonNull ImageButton btnCancel, @NonNull ImageButton btnFlash, @NonNull ImageButton btnLeft, @NonNull ImageButton btnRight, @NonNull FloatingActionButton floatingButtonAccept, @NonNull FloatingActionButton floatingButtonAdd, @NonNull FloatingActionButton floatingButtonDelete, @NonNull FloatingActionButton floatingButtonTake, @NonNull ImageView imageViewPhoto, @NonNull ProgressBar progressBar, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.btnCameraFlip = btnCameraFlip;
    this.btnCancel = btnCancel;
    this.btnFlash = btnFlash;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.floatingButtonAccept = floatingButtonAccept;
    this.floatingButtonAdd = floatingButtonAdd;
    this.floatingButtonDelete = floatingButtonDelete;
    this.floatingButtonTake = floatingButtonTake;
    this.imageViewPhoto = imageViewPhoto;
    this.progressBar = progressBar;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentBinding bind(@NonNull View rootView) {
    // Looks up the required child views in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnCameraFlip;
      ImageButton btnCameraFlip = ViewBindings.findChildViewById(rootView, R.id.btnCameraFlip);
      if (btnCameraFlip == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, R.id.btnFlash);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      ImageButton btnLeft = ViewBindings.findChildViewById(rootView, R.id.btnLeft);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageButton btnRight = ViewBindings.findChildViewById(rootView, R.id.btnRight);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.floatingButtonAccept;
      FloatingActionButton floatingButtonAccept = ViewBindings.findChildViewById(rootView, R.id.floatingButtonAccept);
      if (floatingButtonAccept == null) {
        break missingId;
      }

      id = R.id.floatingButtonAdd;
      FloatingActionButton floatingButtonAdd = ViewBindings.findChildViewById(rootView, R.id.floatingButtonAdd);
      if (floatingButtonAdd == null) {
        break missingId;
      }

      id = R.id.floatingButtonDelete;
      FloatingActionButton floatingButtonDelete = ViewBindings.findChildViewById(rootView, R.id.floatingButtonDelete);
      if (floatingButtonDelete == null) {
        break missingId;
      }

      id = R.id.floatingButtonTake;
      FloatingActionButton floatingButtonTake = ViewBindings.findChildViewById(rootView, R.id.floatingButtonTake);
      if (floatingButtonTake == null) {
        break missingId;
      }

      id = R.id.imageViewPhoto;
      ImageView imageViewPhoto = ViewBindings.findChildViewById(rootView, R.id.imageViewPhoto);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, R.id.viewFinder);
      if (viewFinder == null) {
        break missingId;
      }

      return new CameraFragmentBinding((FrameLayout) rootView, btnCameraFlip, btnCancel, btnFlash, btnLeft, btnRight, floatingButtonAccept, floatingButtonAdd, floatingButtonDelete, floatingButtonTake, imageViewPhoto, progressBar, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
