/*
 * On a confirmed single tap, moves the float window's content view to just right of the window,
 * vertically centred on it; returning false leaves the tap unconsumed.
 */
package com.braveren.android.sdk.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FloatWindowTapListener extends GestureDetector.SimpleOnGestureListener {

    final FloatWindow window;

    FloatWindowTapListener(FloatWindow window) {
        this.window = window;
    }

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int location[] = new int[2];
		window.getLocationOnScreen(location);
		// 使内容视图与悬浮窗垂直居中对齐
		int top = (int) (location[1] + window.getMeasuredHeight() / 2.0f - window.contentView
				.getMeasuredHeight() / 2);
		int left = window.getMeasuredWidth();
		window.moveTo(left, top);
		return false;
	}
}
