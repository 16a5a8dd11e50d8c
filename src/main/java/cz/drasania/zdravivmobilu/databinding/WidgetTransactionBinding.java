/*
 * Binds a transaction layout with a LinearLayout root that contains seven LinearLayout containers,
 * each paired with a TextView: balance, description, expiration date, points, price draw,
 * transaction date and type. Callers get an instance from inflate or bind and then use the
 * fourteen final view fields directly. Each container can be addressed separately from the
 * TextView that holds its text. bind resolves every id before construction, so a constructed
 * instance never holds a null view.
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

/**
 * Instances exist only through bind; no view here is optional, so a layout variant without one of
 * these rows cannot be bound.
 */
public final class WidgetTransactionBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, which lets callers add or measure the root without
   * a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout balanceLinearLayout;

  @NonNull
  public final TextView balanceTextView;

  @NonNull
  public final LinearLayout descriptionLinearLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout expirationDateLinearLayout;

  @NonNull
  public final TextView expirationDateTextView;

  @NonNull
  public final LinearLayout pointsLinearLayout;

  @NonNull
  public final TextView pointsTextView;

  @NonNull
  public final LinearLayout priceDrawLinearLayout;

  @NonNull
  public final TextView priceDrawTextView;

  @NonNull
  public final LinearLayout transactionDateLinearLayout;

  @NonNull
  public final TextView transactionDateTextView;

  @NonNull
  public final LinearLayout typeLinearLayout;

  @NonNull
  public final TextView typeTextView;

  /**
   * Parameter order matches the field order and the lookup order in bind. Seven pairs share the
   * types LinearLayout and TextView, so swapping two same-typed arguments would still compile but
   * wire the wrong views.
   */
  private WidgetTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout balanceLinearLayout, @NonNull TextView balanceTextView,
      @NonNull LinearLayout descriptionLinearLayout, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout expirationDateLinearLayout, @NonNull TextView expirationDateTextView,
      @NonNull LinearLayout pointsLinearLayout, @NonNull TextView pointsTextView,
      @NonNull LinearLayout priceDrawLinearLayout, @NonNull TextView priceDrawTextView,
      @NonNull LinearLayout transactionDateLinearLayout,
      @NonNull TextView transactionDateTextView, @NonNull LinearLayout typeLinearLayout,
      @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.balanceLinearLayout = balanceLinearLayout;
    this.balanceTextView = balanceTextView;
    this.descriptionLinearLayout = descriptionLinearLayout;
    this.descriptionTextView = descriptionTextView;
    this.expirationDateLinearLayout = expirationDateLinearLayout;
    this.expirationDateTextView = expirationDateTextView;
    this.pointsLinearLayout = pointsLinearLayout;
    this.pointsTextView = pointsTextView;
    this.priceDrawLinearLayout = priceDrawLinearLayout;
    this.priceDrawTextView = priceDrawTextView;
    this.transactionDateLinearLayout = transactionDateLinearLayout;
    this.transactionDateTextView = transactionDateTextView;
    this.typeLinearLayout = typeLinearLayout;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, leaving layout params for the caller or for a
   * later addView to supply.
   */
  @NonNull
  public static WidgetTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static WidgetTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that the returned view is the layout root; attaching
    // happens by hand just below.
    View root = inflater.inflate(R.layout.widget_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fourteen ids one after another under rootView, each container before its TextView.
   * The first absent id stops the search, so only that one is named even when later ones are also
   * missing.
   */
  @NonNull
  public static WidgetTransactionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The label lets any failed lookup jump straight to the error path below without nested ifs;
    // the return at the end of the block is the only successful exit.
    missingId: {
      id = R.id.balanceLinearLayout;
      // findChildViewById only searches children of rootView, so an id carried by the root itself
      // would not be matched.
      LinearLayout balanceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLinearLayout == null) {
        break missingId;
      }

      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.descriptionLinearLayout;
      LinearLayout descriptionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLinearLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.expirationDateLinearLayout;
      LinearLayout expirationDateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLinearLayout == null) {
        break missingId;
      }

      id = R.id.expirationDateTextView;
      TextView expirationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextView == null) {
        break missingId;
      }

      id = R.id.pointsLinearLayout;
      LinearLayout pointsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLinearLayout == null) {
        break missingId;
      }

      id = R.id.pointsTextView;
      TextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.priceDrawLinearLayout;
      LinearLayout priceDrawLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceDrawLinearLayout == null) {
        break missingId;
      }

      id = R.id.priceDrawTextView;
      TextView priceDrawTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceDrawTextView == null) {
        break missingId;
      }

      id = R.id.transactionDateLinearLayout;
      LinearLayout transactionDateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionDateLinearLayout == null) {
        break missingId;
      }

      id = R.id.transactionDateTextView;
      TextView transactionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (transactionDateTextView == null) {
        break missingId;
      }

      id = R.id.typeLinearLayout;
      LinearLayout typeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLinearLayout == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // after all fourteen lookups have already succeeded.
      return new WidgetTransactionBinding((LinearLayout) rootView, balanceLinearLayout,
          balanceTextView, descriptionLinearLayout, descriptionTextView, expirationDateLinearLayout,
          expirationDateTextView, pointsLinearLayout, pointsTextView, priceDrawLinearLayout,
          priceDrawTextView, transactionDateLinearLayout, transactionDateTextView, typeLinearLayout,
          typeTextView);
    }
    // id is whatever was assigned just before the failed lookup. For example, if the first eight
    // views are found and priceDrawLinearLayout is absent, id is R.id.priceDrawLinearLayout and
    // its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
