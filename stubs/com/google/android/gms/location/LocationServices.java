package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' LocationServices (play-services-location), whose fused
 * provider runs inside Google Play services. This one hands on to the device's LocationManager:
 * fixes come from its GPS provider, and the settings check asks whether that provider is on.
 */
public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The check behind SettingsClient and SettingsApi. Every request the app checks asks for high
     * accuracy, which needs the GPS provider. When it is off, the resolution opens the system's
     * location settings.
     */
    static Status checkLocationSettings(Context context) {
        if (getLocationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return Status.RESULT_SUCCESS;
        }
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS is off", resolution);
    }
}
