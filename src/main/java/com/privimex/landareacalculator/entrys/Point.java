package com.privimex.landareacalculator.entrys;

import java.io.Serializable;

/**
 * A saved point handed between screens; coordinates are kept as text, as the database keeps them.
 */
public class Point implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
