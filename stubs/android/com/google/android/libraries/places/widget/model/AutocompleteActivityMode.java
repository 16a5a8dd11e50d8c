/*
 * Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode, which the
 * Places SDK served here (6.0.2) no longer has; used with the Autocomplete stand-in.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
