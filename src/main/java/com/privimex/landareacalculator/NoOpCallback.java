package com.privimex.landareacalculator;

import app.ui.LocationCallback;

/**
 * Empty callback passed when location access is requested once the map is set up.
 */
final class NoOpCallback implements LocationCallback {
}
