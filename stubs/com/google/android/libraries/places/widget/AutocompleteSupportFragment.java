/*
 * Stand-in for the Places SDK's AutocompleteSupportFragment (a Google server, not reachable
 * here): the stand-in search bar as an androidx Fragment, reporting to its PlaceSelectionListener.
 */
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Autocomplete.searchBar(inflater.getContext(), new Autocomplete.Result() {
            @Override
            public void onPlace(Place place) {
                if (listener != null) listener.onPlaceSelected(place);
            }

            @Override
            public void onNoPlace(String message) {
                if (listener != null) listener.onError(Autocomplete.error(message));
            }
        });
    }

    /**
     * Every place found carries its name and position, whatever fields are asked for.
     */
    public void setPlaceFields(List<Place.Field> fields) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
