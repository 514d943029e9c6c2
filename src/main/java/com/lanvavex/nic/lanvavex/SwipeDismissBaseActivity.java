/*
 * Feeds every touch the activity dispatches to a GestureDetector and calls onBackPressed on a
 * fast, mostly horizontal fling; each touch is still dispatched normally afterwards.
 */
package com.lanvavex.nic.lanvavex;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that goes back (onBackPressed) when the user flings horizontally across it.
 */
public class SwipeDismissBaseActivity extends AppCompatActivity {

    /**
     * Limits in pixels and pixels per second, used by onFling.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new SwipeDetector());
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A fling of dx 150, dy 100 passes here; dy 200 with dx 150 is dropped because
            // vertical motion dominates, as is any dy over 250.
            if (Math.abs(dy) > SWIPE_MAX_OFF_PATH || Math.abs(dy) > Math.abs(dx)) {
                return false;
            }
            // A distance over 120 px and a horizontal speed over 200 px/s are both needed; the
            // direction does not matter.
            if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onBackPressed();
                return true;
            }
            return false;
        }
    }
}
