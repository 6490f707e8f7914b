package app.ui;

/**
 * A Runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {
    /**
     * run() returns at once, so repeated calls have no effect.
     */
    @Override
    public final void run() {
    }
}
