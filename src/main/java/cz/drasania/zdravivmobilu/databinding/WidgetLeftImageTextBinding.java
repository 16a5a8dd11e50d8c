/*
 * Binds the widget_left_image_text layout: a LinearLayout root with one ImageView and two
 * TextViews, all required. inflate creates the view tree and delegates to bind. bind looks each
 * child up by id and either builds the binding or throws with the name of the first missing one.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetLeftImageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so callers obtain instances only through bind or inflate.
   */
  private WidgetLeftImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView leftTextView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.leftTextView = leftTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLeftImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLeftImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater derive LayoutParams for the root while attachToRoot is false.
    // The root is added afterwards, and that step needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_left_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLeftImageTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups go imageView, leftTextView, textView. Any null breaks out with id set to that
    // view, so only the first missing one is reported. If all are found, the return inside the
    // block runs.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout throws ClassCastException if the root has another type.
      return new WidgetLeftImageTextBinding((LinearLayout) rootView, imageView, leftTextView,
          textView);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
