/*
 * Holds one route from the HISTORY table: callers fill each column through its own setter, and no
 * value is checked or derived.
 */
package com.privimex.landareacalculator.entrys;

/**
 * A row of the HISTORY table: a route's two ends, by name and coordinates.
 */
public class History {
    /**
     * The row key, kept as text.
     */
    private String _id;
    private String startName;
    private String endName;
    /**
     * The coordinates are boxed Doubles, so each stays null until its setter is called.
     */
    private Double startLatitude;
    private Double startLongitude;
    private Double endLatitude;
    private Double endLongitude;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }
}
