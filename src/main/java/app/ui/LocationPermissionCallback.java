package app.ui;

/**
 * Marker type of the empty permission callbacks of Map4DistanceMapActivity; it has no members.
 */
public interface LocationPermissionCallback {
}
