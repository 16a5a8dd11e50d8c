/*
 * Binds the widget_photo_or_gallery layout: a title, a subtitle, an add-next button and five photo
 * areas, each of which gets its own LayoutPhotoBinding. inflate builds the layout and passes its
 * root to bind. bind walks the IDs in a fixed order, binding each photo area as soon as it is
 * found. It returns an instance only when every ID is present; otherwise it throws naming the
 * first missing one.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetPhotoOrGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like the other views; a layout without addNextButton cannot be bound.
   */
  @NonNull
  public final Button addNextButton;

  /**
   * The five photo areas are separate fields, numbered 0 to 4, rather than a collection, so code
   * that treats them as a sequence has to list all five.
   */
  @NonNull
  public final LayoutPhotoBinding photoLayout0;

  @NonNull
  public final LayoutPhotoBinding photoLayout1;

  @NonNull
  public final LayoutPhotoBinding photoLayout2;

  @NonNull
  public final LayoutPhotoBinding photoLayout3;

  @NonNull
  public final LayoutPhotoBinding photoLayout4;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Five parameters in a row share the type LayoutPhotoBinding, so passing them out of order would
   * compile and silently swap photo slots. The order must match the call at the end of bind.
   */
  private WidgetPhotoOrGalleryBinding(@NonNull LinearLayout rootView, @NonNull Button addNextButton,
      @NonNull LayoutPhotoBinding photoLayout0, @NonNull LayoutPhotoBinding photoLayout1,
      @NonNull LayoutPhotoBinding photoLayout2, @NonNull LayoutPhotoBinding photoLayout3,
      @NonNull LayoutPhotoBinding photoLayout4, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addNextButton = addNextButton;
    this.photoLayout0 = photoLayout0;
    this.photoLayout1 = photoLayout1;
    this.photoLayout2 = photoLayout2;
    this.photoLayout3 = photoLayout3;
    this.photoLayout4 = photoLayout4;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPhotoOrGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPhotoOrGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's own LinearLayout root.
    View root = inflater.inflate(R.layout.widget_photo_or_gallery, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPhotoOrGalleryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id holds the ID currently being looked up, so after a break it names the one that failed.
    missingId: {
      id = R.id.addNextButton;
      // A view with this ID that is not a Button makes the assignment throw ClassCastException.
      Button addNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addNextButton == null) {
        break missingId;
      }

      id = R.id.photoLayout0;
      View photoLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout0 == null) {
        break missingId;
      }
      // Each photo area is bound right after it is found. If photoLayout2 is missing, slots 0 and
      // 1 have already been bound when the failure is reported. Any exception from
      // LayoutPhotoBinding.bind passes through uncaught.
      LayoutPhotoBinding binding_photoLayout0 = LayoutPhotoBinding.bind(photoLayout0);

      id = R.id.photoLayout1;
      View photoLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout1 == null) {
        break missingId;
      }
      LayoutPhotoBinding binding_photoLayout1 = LayoutPhotoBinding.bind(photoLayout1);

      id = R.id.photoLayout2;
      View photoLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout2 == null) {
        break missingId;
      }
      LayoutPhotoBinding binding_photoLayout2 = LayoutPhotoBinding.bind(photoLayout2);

      id = R.id.photoLayout3;
      View photoLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout3 == null) {
        break missingId;
      }
      LayoutPhotoBinding binding_photoLayout3 = LayoutPhotoBinding.bind(photoLayout3);

      id = R.id.photoLayout4;
      View photoLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout4 == null) {
        break missingId;
      }
      LayoutPhotoBinding binding_photoLayout4 = LayoutPhotoBinding.bind(photoLayout4);

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is reached only after all eight lookups succeed. The root must be a LinearLayout, or
      // the cast throws.
      return new WidgetPhotoOrGalleryBinding((LinearLayout) rootView, addNextButton,
          binding_photoLayout0, binding_photoLayout1, binding_photoLayout2, binding_photoLayout3,
          binding_photoLayout4, subtitleTextView, titleTextView);
    }
    // Resolves the missing int into a name of the form package:id/entry, for example ending in
    // id/photoLayout3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
