/*
 * Decodes a string in the encoded polyline format into a list of map points, one point per
 * coordinate pair.
 */
package com.privimex.landareacalculator;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleDirectionMap {
    /**
     * Each point is stored as latitude and longitude deltas from the previous point, scaled by
     * 1e5; lat and lng keep the running sums. An empty string gives an empty list, and a string
     * that ends mid-number makes charAt throw StringIndexOutOfBoundsException.
     */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do
            {
                // Subtracting 63 yields a 6-bit chunk. Its low 5 bits are data, added least
                // significant first, and bit 0x20 means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            }
            while (b >= 0x20);
            // The lowest bit carries the sign: result 4 gives +2, and result 3 gives ~1, which is
            // -2.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lat += dlat;

            shift = 0;
            result = 0;
            do
            {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            }
            while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lng += dlng;

            // The sum is divided by 1E5, so a running sum of 3850000 becomes 38.5 degrees.
            LatLng p =new LatLng(lat / 1E5, lng / 1E5);
            double temp111 =  lat * 1e-05;
            double temp222 =  lng * 1e-05;
            LatLng p2 =new LatLng(temp111, temp222);
            poly.add(p);
        }
        return poly;
    }
}
