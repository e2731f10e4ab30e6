/*
 * Runs the game and the SDK together for the start and the tests. The constructor starts SdkServer
 * on the port in sq_server_url and launches Aoshi. waitFor pumps the main looper and turns each
 * startActivity into either a built screen or a recorded intent. front, find and tap act on the
 * newest screen still open, and fireDueAlarms plays scheduled alarms. Nothing moves on its own:
 * queued work, started screens and server answers appear only while waitFor, settle, tap or
 * fireDueAlarms run.
 */
package com.selravia.aoshiSGTW;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.braveren.android.sdk.util.ResUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The device around the game, under Robolectric, for the start and the tests: the SDK's server
 * stand-in, Aoshi launched as the game, the screens that it and the SDK open, and the main looper.
 */
public class Device {
    public final Context context = RuntimeEnvironment.getApplication();
    public final ActivityController<Aoshi> game;
    /** The screens open, the game first and the one in front last. */
    private final List<Activity> screens = new ArrayList<>();
    /** What was handed to other apps (the browser), oldest first. */
    public final List<Intent> handedOn = new ArrayList<>();

    public Device() throws IOException {
        // The server listens on the port of the same setting HttpUtils posts to, so the game's
        // requests reach it. It starts before the game so that the first request finds it.
        SdkServer.start(Uri.parse(ResUtils.getString(context, "sq_server_url")).getPort());
        // setup takes the game through create, start and resume.
        game = Robolectric.buildActivity(Aoshi.class).setup();
        screens.add(game.get());
    }

    /**
     * Runs what the main looper has and opens the screens started meanwhile, again and again, until
     * the condition holds (the SDK's server answers on other threads) or five seconds have passed.
     */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs everything queued, including the answers HttpUtils posted from its threads.
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<>();
            // getNextStartedActivity hands back the newest intent first, so inserting at index 0
            // builds the screens oldest first.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                // An intent with no component names no class to build, such as a VIEW of a web
                // page, so it is recorded instead.
                if (intent.getComponent() == null) {
                    handedOn.add(intent);
                } else {
                    // setup runs create through resume, so requests a screen makes in onCreate
                    // start now and are answered in a later round.
                    screens.add(Robolectric.buildActivity(screenClass(intent), intent).setup().get());
                }
            }
            // On timeout the result is false unless the condition holds by then; a condition
            // already met returns after one round.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                // The pause gives the server's and HttpUtils' threads time to answer before the
                // next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
    }

    /** Waits a short while for what is on its way, as the player looks at the screen. */
    public void settle() {
        final long end = System.currentTimeMillis() + 300;
        // The condition is only the clock, so this runs rounds for 300 ms and builds any screens
        // opened meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public Activity front() {
        // Finished screens drop out here, so after a login succeeds the game is in front again.
        screens.removeIf(Activity::isFinishing);
        return screens.get(screens.size() - 1);
    }

    public View find(String idName) {
        // Null when the front screen has no such view.
        return front().findViewById(ResUtils.getId(context, idName));
    }

    /** A finger's tap on the view, and the wait that tells it from a double tap. */
    public void tap(View view) {
        // Down at 0 ms and up at 50 ms, both at (1, 1) on the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling 500 ms of looper time runs past the double-tap timeout and lets the detector's
        // delayed tap message through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Fires the alarms whose time has come; answers how many fired. */
    public int fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Compared with the wall clock: an alarm set for a minute ago fires, and one for a
            // minute ahead waits.
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
                fired++;
            }
        }
        // fireAlarm sends the broadcast, and idling runs its onReceive before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return fired;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            // The component's class must be on the classpath; otherwise the wait stops with
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
