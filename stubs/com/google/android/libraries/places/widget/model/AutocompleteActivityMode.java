/*
 * Stand-in for the Places SDK's AutocompleteActivityMode (a Google server, not reachable here).
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
