/*
 * Stand-in for the Places SDK's AutocompleteActivity (a Google server, not reachable here): the
 * stand-in search bar on a screen of its own. A place found returns RESULT_OK (read it with
 * Autocomplete.getPlaceFromIntent), none found RESULT_ERROR (Autocomplete.getStatusFromIntent).
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.libraries.places.api.model.Place;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Autocomplete.searchBar(this, new Autocomplete.Result() {
            @Override
            public void onPlace(Place place) {
                setResult(RESULT_OK, new Intent()
                        .putExtra(Autocomplete.EXTRA_NAME, place.getName())
                        .putExtra(Autocomplete.EXTRA_LATITUDE, place.getLatLng().latitude)
                        .putExtra(Autocomplete.EXTRA_LONGITUDE, place.getLatLng().longitude));
                finish();
            }

            @Override
            public void onNoPlace(String message) {
                setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, message));
                finish();
            }
        }));
    }
}
