/*
 * Reads a last known location once, in the constructor, from whichever of the network and GPS
 * providers are enabled, and records whether any provider was available. Update requests are
 * registered and then normally removed before the constructor returns, so the empty callbacks
 * receive nothing later. Callers then read canGetLocation and lastLocation, which keep the values
 * set during construction.
 */
package com.privimex.landareacalculator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public final class TrackerGPS extends Service implements LocationListener {

    public LocationManager locationManager; // Tähän Location Manager
    public boolean gpsEnabled;
    public boolean canGetLocation;
    public Location lastLocation;

    public TrackerGPS(Context context) {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled, canGetLocation stays false and lastLocation stays
            // null.
            if (!gpsEnabled && !networkEnabled) {

            } else {
                this.canGetLocation = true;
                if (networkEnabled) {
                    // First get location from Network Provider
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            lastLocation.getLatitude();
                            lastLocation.getLongitude();
                        }
                    }
                }

                // When both providers are enabled, the GPS read runs second and replaces the
                // network value, even when GPS has no last known fix and yields null.
                if (gpsEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10,this);

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            lastLocation.getLatitude();
                            lastLocation.getLongitude();
                        }
                    }
                }
            }
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String providerProvider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Returns null, so clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
