/*
 * Stand-in for the Places SDK's Autocomplete (a Google server, not reachable here). The stand-in
 * search bar takes the typed text and looks it up with android.location.Geocoder: the first
 * address found becomes the Place (its feature name, else the typed text, and its position);
 * none found, or a failing lookup, gives an error status.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_NAME = "places_name";
    static final String EXTRA_LATITUDE = "places_latitude";
    static final String EXTRA_LONGITUDE = "places_longitude";
    static final String EXTRA_STATUS_MESSAGE = "places_status_message";
    // CommonStatusCodes.ERROR
    private static final int ERROR = 13;

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_NAME),
                new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return error(intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    static Status error(String message) {
        return new Status(ERROR, message);
    }

    public static class IntentBuilder {
        /**
         * Every place found carries its name and position, whatever fields are asked for.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }

    interface Result {
        void onPlace(Place place);

        void onNoPlace(String message);
    }

    /**
     * A search button and a text field, with the ids places_autocomplete_search_button and
     * places_autocomplete_search_input of the app's resources. The button or the keyboard's
     * action starts the lookup.
     */
    static View searchBar(final Context context, final Result result) {
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        ImageButton button = new ImageButton(context);
        button.setId(context.getResources().getIdentifier("places_autocomplete_search_button", "id", context.getPackageName()));
        button.setImageResource(android.R.drawable.ic_menu_search);
        input.setId(context.getResources().getIdentifier("places_autocomplete_search_input", "id", context.getPackageName()));
        input.setHint(android.R.string.search_go);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                find(context, input.getText().toString(), result);
                return true;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find(context, input.getText().toString(), result);
            }
        });
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    /**
     * The lookup runs off the main thread; the result comes back on it.
     */
    static void find(Context context, final String text, final Result result) {
        final Geocoder geocoder = new Geocoder(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Place place = null;
                String message = "No place found for " + text;
                try {
                    List<Address> found = geocoder.getFromLocationName(text, 1);
                    if (found != null && !found.isEmpty()) {
                        Address address = found.get(0);
                        String name = address.getFeatureName() != null ? address.getFeatureName() : text;
                        place = new Place(name, new LatLng(address.getLatitude(), address.getLongitude()));
                    }
                } catch (IOException e) {
                    message = e.toString();
                }
                final Place picked = place;
                final String error = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picked != null) result.onPlace(picked);
                        else result.onNoPlace(error);
                    }
                });
            }
        }).start();
    }
}
