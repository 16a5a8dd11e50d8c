/*
 * Binds the two buttons of the widget_date_picker_2 layout to typed, non-null fields. inflate ends
 * in bind, which requires both dateFromButton and dateToButton and throws a NullPointerException
 * naming the first missing id.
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

public final class WidgetDatePicker2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dateFromButton;

    @NonNull
    public final Button dateToButton;

    /**
     * Private so that only bind, after both lookups succeed, creates an instance.
     */
    private WidgetDatePicker2Binding(@NonNull LinearLayout rootView, @NonNull Button dateFromButton,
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
    public static WidgetDatePicker2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetDatePicker2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so root is the layout's own top view; attaching is then done
        // by hand.
        View root = inflater.inflate(R.layout.widget_date_picker_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetDatePicker2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each search so a failure reports the id that was missing,
            // dateFromButton first if both are.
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
            return new WidgetDatePicker2Binding((LinearLayout) rootView, dateFromButton, dateToButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
