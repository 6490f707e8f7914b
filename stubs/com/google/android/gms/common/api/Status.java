/*
 * Stand-in for play-services-basement's Status, only so the Places stand-in compiles on its own:
 * the location work brings the Status the app builds with (the real class or its stand-in), and
 * this file gives way to it.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
