/*
 * Stand-in for the AndroidSwipeLayout library's SwipeLayout, which can't be had here: a
 * FrameLayout row whose last child (the surface) slides sideways on a horizontal drag to show the
 * first child (the actions) lying underneath. Released past half way it stays open, else it
 * closes; a tap on an open surface closes it. Taps that are not drags reach the children.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown
    }

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        // LayDown is the only mode and how this row always moves: the actions stay in place while
        // the surface slides off them.
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dragged = mDragging;
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged && getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setTranslationX(0);
        }
        return true;
    }

    /**
     * Follows one gesture; true while it is a horizontal drag of the surface.
     */
    private boolean track(MotionEvent event) {
        if (getChildCount() < 2) {
            return false;
        }
        View actions = getChildAt(0);
        View surface = getChildAt(getChildCount() - 1);
        // Actions lying in the left half open the row to the right, else to the left.
        float open = actions.getLeft() + actions.getRight() < getWidth() ? actions.getWidth() : -actions.getWidth();
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartOffset = surface.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    surface.setTranslationX(Math.max(Math.min(mStartOffset + dx, Math.max(open, 0)), Math.min(open, 0)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    surface.setTranslationX(Math.abs(surface.getTranslationX()) > Math.abs(open) / 2 ? open : 0);
                    mDragging = false;
                    return true;
                }
                break;
        }
        return mDragging;
    }
}
