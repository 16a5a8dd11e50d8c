/*
 * Binds the widget_bank_account layout: a LinearLayout root with two TextViews, two
 * AppCompatImageViews and a nested LinearLayout, each exposed as a public final field. The inflate
 * overloads create the tree and delegate to bind. bind checks all five children before building
 * the holder. Callers read and change these views through the fields but cannot replace them,
 * since nothing reassigns them after construction.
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

public final class WidgetBankAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bankAccountTextView;

  @NonNull
  public final AppCompatImageView deleteImageView;

  @NonNull
  public final AppCompatImageView editImageView;

  @NonNull
  public final TextView generalTextView;

  @NonNull
  public final LinearLayout transactionDateLinearLayout;

  private WidgetBankAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bankAccountTextView, @NonNull AppCompatImageView deleteImageView,
      @NonNull AppCompatImageView editImageView, @NonNull TextView generalTextView,
      @NonNull LinearLayout transactionDateLinearLayout) {
    this.rootView = rootView;
    this.bankAccountTextView = bankAccountTextView;
    this.deleteImageView = deleteImageView;
    this.editImageView = editImageView;
    this.generalTextView = generalTextView;
    this.transactionDateLinearLayout = transactionDateLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation; attaching is done by the
    // addView below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBankAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The five lookups run in the same order as the fields. A tree lacking only
    // transactionDateLinearLayout passes four checks and then reports that id. A tree lacking both
    // bankAccountTextView and generalTextView reports only bankAccountTextView, because the first
    // failed check ends the block.
    missingId: {
      id = R.id.bankAccountTextView;
      TextView bankAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountTextView == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      AppCompatImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.editImageView;
      AppCompatImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.generalTextView;
      TextView generalTextView = ViewBindings.findChildViewById(rootView, id);
      if (generalTextView == null) {
        break missingId;
      }

      id = R.id.transactionDateLinearLayout;
      // The view found under this id is typed at this assignment, so a view of another type with
      // this id fails with ClassCastException rather than the missing-view message.
      LinearLayout transactionDateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionDateLinearLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup succeeds, so a wrong root
      // type shows up here as ClassCastException.
      return new WidgetBankAccountBinding((LinearLayout) rootView, bankAccountTextView,
          deleteImageView, editImageView, generalTextView, transactionDateLinearLayout);
    }
    // Reports, e.g., cz.drasania.zdravivmobilu:id/generalTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
