package com.privimex.landareacalculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class MapSearchListener implements EdgeListener {

    public final Map4DistanceMapActivity activity;

    public MapSearchListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEdgeReached(Edge edge) {
        // Check if the edge is the RIGHT edge (enum index 3)
        if (edge.ordinal() == 3) {

            // Get the input text from the search field
            String searchQuery = this.activity.etSearch.getText().toString().trim();

            // Validate the input is not null or empty
            if (searchQuery != null && !searchQuery.equals("")) {
                // Execute a background geocoding task with the search query
                new Geocoder4Asyntask(this.activity).execute(new String[]{searchQuery});

                // Get the InputMethodManager to hide the keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hide the keyboard from the current focused window
                inputManager.hideSoftInputFromWindow(
                        this.activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
