package com.privimex.landareacalculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class Map3SearchListener implements EdgeListener {

    public final Map3 activity;

    public Map3SearchListener(Map3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onEdgeReached(EdgeListener.Edge edge) {
        // Check the edge type
        switch (edge.ordinal()) {
            // Ordinal 3 is RIGHT by the enum's declaration order. Other edges are ignored.
            case 3: // RIGHT edge
                // Get search text from input field and trim whitespace
                String searchText = this.activity.etSearch.getText().toString().trim();

                // Validate the search text (not null or empty)
                if (searchText != null && !searchText.equals("")) {

                    new Geocoder3Asyntask(this.activity).execute(new String[]{searchText});

                    // Hide the keyboard after search
                    InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 2 is HIDE_NOT_ALWAYS, so the keyboard stays up if it was shown with
                    // SHOW_FORCED.
                    inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
                }
                break;
        }
    }
}
