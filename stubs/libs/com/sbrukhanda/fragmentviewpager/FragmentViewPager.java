/*
 * Stand-in for the FragmentViewPager library's pager, which can't be had here: an androidx
 * ViewPager whose touch paging can be switched off while setCurrentItem still changes pages.
 */
package com.sbrukhanda.fragmentviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FragmentViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
