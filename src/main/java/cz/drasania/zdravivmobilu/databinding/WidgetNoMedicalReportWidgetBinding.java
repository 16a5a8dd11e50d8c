/*
 * Binds widget_no_medical_report_widget, a LinearLayout root holding one required text view,
 * noNamesTextView. inflate builds the tree and passes it to bind. bind checks that this one child
 * exists before wrapping it, so a binding always carries both the root and the text view.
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

public final class WidgetNoMedicalReportWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noNamesTextView;

  /**
   * Only bind constructs this, after finding the text view.
   */
  private WidgetNoMedicalReportWidgetBinding(@NonNull LinearLayout rootView,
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
  public static WidgetNoMedicalReportWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNoMedicalReportWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the layout's top view; the optional addView then attaches
    // it and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_no_medical_report_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNoMedicalReportWidgetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // With a single child, the id at an early exit can only be R.id.noNamesTextView.
    missingId: {
      id = R.id.noNamesTextView;
      TextView noNamesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noNamesTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new WidgetNoMedicalReportWidgetBinding((LinearLayout) rootView, noNamesTextView);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
