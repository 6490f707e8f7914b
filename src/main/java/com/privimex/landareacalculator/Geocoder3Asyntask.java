/*
 * Looks up a typed place name on a background thread and moves the Map3 screen's map to the first
 * match. doInBackground runs Android's Geocoder off the UI thread. onPostExecute then hands the
 * result to showAddressOnMap on the UI thread, which shows a toast or animates the camera; the
 * result is null when there is no match or an I/O failure.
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

public class Geocoder3Asyntask extends AsyncTask<String, Void, Address> {
    private final Map3 map;

    @Override
    protected void onPostExecute(Address address) {

        showAddressOnMap(address);
    }

    public Geocoder3Asyntask(Map3 map) {
        this.map = map;
    }

    @Override
    protected Address doInBackground(String... strings) {

        return geocodeAddress(strings);
    }

    /**
     * Only the first argument is read, so execute must be given at least one string. At most one
     * result is requested.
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
            // Zoom never drops below 10: at current zoom 6 the camera goes to 10, and at 15 it
            // stays at 15.
            map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(addresses.getLatitude(),addresses.getLongitude()), Math.max(10, map.getMap().getCameraPosition().zoom)));
        }

    }

}
