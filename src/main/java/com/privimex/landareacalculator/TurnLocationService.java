/*
 * Looks up a last known location from the network provider, falls back to the GPS provider, and
 * returns it. The constructor runs getLocation once, and getLocation can be called again later
 * with the kept context. Each call fetches the LocationManager again and removes its update
 * registrations before returning normally, so the empty callback methods get no lasting updates.
 */
package com.privimex.landareacalculator;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Reads a last-known location when constructed. getLocation can be called again to refresh it.
 */
@SuppressLint("Registered")
public final class TurnLocationService extends Service implements LocationListener {

    /**
     * Kept so getLocation can be rerun after construction.
     */
    public final Context context;
    public LocationManager locationManager; // Tähän Location Manager
    public boolean gpsEnabled = false;
    /**
     * Holds the result of the latest getLocation call, which is also its return value.
     */
    public Location lastLocation;

    public TurnLocationService(FragmentActivity context) {
        this.context = context;
        getLocation();
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            this.locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            this.gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // If neither provider is enabled, lastLocation is not cleared, so the call returns the
            // value from the previous call, or null on the first call.
            if (!this.gpsEnabled && !networkEnabled) {

            } else {
                // Cleared here so that a fix from an earlier call cannot survive when both enabled
                // providers now come up empty.
                lastLocation = null;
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
                    // GPS is consulted only when the network gave no fix, so a network fix wins.
                    // For example, with both providers enabled and a network fix available, that
                    // fix is returned without touching GPS.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        if (locationManager != null) {
                            // The GPS read also needs fine or coarse location permission. Without
                            // either, lastLocation stays null even though GPS updates were already
                            // requested.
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
            // Removes every update registration of this listener, so the requests made above end
            // before the method returns.
            this.locationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a missing permission for the update request, the error is
            // printed and null is returned. removeUpdates is skipped, and lastLocation may still
            // hold a value read before the failure.
            return null;
        }
        return lastLocation;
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
     * Returns null, so this service does not support binding.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
