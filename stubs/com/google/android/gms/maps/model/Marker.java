/*
 * Stand-in for the Google Maps SDK's Marker (play-services-maps needs Google Play services).
 * GoogleMap.addMarker makes it; the protected hooks let the map take it off and show its info
 * window. The stand-in map draws no markers, so the icon and anchor are not kept.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private String snippet;
    private boolean infoWindowShown;

    protected Marker(MarkerOptions options) {
        position = options.position;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * A shown info window follows the marker.
     */
    public void setPosition(LatLng position) {
        this.position = position;
        if (infoWindowShown) onInfoWindowChange(true);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float anchorU, float anchorV) {
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onInfoWindowChange(true);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onInfoWindowChange(false);
    }

    public void remove() {
        onRemove();
    }

    protected void onInfoWindowChange(boolean shown) {
    }

    protected void onRemove() {
    }
}
