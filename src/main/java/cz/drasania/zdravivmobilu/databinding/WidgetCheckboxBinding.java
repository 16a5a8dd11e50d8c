/*
 * Binds the widget_checkbox layout: a LinearLayout root holding an arrow image, two inner
 * LinearLayouts and a title text. Either inflate overload builds the tree and hands it to bind,
 * which finds the four children by ID in a fixed order and throws, naming the first that is
 * absent. After construction the fields only point at views; nothing here changes their content.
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

/**
 * A view binding class for the layout file {@code widget_checkbox.xml}.
 */
public final class WidgetCheckboxBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type throws
   * ClassCastException once all lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowAppCompactImageView;

  @NonNull
  public final LinearLayout checkBoxLinearLayout;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTextView;

  private WidgetCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowAppCompactImageView,
      @NonNull LinearLayout checkBoxLinearLayout, @NonNull LinearLayout titleLinearLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowAppCompactImageView = arrowAppCompactImageView;
    this.checkBoxLinearLayout = checkBoxLinearLayout;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCheckboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below and the first null breaks out; id keeps that lookup's ID, so
    // with checkBoxLinearLayout missing the error names it even if titleLinearLayout is also
    // absent.
    missingId: {
      id = R.id.arrowAppCompactImageView;
      AppCompatImageView arrowAppCompactImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowAppCompactImageView == null) {
        break missingId;
      }

      id = R.id.checkBoxLinearLayout;
      LinearLayout checkBoxLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WidgetCheckboxBinding((LinearLayout) rootView, arrowAppCompactImageView,
          checkBoxLinearLayout, titleLinearLayout, titleTextView);
    }
    // getResourceName turns the numeric ID into a package:id/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
