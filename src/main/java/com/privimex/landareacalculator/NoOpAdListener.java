package com.privimex.landareacalculator;

// Listener with no behaviour of its own
public final class NoOpAdListener implements MyApplication.AppListener {
}
