/*
 * Implements LocationCallback with an empty body, adding no members of its own.
 */
package com.privimex.landareacalculator;

import app.ui.LocationCallback;

public final class SettingsCallback implements LocationCallback {
}
