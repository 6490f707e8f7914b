package app.ui;

import callback.ActionCallback;

/**
 * Use where an ActionCallback is required but no reaction is wanted.
 */
public final class NoOpCallback implements ActionCallback {
    @Override
    public void onAction() {
        // No-op
    }
}
