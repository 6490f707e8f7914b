/*
 * A ViewPager whose swipe paging can be switched off through setPagingEnabled; paging is on from
 * construction.
 */
package com.privimex.landareacalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPaperMy extends ViewPager {

    public boolean pagingEnabled;

    public ViewPaperMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is disabled, both touch methods return false, so the pager neither
        // intercepts nor consumes the gesture, which stays with child views or the parent.
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
