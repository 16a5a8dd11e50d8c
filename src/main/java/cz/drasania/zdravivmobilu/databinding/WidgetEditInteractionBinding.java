/*
 * Wraps the widget_edit_interaction layout, whose LinearLayout root holds a single
 * TextInputEditText, editText. inflate parses the layout and passes its root to bind. bind looks
 * up editText by id and throws NullPointerException with the id's resource name if it is absent.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cz.drasania.zdravivmobilu.R;

public final class WidgetEditInteractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  private WidgetEditInteractionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater fit layout params to it while still returning
    // the layout root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.widget_edit_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditInteractionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail below.
    int id;
    // With one view to find, id can only be R.id.editText when the error path below runs.
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new WidgetEditInteractionBinding((LinearLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
