/*
 * Lets the caller turn off touch paging. With isCanScroll false, both touch hooks return false
 * without calling ViewPager, so swipes are neither taken from the children nor turn pages.
 */
package com.image.singleselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off; setCurrentItem still changes the page. */
public class ProductionViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public ProductionViewPager(Context context) {
        super(context);
    }

    public ProductionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touch to the page's own child views.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
