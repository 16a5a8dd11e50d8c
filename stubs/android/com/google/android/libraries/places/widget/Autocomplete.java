/*
 * Stand-in for com.google.android.libraries.places.widget.Autocomplete, which the Places SDK
 * served here (6.0.2) no longer has. Only what ContactInformationFragment calls: it opens the
 * SDK's BasicPlaceAutocomplete screen and reads the chosen Place back from its result intent.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    private Autocomplete() {
    }

    /** The Place picked on the autocomplete screen (its result intent). */
    public static Place getPlaceFromIntent(Intent intent) {
        return BasicPlaceAutocomplete.getPlaceFromIntent(intent);
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        /** mode and fields are kept for callers; the basic screen decides how it looks and what it returns. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            return new BasicPlaceAutocomplete.IntentBuilder().build(context);
        }
    }
}
