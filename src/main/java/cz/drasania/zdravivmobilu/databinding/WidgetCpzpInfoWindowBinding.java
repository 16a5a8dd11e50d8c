/*
 * Wraps the views of the widget_cpzp_info_window layout in one object with a typed, non-null field
 * per view. Both inflate methods end in bind, which looks up 11 ids in alphabetical order of the
 * field names and builds the object only if all are present; otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a LinearLayout, checked by a
 * cast when the object is built.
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
 * Immutable holder whose fields are all final and set once by the private constructor.
 */
public final class WidgetCpzpInfoWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * One of five AppCompatImageView fields; a view with this id of an unrelated class makes bind
     * throw ClassCastException, not the missing-id exception.
     */
    @NonNull
    public final AppCompatImageView childBoxImageView;

    @NonNull
    public final LinearLayout flagLinearLayout;

    @NonNull
    public final AppCompatImageView noBarierAccessImageView;

    @NonNull
    public final TextView noteTextView;

    @NonNull
    public final AppCompatImageView payCardImageView;

    /**
     * phoneLinearLayout and phoneNumberContentLinearLayout are separate ids, and each must exist
     * on its own.
     */
    @NonNull
    public final LinearLayout phoneLinearLayout;

    @NonNull
    public final LinearLayout phoneNumberContentLinearLayout;

    @NonNull
    public final AppCompatImageView printImageView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final AppCompatImageView wifiImageView;

    /**
     * Private so that only bind, after every lookup returned non-null, can create an instance.
     */
    private WidgetCpzpInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView childBoxImageView,
            @NonNull LinearLayout flagLinearLayout, @NonNull AppCompatImageView noBarierAccessImageView,
            @NonNull TextView noteTextView, @NonNull AppCompatImageView payCardImageView,
            @NonNull LinearLayout phoneLinearLayout, @NonNull LinearLayout phoneNumberContentLinearLayout,
            @NonNull AppCompatImageView printImageView, @NonNull TextView subtitleTextView,
            @NonNull TextView titleTextView, @NonNull AppCompatImageView wifiImageView) {
        this.rootView = rootView;
        this.childBoxImageView = childBoxImageView;
        this.flagLinearLayout = flagLinearLayout;
        this.noBarierAccessImageView = noBarierAccessImageView;
        this.noteTextView = noteTextView;
        this.payCardImageView = payCardImageView;
        this.phoneLinearLayout = phoneLinearLayout;
        this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
        this.printImageView = printImageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.wifiImageView = wifiImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCpzpInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so root is the layout's own top view, then appends it to
     * parent by hand when attachToParent is set.
     */
    @NonNull
    public static WidgetCpzpInfoWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_cpzp_info_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCpzpInfoWindowBinding bind(@NonNull View rootView) {
        // Held outside the labeled block so that, after a break, it still names the id whose
        // lookup failed.
        int id;
        missingId: {
            // Each step sets id before searching, so the reported id is always the first one
            // missing in this order.
            id = R.id.childBoxImageView;
            AppCompatImageView childBoxImageView = ViewBindings.findChildViewById(rootView, id);
            if (childBoxImageView == null) {
                break missingId;
            }

            id = R.id.flagLinearLayout;
            LinearLayout flagLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (flagLinearLayout == null) {
                break missingId;
            }

            id = R.id.noBarierAccessImageView;
            AppCompatImageView noBarierAccessImageView = ViewBindings.findChildViewById(rootView, id);
            if (noBarierAccessImageView == null) {
                break missingId;
            }

            id = R.id.noteTextView;
            TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
            if (noteTextView == null) {
                break missingId;
            }

            id = R.id.payCardImageView;
            AppCompatImageView payCardImageView = ViewBindings.findChildViewById(rootView, id);
            if (payCardImageView == null) {
                break missingId;
            }

            id = R.id.phoneLinearLayout;
            LinearLayout phoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLinearLayout == null) {
                break missingId;
            }

            id = R.id.phoneNumberContentLinearLayout;
            LinearLayout phoneNumberContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberContentLinearLayout == null) {
                break missingId;
            }

            id = R.id.printImageView;
            AppCompatImageView printImageView = ViewBindings.findChildViewById(rootView, id);
            if (printImageView == null) {
                break missingId;
            }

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

            id = R.id.wifiImageView;
            AppCompatImageView wifiImageView = ViewBindings.findChildViewById(rootView, id);
            if (wifiImageView == null) {
                break missingId;
            }

            // Reached only when all 11 lookups succeeded; the cast throws ClassCastException if
            // the layout's top view is not a LinearLayout.
            return new WidgetCpzpInfoWindowBinding((LinearLayout) rootView, childBoxImageView, flagLinearLayout,
                    noBarierAccessImageView, noteTextView, payCardImageView, phoneLinearLayout,
                    phoneNumberContentLinearLayout, printImageView, subtitleTextView, titleTextView, wifiImageView);
        }
        // getResourceName turns the numeric id into its full resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
