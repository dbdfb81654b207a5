/*
 * Turns touch events into horizontal swipe callbacks. onTouch feeds each event to a
 * GestureDetector, created lazily if none was given. onFling checks distance and speed before
 * calling swipeRight or swipeLeft, which are empty hooks for subclasses. When built with a view,
 * the listener attaches itself to that view through a Handler message 200 ms later.
 */
package com.galnedex.light;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

    /**
     * Diese Klasse erkennt Wischgesten und ruft swipeLeft bzw. swipeRight auf.
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        Context context;
        GestureDetector gDetector;
        /**
         * These thresholds are in pixels and pixels per second. A fling counts only if its
         * vertical travel is at most 250, its horizontal speed is at least 200 and its horizontal
         * travel is more than 120.
         */
        final static int SWIPE_MAX_OFF_PATH     = 250;
        final static int SWIPE_MIN_DISTANCE     = 120;
        final static int SWIPE_THRESHOLD_VELOCITY = 200;
        private View view;

        /**
         * The Handler runs on the thread that created the listener. Its only job is the delayed
         * attachment to view, so view must be set before the message arrives.
         */
        private Handler mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                view.setOnTouchListener(SwipeGestureListener.this);
            }
        };

        public SwipeGestureListener() {
        }

        public SwipeGestureListener(Context context, GestureDetector gDetector, String initSoftKeys) {
            if(gDetector == null) {
                gDetector = new GestureDetector(context, this);
            }
            this.context = context;
            this.gDetector = gDetector;
        }

        public SwipeGestureListener(Context context) {
            this(context,null,null);
        }

        public SwipeGestureListener(Context context, View view) {
            this(context,null,null);
            this.view = view;
            mHandler.sendEmptyMessageDelayed(1, 200);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            try {
                // A fling with more than 250 px of vertical travel never triggers a callback; it
                // only returns early or falls through to the super call.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH
                            || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY)
                        return result;
                }
                else {
                    if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY)
                        return result;

                    // Example: start x 400, end x 200, vertical travel 30 and speed 900 give 400 -
                    // 200 = 200 > 120, so swipeRight runs. A difference of exactly 120 calls
                    // neither hook.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                        swipeRight();
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                        swipeLeft();
                    }
                }
            } catch (Exception e) {
                Log.e("error", "Fehler", e);
            }
            // Any exception above is only logged. SimpleOnGestureListener.onFling returns false, so
            // a fling is never reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        protected void swipeRight() {
        }
        protected void swipeLeft() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (gDetector == null) {
                gDetector = new GestureDetector(view.getContext(), this);
            }
            return gDetector.onTouchEvent(event);
        }
        public GestureDetector getDetector() {
            return gDetector;
        }
    }
