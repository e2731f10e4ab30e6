/*
 * Stand-in for the cocos2d-x engine's activity (not rebuilt here): one plain view stands for the
 * GL view, and the main looper stands for the GL thread's queue.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private View glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new View(this);
        glView.setFocusableInTouchMode(true);
        setContentView(glView);
    }

    /** Lets the GL view take input focus and gives it the focus, or takes both away. */
    public void setGLViewFocus(boolean hasFocus) {
        glView.setFocusable(hasFocus);
        glView.setFocusableInTouchMode(hasFocus);
        if (hasFocus) {
            glView.requestFocus();
        }
    }

    /** Queues the runnable as the GL thread would: it runs later, not during this call. */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
