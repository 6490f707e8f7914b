/*
 * Turns a finger lift over the right compound drawable into a DrawableClickListener callback;
 * every other touch goes to the normal EditText handling, and nothing is reported until
 * setDrawableClickListener has been called.
 */
package com.privimex.landareacalculator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports a tap on its right-hand drawable to a DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {
    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, in the order left, top, right,
        // bottom; it is null when none is set.
        Drawable right = getCompoundDrawables()[2];
        // The hit band runs inward from the right padding by the drawable's width: with a width of
        // 400, padding of 16 and a drawable of 48, x >= 336 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && clickListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
            // Returning true consumes the lift, so the field does not also handle it as a text
            // tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
