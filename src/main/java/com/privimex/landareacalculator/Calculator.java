package com.privimex.landareacalculator;

import android.location.Location;

import com.privimex.landareacalculator.trupiviots.GPoint;
import com.privimex.landareacalculator.trupiviots.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Measures in metres and square metres, and their conversion into the units of Config.
 */
public class Calculator {

    /**
     * A value in the base unit (m or m²) expressed in the given unit.
     */
    public static double convertUnit(double value, Unit unit) {
        return value / unit.getN();
    }

    // Sum of the distances between consecutive points, closing the ring if asked; truncated to two decimals.
    public static double length(List<GPoint> latLngs, boolean closed) {
        if (latLngs != null && latLngs.size() != 1) {
            float[] result = new float[1];
            double length = 0.0;

            for (int i = 0; i < latLngs.size() - 1; i++) {
                Location.distanceBetween(latLngs.get(i).getLat(), latLngs.get(i).getLng(), latLngs.get(i + 1).getLat(), latLngs.get(i + 1).getLng(), result);
                length += result[0];
            }

            // The closing segment is added only for three or more points, so a closed two-point
            // line is not counted twice.
            if (closed && latLngs.size() > 2) {
                Location.distanceBetween(latLngs.get(latLngs.size() - 1).getLat(), latLngs.get(latLngs.size() - 1).getLng(), latLngs.get(0).getLat(), latLngs.get(0).getLng(), result);
                length += result[0];
            }

            // Truncates toward zero rather than rounding: 12.349 becomes 12.34.
            return (double) ((int) (length * 100)) / 100.0D;
        } else {
            return 0.0D;
        }
    }

    // Polygon area from the points projected around the first point; truncated to two decimals.
    public static double area(List<GPoint> latLngs) {
        double area = 0.0D;
        if (latLngs != null && latLngs.size() >= 3) {
            int count = latLngs.size();
            ArrayList<Double> x = new ArrayList<>(count);
            ArrayList<Double> y = new ArrayList<>(count);
            ArrayList<Double> signedArea = new ArrayList<>(count);
            double latitudeOrigin = latLngs.get(0).getLat();
            double longitudeOrigin = latLngs.get(0).getLng();

            int i;
            for (i = 1; i < latLngs.size(); ++i) {
                double previousLatitude = latLngs.get(i).getLat();
                double previousLongitude = latLngs.get(i).getLng();
                x.add((previousLatitude - latitudeOrigin) * 4.003017359204114E7D / 360.0D);
                // Scales the longitude offset by the cosine of that point's own latitude.
                double avgLat = Math.cos(Math.toRadians(previousLatitude));
                y.add((previousLongitude - longitudeOrigin) * 4.003017359204114E7D * avgLat / 360.0D);
            }

            for (i = 1; i < y.size(); ++i) {
                signedArea.add((x.get(i - 1) * y.get(i) - y.get(i - 1) * x.get(i)) / 2.0D);
            }

            double s;
            for (Iterator iterator = ((ArrayList) signedArea).iterator(); iterator.hasNext(); area += s) {
                s = (Double) iterator.next();
            }

            // Taking the absolute value makes clockwise and counter-clockwise input give the same
            // area.
            area = Math.abs(area);
            return (double) ((int) (area * 100)) / 100.0D;
        } else {
            return 0.0D;
        }
    }
}
