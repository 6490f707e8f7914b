/*
 * A callback that reports a click as one of the four DrawablePosition sides.
 */
package com.privimex.landareacalculator;

public interface DrawableClickListener
{
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick(DrawablePosition target);
}
