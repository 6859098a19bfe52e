/*
 * Adds tap reporting to a ViewPager. Every touch event is first fed to a gesture detector, and a
 * single tap reports the page currently shown to a listener, while swipes still reach the pager as
 * usual.
 */
package com.ixdera.vodaphone_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a tap (not a swipe) with the position of the page shown.
 */
public class ClickableViewPager extends ViewPager {

    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap with no listener set is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the event is always passed on, so paging keeps
        // working.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
