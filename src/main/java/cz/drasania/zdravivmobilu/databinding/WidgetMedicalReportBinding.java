/*
 * Binds the widget_medical_report layout: a LinearLayout root with three required TextViews and
 * one AppCompatImageView, kept as final public fields. The inflate overloads inflate the layout
 * and hand its root to bind. bind can also take a root inflated elsewhere, for example a recycled
 * item view. bind resolves the four children by id in a fixed order and either returns a complete
 * binding or throws naming the first absent view.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetMedicalReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTimeTextView;

  /**
   * The field name editAppCompactImageView matches the id R.id.editAppCompactImageView looked up
   * in bind, so the two must change together.
   */
  @NonNull
  public final AppCompatImageView editAppCompactImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView noteTextView;

  /**
   * Private, so instances are created only by bind, after all four children were found.
   */
  private WidgetMedicalReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTimeTextView, @NonNull AppCompatImageView editAppCompactImageView,
      @NonNull TextView nameTextView, @NonNull TextView noteTextView) {
    this.rootView = rootView;
    this.dateTimeTextView = dateTimeTextView;
    this.editAppCompactImageView = editAppCompactImageView;
    this.nameTextView = nameTextView;
    this.noteTextView = noteTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMedicalReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root receives no LayoutParams from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMedicalReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root without attaching
    // it. The addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_medical_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMedicalReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run dateTimeTextView, editAppCompactImageView, nameTextView, noteTextView. A
    // miss breaks out at once with id set to that view. For example, if nameTextView and
    // noteTextView were both missing, the exception names nameTextView.
    missingId: {
      id = R.id.dateTimeTextView;
      TextView dateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.editAppCompactImageView;
      AppCompatImageView editAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (editAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout throws ClassCastException when the root has another
      // type, after all four children were already found.
      return new WidgetMedicalReportBinding((LinearLayout) rootView, dateTimeTextView,
          editAppCompactImageView, nameTextView, noteTextView);
    }
    // Reached only through a break. The resource name of the failed id makes the exception point
    // to the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
