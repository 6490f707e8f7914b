/*
 * Asks the LocationManager for a cached fix during construction, trying the network provider first
 * and falling back to GPS, then exposes the result through getLocation. Each provider check
 * registers this object for updates, and the finally block unregisters it, so no listener stays
 * registered once the constructor returns. Later fixes never reach lastLocation, because the
 * listener methods are empty.
 */
package com.privimex.landareacalculator;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Reads a last-known location once, at construction. The callbacks are empty, so later updates are
 * ignored.
 */
public final class TransformLocationMaps extends Service implements LocationListener {

    /**
     * This is null only if the constructor failed before assigning it, which is why the finally
     * block checks it.
     */
    public LocationManager locationManager; // Tähän Location Manager
    /**
     * A snapshot of the GPS provider state, taken in the constructor.
     */
    public boolean gpsEnabled = false;
    /**
     * Holds the network fix, or the GPS fix when the network had none. It is null when no cached
     * fix was found or when neither location permission was granted for the GPS read.
     */
    public Location lastLocation;

    /**
     * Built directly with a Context. Exceptions are printed, and lastLocation stays null.
     */
    public TransformLocationMaps(Context context) {
        try {
            this.locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            this.gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, nothing is requested and lastLocation stays null.
            if (!this.gpsEnabled && !networkEnabled) {

            } else {
                if (networkEnabled) {
                    // First get location from Network Provider
                    this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            lastLocation.getLatitude();
                            lastLocation.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is only consulted when the network gave no last-known fix, so a network
                    // fix takes precedence.
                    if (lastLocation == null) {
                        // Same limits as the network request: one minute or 10 m.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            // The GPS read runs only when fine or coarse location is granted;
                            // without either permission, lastLocation stays null.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PERMISSION_GRANTED) {
                                lastLocation = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    lastLocation.getLatitude();
                                    lastLocation.getLongitude();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the lookup here, and lastLocation keeps whatever had been assigned
            // before the exception.
            e.printStackTrace();
        } finally {
            if (locationManager != null) {
                // This runs on both the success path and the exception path, so every provider
                // request made above is dropped before the constructor returns.
                locationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Returns the value captured at construction; calling it again does not query the providers.
     */
    public Location getLocation() {
        return lastLocation;
    }

    /**
     * A fix delivered here is not stored, so lastLocation keeps its constructor value.
     */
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

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means a bind request gets no interface to talk to.
        return null;
    }
}
