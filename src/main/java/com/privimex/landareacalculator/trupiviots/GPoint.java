package com.privimex.landareacalculator.trupiviots;

/**
 * A point of the map editors: WGS84 latitude and longitude in degrees, a name (info) and the file
 * name of its picture. Info and image start empty.
 */
public class GPoint {
    private double lat;
    private double lng;
    private String info = "";
    private String image = "";

    public GPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setPosition(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
