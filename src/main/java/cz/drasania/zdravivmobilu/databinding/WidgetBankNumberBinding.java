/*
 * Binds the widget_bank_number layout: a LinearLayout root holding three GoEditText fields. The
 * root is exposed twice, through getRoot and through contentLinearLayout, because bind assigns the
 * root itself to that field instead of looking up a child. The inflate overloads build the tree
 * and call bind, which checks the edit texts one by one and returns a holder of final fields.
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

import cz.drasania.zdravivmobilu.GoEditText;
import cz.drasania.zdravivmobilu.R;

public final class WidgetBankNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GoEditText bankCodeExitText;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final GoEditText numberEditText;

  @NonNull
  public final GoEditText prefixNumberEditText;

  private WidgetBankNumberBinding(@NonNull LinearLayout rootView,
      @NonNull GoEditText bankCodeExitText, @NonNull LinearLayout contentLinearLayout,
      @NonNull GoEditText numberEditText, @NonNull GoEditText prefixNumberEditText) {
    this.rootView = rootView;
    this.bankCodeExitText = bankCodeExitText;
    this.contentLinearLayout = contentLinearLayout;
    this.numberEditText = numberEditText;
    this.prefixNumberEditText = prefixNumberEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBankNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBankNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attachToParent true then adds the root through
    // addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_bank_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBankNumberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Steps run as bankCodeExitText lookup, root cast, numberEditText lookup, then
    // prefixNumberEditText lookup. If only prefixNumberEditText is absent, id ends as
    // R.id.prefixNumberEditText, and that view is the one reported.
    missingId: {
      id = R.id.bankCodeExitText;
      GoEditText bankCodeExitText = ViewBindings.findChildViewById(rootView, id);
      if (bankCodeExitText == null) {
        break missingId;
      }

      // No lookup is made for this field: it is the root cast to LinearLayout. A root of another
      // type therefore throws ClassCastException right after bankCodeExitText is found, before the
      // two remaining edit texts are checked.
      LinearLayout contentLinearLayout = (LinearLayout) rootView;

      id = R.id.numberEditText;
      GoEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.prefixNumberEditText;
      GoEditText prefixNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (prefixNumberEditText == null) {
        break missingId;
      }

      return new WidgetBankNumberBinding((LinearLayout) rootView, bankCodeExitText,
          contentLinearLayout, numberEditText, prefixNumberEditText);
    }
    // Reports, e.g., cz.drasania.zdravivmobilu:id/prefixNumberEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
