/*
 * Puts a small green label over the game through the activity's WindowManager and, on taps, a
 * white panel with the account name. Touches go to a GestureDetector built around
 * FloatWindowTapListener. moveTo adds the panel on its first call and only moves it after that.
 * Both views share one layout rule anchored at the top left, and remove takes the panel down
 * before the label.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The SDK's icon over the game while an account is signed in. A tap shows its panel,
 * contentView, beside it (FloatWindowTapListener).
 */
class FloatWindow extends TextView {
    /**
     * The panel has no parent, and so is not on screen, until the first moveTo.
     */
    final TextView contentView;
    private final WindowManager windowManager;
    private final GestureDetector gestureDetector;

    FloatWindow(Activity activity, String userName) {
        super(activity);
        windowManager = activity.getWindowManager();
        setText("账号");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(46, 125, 50));
        setPadding(16, 16, 16, 16);
        contentView = new TextView(activity);
        contentView.setText(userName);
        contentView.setTextColor(Color.BLACK);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(16, 16, 16, 16);
        // Measured now, so that its height is known before it is first shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        gestureDetector = new GestureDetector(activity, new FloatWindowTapListener(this));
    }

    void show() {
        // Placed at the screen's top left corner, which is (0, 0) under the gravity set in
        // layoutParams.
        windowManager.addView(this, layoutParams(0, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, which the detector needs in order to see a tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Shows the panel with its top left corner at (x, y) on the screen. */
    void moveTo(int x, int y) {
        // getParent is non-null once the window manager holds the view, so this tells a first
        // showing from a later move; adding the same view twice would throw.
        if (contentView.getParent() == null) {
            windowManager.addView(contentView, layoutParams(x, y));
        } else {
            windowManager.updateViewLayout(contentView, layoutParams(x, y));
        }
    }

    void remove() {
        // The panel is removed only when it is shown, since removing a view the window manager
        // does not hold throws.
        if (contentView.getParent() != null) {
            windowManager.removeViewImmediate(contentView);
        }
        windowManager.removeViewImmediate(this);
    }

    private static WindowManager.LayoutParams layoutParams(int x, int y) {
        // FLAG_NOT_FOCUSABLE leaves key input, the back key among it, with the game's window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With LEFT | TOP gravity, x and y are offsets from the top left corner, so moveTo(120,
        // 40) puts the panel 120 pixels right and 40 down.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        return params;
    }
}
