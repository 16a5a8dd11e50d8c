/*
 * Binds the two buttons of the widget_date_picker layout to typed, non-null fields. It looks up
 * the same two ids as WidgetDatePicker2Binding, and only the inflated layout differs; bind throws
 * a NullPointerException naming the first missing id.
 */
package cz.drasania.zdravivmobilu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.drasania.zdravivmobilu.R;

public final class WidgetDatePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dateFromButton;

    @NonNull
    public final Button dateToButton;

    /**
     * Private so that only bind, after both lookups succeed, creates an instance.
     */
    private WidgetDatePickerBinding(@NonNull LinearLayout rootView, @NonNull Button dateFromButton,
            @NonNull Button dateToButton) {
        this.rootView = rootView;
        this.dateFromButton = dateFromButton;
        this.dateToButton = dateToButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so root is the layout's own top view, while parent still
        // supplies matching layout params.
        View root = inflater.inflate(R.layout.widget_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetDatePickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each search so a failure reports the missing id, checking
            // dateFromButton before dateToButton.
            id = R.id.dateFromButton;
            Button dateFromButton = ViewBindings.findChildViewById(rootView, id);
            if (dateFromButton == null) {
                break missingId;
            }

            id = R.id.dateToButton;
            Button dateToButton = ViewBindings.findChildViewById(rootView, id);
            if (dateToButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
            return new WidgetDatePickerBinding((LinearLayout) rootView, dateFromButton, dateToButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
