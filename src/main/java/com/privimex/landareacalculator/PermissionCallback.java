/*
 * Implements LocationCallback while declaring no fields or methods of its own.
 */
package com.privimex.landareacalculator;

import app.ui.LocationCallback;

public final class PermissionCallback implements LocationCallback {
}
