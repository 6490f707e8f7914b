/*
 * Geocodes a place name in the background and centers the Map4DistanceMapActivity map on the first
 * match, mirroring Geocoder3Asyntask. The lookup in doInBackground runs off the UI thread.
 * onPostExecute runs on the UI thread and shows a "no location" toast for a null result, or
 * animates the camera otherwise.
 */
package com.privimex.landareacalculator;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class Geocoder4Asyntask extends AsyncTask<String, Void, Address> {
    private final Map4DistanceMapActivity map;

    @Override
    protected void onPostExecute(Address address) {
        showAddressOnMap(address);
    }

    public Geocoder4Asyntask(Map4DistanceMapActivity map) {
        this.map = map;
    }

    @Override
    protected Address doInBackground(String... strings) {

        return geocodeAddress(strings);
    }

    /**
     * A null return covers both an empty match list and a caught IOException. addresses[0] must
     * exist, so at least one string has to be passed to execute.
     */
    protected Address geocodeAddress(String... addresses) {
        try {
            Geocoder geocoder = new Geocoder(map.getApplicationContext());
            List<
                    Address> listAddresses=geocoder.getFromLocationName(addresses[0], 1);
            if (listAddresses != null && !listAddresses.isEmpty()) {
                return listAddresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    protected void showAddressOnMap(Address addresses) {
        if(addresses==null){
            Toast.makeText(map.getApplicationContext(),R.string.no_location_found,Toast.LENGTH_SHORT).show();
        }else {
            // Math.max keeps the zoom at 10 or more: zoom 4 becomes 10, while zoom 12 is kept.
            map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(addresses.getLatitude(),addresses.getLongitude()), Math.max(10, map.getMap().getCameraPosition().zoom)));
        }

    }

}
