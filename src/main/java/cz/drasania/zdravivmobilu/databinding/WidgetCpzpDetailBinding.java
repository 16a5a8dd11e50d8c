/*
 * Wraps the views of the widget_cpzp_detail layout in one object with a typed, non-null field per
 * view, so callers reach them without repeated id lookups. A caller either inflates the layout
 * through one of the inflate methods, which both end in bind, or hands an already inflated root to
 * bind directly. bind looks up each required id in a fixed order and calls the private constructor
 * only when every lookup succeeds; the first missing id stops the process with a
 * NullPointerException naming that id. Once built, the object only holds references and never
 * reassigns them.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

/**
 * Immutable holder: every field is final and set once by the private constructor, and getRoot is
 * the only way to reach the root view.
 */
public final class WidgetCpzpDetailBinding implements ViewBinding {
    /**
     * The layout's top view, the same object that was passed to bind, kept private and exposed
     * through getRoot with the LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field here, bind guarantees this view exists before the object does, so
     * callers need no null checks.
     */
    @NonNull
    public final LinearLayout addressLinearLayout;

    @NonNull
    public final TextView addressTextView;

    @NonNull
    public final LinearLayout canDoLinearLayout;

    @NonNull
    public final LinearLayout childBoxLinearLayout;

    /**
     * Each weekday, and holidays, is bound as a pair of a LinearLayout row and a TextView, looked
     * up separately, so removing either one from the layout makes bind fail.
     */
    @NonNull
    public final LinearLayout fridayLinearLayout;

    @NonNull
    public final TextView fridayTextView;

    @NonNull
    public final LinearLayout holidaysLinearLayout;

    @NonNull
    public final TextView holidaysTextView;

    @NonNull
    public final LinearLayout mondayLinearLayout;

    @NonNull
    public final TextView mondayTextView;

    @NonNull
    public final TextView nameTextView;

    /**
     * Bound only as a container with no paired text view, as are canDoLinearLayout,
     * childBoxLinearLayout, openingHoursLinearLayout, payCardLinearLayout, printLinearLayout and
     * wifiLinearLayout.
     */
    @NonNull
    public final LinearLayout noBarierAccessLinearLayout;

    @NonNull
    public final TextView noteTextView;

    @NonNull
    public final LinearLayout openingHoursLinearLayout;

    @NonNull
    public final LinearLayout payCardLinearLayout;

    /**
     * phoneNumberContentLinearLayout and phoneNumberLinearLayout are two distinct ids, and each
     * must exist on its own.
     */
    @NonNull
    public final LinearLayout phoneNumberContentLinearLayout;

    @NonNull
    public final LinearLayout phoneNumberLinearLayout;

    @NonNull
    public final LinearLayout printLinearLayout;

    /**
     * The only Button in this binding; the view with this id must be a Button or subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button reservationButton;

    @NonNull
    public final LinearLayout saturdayLinearLayout;

    @NonNull
    public final TextView saturdayTextView;

    /**
     * Typed as plain View, so any kind of view with this id satisfies bind.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final LinearLayout sundayLinearLayout;

    @NonNull
    public final TextView sundayTextView;

    @NonNull
    public final LinearLayout thuesdayLinearLayout;

    @NonNull
    public final TextView thuesdayTextView;

    @NonNull
    public final LinearLayout thursdayLinearLayout;

    @NonNull
    public final TextView thursdayTextView;

    @NonNull
    public final TextView wednesdatTextView;

    @NonNull
    public final LinearLayout wednesdayLinearLayout;

    @NonNull
    public final LinearLayout wifiLinearLayout;

    /**
     * Private so that bind is the only path to an instance, which is what makes the NonNull fields
     * hold: bind calls it only after all 31 lookups returned non-null.
     */
    private WidgetCpzpDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addressLinearLayout,
            @NonNull TextView addressTextView, @NonNull LinearLayout canDoLinearLayout,
            @NonNull LinearLayout childBoxLinearLayout, @NonNull LinearLayout fridayLinearLayout,
            @NonNull TextView fridayTextView, @NonNull LinearLayout holidaysLinearLayout,
            @NonNull TextView holidaysTextView, @NonNull LinearLayout mondayLinearLayout,
            @NonNull TextView mondayTextView, @NonNull TextView nameTextView,
            @NonNull LinearLayout noBarierAccessLinearLayout, @NonNull TextView noteTextView,
            @NonNull LinearLayout openingHoursLinearLayout, @NonNull LinearLayout payCardLinearLayout,
            @NonNull LinearLayout phoneNumberContentLinearLayout, @NonNull LinearLayout phoneNumberLinearLayout,
            @NonNull LinearLayout printLinearLayout, @NonNull Button reservationButton,
            @NonNull LinearLayout saturdayLinearLayout, @NonNull TextView saturdayTextView,
            @NonNull View separatorView, @NonNull LinearLayout sundayLinearLayout,
            @NonNull TextView sundayTextView, @NonNull LinearLayout thuesdayLinearLayout,
            @NonNull TextView thuesdayTextView, @NonNull LinearLayout thursdayLinearLayout,
            @NonNull TextView thursdayTextView, @NonNull TextView wednesdatTextView,
            @NonNull LinearLayout wednesdayLinearLayout, @NonNull LinearLayout wifiLinearLayout) {
        this.rootView = rootView;
        this.addressLinearLayout = addressLinearLayout;
        this.addressTextView = addressTextView;
        this.canDoLinearLayout = canDoLinearLayout;
        this.childBoxLinearLayout = childBoxLinearLayout;
        this.fridayLinearLayout = fridayLinearLayout;
        this.fridayTextView = fridayTextView;
        this.holidaysLinearLayout = holidaysLinearLayout;
        this.holidaysTextView = holidaysTextView;
        this.mondayLinearLayout = mondayLinearLayout;
        this.mondayTextView = mondayTextView;
        this.nameTextView = nameTextView;
        this.noBarierAccessLinearLayout = noBarierAccessLinearLayout;
        this.noteTextView = noteTextView;
        this.openingHoursLinearLayout = openingHoursLinearLayout;
        this.payCardLinearLayout = payCardLinearLayout;
        this.phoneNumberContentLinearLayout = phoneNumberContentLinearLayout;
        this.phoneNumberLinearLayout = phoneNumberLinearLayout;
        this.printLinearLayout = printLinearLayout;
        this.reservationButton = reservationButton;
        this.saturdayLinearLayout = saturdayLinearLayout;
        this.saturdayTextView = saturdayTextView;
        this.separatorView = separatorView;
        this.sundayLinearLayout = sundayLinearLayout;
        this.sundayTextView = sundayTextView;
        this.thuesdayLinearLayout = thuesdayLinearLayout;
        this.thuesdayTextView = thuesdayTextView;
        this.thursdayLinearLayout = thursdayLinearLayout;
        this.thursdayTextView = thursdayTextView;
        this.wednesdatTextView = wednesdatTextView;
        this.wednesdayLinearLayout = wednesdayLinearLayout;
        this.wifiLinearLayout = wifiLinearLayout;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers get the
     * root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): with no parent the root gets no parent-derived
     * layout params and is left detached for the caller to place.
     */
    @NonNull
    public static WidgetCpzpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it; attachToParent decides whether the new root is appended to
     * parent as its last child.
     */
    @NonNull
    public static WidgetCpzpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed even when attaching, so inflate returns the layout's own root rather
        // than parent, while parent still supplies layout params matching its type.
        View root = inflater.inflate(R.layout.widget_cpzp_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the fresh root, so a layout lacking a required id fails here, after the
        // root may already have been added to parent.
        return bind(root);
    }

    /**
     * Builds the binding from an already inflated tree; rootView must be a LinearLayout, since it
     * is cast to one at the end, and must hold every required id beneath it.
     */
    @NonNull
    public static WidgetCpzpDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup just failed.
        int id;
        // Labeled block used as the single failure exit: any null lookup breaks out to the error
        // code below instead of throwing at each step.
        missingId: {
            // Each step writes id before searching, so id always names the lookup in progress;
            // lookups run in alphabetical order of the field names, which decides the id reported
            // when several are missing, for example noteTextView rather than wifiLinearLayout if
            // both were absent.
            id = R.id.addressLinearLayout;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment; a view with this id but of another class throws ClassCastException
            // rather than yielding null.
            LinearLayout addressLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLinearLayout == null) {
                break missingId;
            }

            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            id = R.id.canDoLinearLayout;
            LinearLayout canDoLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (canDoLinearLayout == null) {
                break missingId;
            }

            id = R.id.childBoxLinearLayout;
            LinearLayout childBoxLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (childBoxLinearLayout == null) {
                break missingId;
            }

            id = R.id.fridayLinearLayout;
            LinearLayout fridayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (fridayLinearLayout == null) {
                break missingId;
            }

            id = R.id.fridayTextView;
            TextView fridayTextView = ViewBindings.findChildViewById(rootView, id);
            if (fridayTextView == null) {
                break missingId;
            }

            id = R.id.holidaysLinearLayout;
            LinearLayout holidaysLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (holidaysLinearLayout == null) {
                break missingId;
            }

            id = R.id.holidaysTextView;
            TextView holidaysTextView = ViewBindings.findChildViewById(rootView, id);
            if (holidaysTextView == null) {
                break missingId;
            }

            id = R.id.mondayLinearLayout;
            LinearLayout mondayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (mondayLinearLayout == null) {
                break missingId;
            }

            id = R.id.mondayTextView;
            TextView mondayTextView = ViewBindings.findChildViewById(rootView, id);
            if (mondayTextView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.noBarierAccessLinearLayout;
            LinearLayout noBarierAccessLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (noBarierAccessLinearLayout == null) {
                break missingId;
            }

            id = R.id.noteTextView;
            TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
            if (noteTextView == null) {
                break missingId;
            }

            id = R.id.openingHoursLinearLayout;
            LinearLayout openingHoursLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursLinearLayout == null) {
                break missingId;
            }

            id = R.id.payCardLinearLayout;
            LinearLayout payCardLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (payCardLinearLayout == null) {
                break missingId;
            }

            id = R.id.phoneNumberContentLinearLayout;
            LinearLayout phoneNumberContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberContentLinearLayout == null) {
                break missingId;
            }

            id = R.id.phoneNumberLinearLayout;
            LinearLayout phoneNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberLinearLayout == null) {
                break missingId;
            }

            id = R.id.printLinearLayout;
            LinearLayout printLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (printLinearLayout == null) {
                break missingId;
            }

            id = R.id.reservationButton;
            Button reservationButton = ViewBindings.findChildViewById(rootView, id);
            if (reservationButton == null) {
                break missingId;
            }

            id = R.id.saturdayLinearLayout;
            LinearLayout saturdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (saturdayLinearLayout == null) {
                break missingId;
            }

            id = R.id.saturdayTextView;
            TextView saturdayTextView = ViewBindings.findChildViewById(rootView, id);
            if (saturdayTextView == null) {
                break missingId;
            }

            id = R.id.separatorView;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.sundayLinearLayout;
            LinearLayout sundayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (sundayLinearLayout == null) {
                break missingId;
            }

            id = R.id.sundayTextView;
            TextView sundayTextView = ViewBindings.findChildViewById(rootView, id);
            if (sundayTextView == null) {
                break missingId;
            }

            id = R.id.thuesdayLinearLayout;
            LinearLayout thuesdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (thuesdayLinearLayout == null) {
                break missingId;
            }

            id = R.id.thuesdayTextView;
            TextView thuesdayTextView = ViewBindings.findChildViewById(rootView, id);
            if (thuesdayTextView == null) {
                break missingId;
            }

            id = R.id.thursdayLinearLayout;
            LinearLayout thursdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (thursdayLinearLayout == null) {
                break missingId;
            }

            id = R.id.thursdayTextView;
            TextView thursdayTextView = ViewBindings.findChildViewById(rootView, id);
            if (thursdayTextView == null) {
                break missingId;
            }

            id = R.id.wednesdatTextView;
            TextView wednesdatTextView = ViewBindings.findChildViewById(rootView, id);
            if (wednesdatTextView == null) {
                break missingId;
            }

            id = R.id.wednesdayLinearLayout;
            LinearLayout wednesdayLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (wednesdayLinearLayout == null) {
                break missingId;
            }

            id = R.id.wifiLinearLayout;
            LinearLayout wifiLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiLinearLayout == null) {
                break missingId;
            }

            // Reached only when all 31 lookups succeeded; the cast is the one type check on the
            // root itself and throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new WidgetCpzpDetailBinding((LinearLayout) rootView, addressLinearLayout, addressTextView,
                    canDoLinearLayout, childBoxLinearLayout, fridayLinearLayout, fridayTextView, holidaysLinearLayout,
                    holidaysTextView, mondayLinearLayout, mondayTextView, nameTextView, noBarierAccessLinearLayout,
                    noteTextView, openingHoursLinearLayout, payCardLinearLayout, phoneNumberContentLinearLayout,
                    phoneNumberLinearLayout, printLinearLayout, reservationButton, saturdayLinearLayout,
                    saturdayTextView, separatorView, sundayLinearLayout, sundayTextView, thuesdayLinearLayout,
                    thuesdayTextView, thursdayLinearLayout, thursdayTextView, wednesdatTextView, wednesdayLinearLayout,
                    wifiLinearLayout);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package, type and entry name, so the message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException rather than a binding-specific type, so code
        // catching errors from bind or inflate must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
