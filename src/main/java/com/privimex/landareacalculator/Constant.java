package com.privimex.landareacalculator;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Shared keys and flags of the compass screens, the connection check and the address of a point.
 */
public class Constant {
    public static final int TYPE_NOT_CONNECTED = -1;
    public static final String Pref = "PREF";
    public static final String UNIT_MEASURE = "UNIT_MEASURE";
    public static final String METRIC = "METRIC";
    /**
     * Cleared by SensorListenerMaps when the accelerometer or the magnetometer is missing.
     */
    public static boolean IS_SENSOR = true;

    private Context context;

    public Constant(Context context) {
        this.context = context;
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or TYPE_NOT_CONNECTED.
     */
    public static int getConnectStatus(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * The address lines the Geocoder finds for the point, joined by ", "; empty when it finds none
     * or fails.
     */
    public String getLocationNameCompass(LatLng latLng) {
        String name = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    name += (i == 0 ? "" : ", ") + address.getAddressLine(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
