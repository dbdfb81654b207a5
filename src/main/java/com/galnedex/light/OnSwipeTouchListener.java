package com.galnedex.light;

/**
 * SwipeGestureListener under the hook names onSwipeRight / onSwipeLeft. It can be built before a
 * context exists: the detector is made from the touched view on the first touch.
 */
public class OnSwipeTouchListener extends SwipeGestureListener {

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	@Override
	protected void swipeRight() {
		onSwipeRight();
	}

	@Override
	protected void swipeLeft() {
		onSwipeLeft();
	}
}
