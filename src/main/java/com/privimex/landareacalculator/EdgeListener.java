package com.privimex.landareacalculator;

/**
 * Listener that receives one of four edges.
 */
public interface EdgeListener {
    enum Edge {

            /**
             * Order matters: listeners compare ordinal() with 3 to mean RIGHT.
             */
            TOP, BOTTOM, LEFT, RIGHT
    }
    /**
     * Called with the edge an event belongs to.
     * @param edge The edge
     */
    void onEdgeReached(Edge edge);
}
