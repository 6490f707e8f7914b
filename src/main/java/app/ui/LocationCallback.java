package app.ui;

/**
 * Marker type of the empty location callbacks in the main package; it has no members.
 */
public interface LocationCallback {
}
