package app.video;

import x2.d2_2;

/**
 * Implemented by types that expose a video controller.
 */
public interface VideoControllerHost {
    /** Returns the video controller. */
    d2_2 getVideoController();
}
