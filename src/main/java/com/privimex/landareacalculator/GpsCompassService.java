/*
 * Reverse-geocodes a Location on an IntentService worker thread and reports the address back
 * through a ResultReceiver. The receiver and the location both arrive as intent extras. Success is
 * sent as code 0 with a short and a full address; failure is sent as code 1 with the same error
 * text under both bundle keys. The receiver is kept in a field because getResultToReceiver sends
 * through it, so it must be read before any result is sent.
 */
package com.privimex.landareacalculator;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GpsCompassService extends IntentService {
    private static final String TAG = "GpsCompassService";

    /**
     * Set for each intent in onHandleIntent and read by getResultToReceiver.
     */
    private ResultReceiver resultReceiver;
    private Location mLocation;
    public GpsCompassService() {
        super("GpsCompassService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        String errorMessage = "";

        if (intent == null) {
            return;
        }
        resultReceiver=intent.getParcelableExtra("com.directionalcompass.compassmaps.RECEIVER");
        // Without a receiver there is nowhere to report, so the intent is dropped after a debug
        // log.
        if(resultReceiver==null){
            Log.d(TAG,"null");
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        mLocation=intent.getParcelableExtra("com.directionalcompass.compassmaps.LOCATION_DATA_EXTRA");
        List<Address> addressList = null;
        // Only one address is requested. An IOException means the geocoder service failed, and an
        // IllegalArgumentException means the coordinates were rejected. Each one sets
        // errorMessage, so the empty-list branch below keeps that reason.
        try {
            addressList = geocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);

        } catch (IOException e) {
            errorMessage = getString(R.string.noti_service_not_available);
            Log.e(TAG, errorMessage, e);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(R.string.text_invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + mLocation.getLatitude() +
                    ", Longitude = " +
                    mLocation.getLongitude(), illegalArgumentException);

        }

        // errorMessage is still empty only when no exception occurred. A null or empty list
        // without an exception therefore gets the "no address found" text instead.
        if (addressList == null || addressList.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.text_no_address_found);
                Log.e(TAG, errorMessage);
            }
            getResultToReceiver(1, errorMessage,errorMessage);
        } else {
            // The locals hold, in order, the feature name, thoroughfare, sub-admin area, locality,
            // admin area and country of the first match. Any of them may be null.
            Address addressResult=addressList.get(0);
            String streetName =addressResult.getFeatureName();
            String streetNumber = addressResult.getThoroughfare();
            String subLocality =addressResult.getSubAdminArea();
            String locality = addressResult.getLocality();
            String administrativeArea =addressResult.getAdminArea();
            String country =addressResult.getCountryName();
            String result="";
            // first available of thoroughfare, locality, sub admin area
            String shortAddress="";
            Log.i(TAG, getString(R.string.text_address_found));
            // Each present part is appended with a leading space, so result starts with a space.
            // The order is feature name, thoroughfare, locality, sub-admin area, admin area,
            // country, and null parts are skipped.
            if(streetName!=null){
                result+=" "+streetName;
            }
            if(streetNumber!=null){
                result+=" "+streetNumber;
                shortAddress=streetNumber;
            }
            if(locality!=null){
                if(shortAddress.length()==0){
                    shortAddress=locality;
                }
                result+=" "+locality;
            }
            if(subLocality!=null){
                if(shortAddress.length()==0){
                    shortAddress=subLocality;
                }
                result+=" "+subLocality;
            }
            if(administrativeArea!=null) {
                result+=" "+administrativeArea;
            }
            if(country!=null) {
                result+=" "+country;
            }
            // shortAddress stays empty when thoroughfare, locality and sub-admin area are all
            // null, but the code sent is still 0.
            getResultToReceiver(0, shortAddress,result);
        }


    }
    /**
     * Packs the short and full messages under two keys and sends them with resultCode.
     * resultReceiver must already be set by onHandleIntent.
     */
    private void getResultToReceiver(int resultCode,String message,String messagefull) {
        Bundle bundle=new Bundle();
        bundle.putString("com.directionalcompass.compassmaps.RESULT_DATA_KEY",message);
        bundle.putString("com.directionalcompass.compassmaps.RESULT_DATA_KEY_FULL",messagefull);
        resultReceiver.send(resultCode, bundle);
    }
}
