package com.privimex.landareacalculator;

import app.ui.LocationCallback;

/**
 * Empty callback passed when location access is requested again after an activity result.
 */
final class ResumeCallback implements LocationCallback {
}
