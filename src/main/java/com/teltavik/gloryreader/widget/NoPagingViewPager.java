/*
 * A ViewPager whose touch handling can be switched off by setPagingEnabled(false). When paging is
 * off, both touch hooks return false without reaching ViewPager, so swipes neither change pages
 * nor are consumed.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoPagingViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public NoPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass entirely when paging is off, so ViewPager never
        // starts tracking a drag.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * This affects only touch; setCurrentItem is not overridden, so pages can still be changed
     * from code.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
