/*
 * Binds widget_no_vacciation, whose LinearLayout root must contain a text view with id
 * noNamesTextView. That is the same id that WidgetNoMedicalReportWidgetBinding uses in another
 * layout. inflate creates the tree and bind checks that child, so a returned binding always has
 * both references set.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetNoVacciationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noNamesTextView;

  /**
   * Private so that an instance only exists after bind found the text view.
   */
  private WidgetNoVacciationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noNamesTextView) {
    this.rootView = rootView;
    this.noNamesTextView = noNamesTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNoVacciationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNoVacciationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so root is the layout's own top view; attaching with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.widget_no_vacciation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNoVacciationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Only one lookup, so a failure always reports R.id.noNamesTextView.
    missingId: {
      id = R.id.noNamesTextView;
      TextView noNamesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noNamesTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new WidgetNoVacciationBinding((LinearLayout) rootView, noNamesTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
