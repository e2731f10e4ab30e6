/*
 * Runs Aoshi inside Robolectric as an interactive console: main hands this class to JUnit, and its
 * one test, play, reads lines from standard input until end of input or "quit". Each line goes to
 * run, which either acts on the screen as a player would or, when the first word is none of its
 * fixed commands, calls the public Aoshi method of that name by reflection with the remaining
 * words as strings. After every line, even one that threw, device.settle() runs and then show.
 * show prints only what changed since its last call, using the memory kept in gameLines, lastToast
 * and lastNotifications, and then prints the whole current screen and dialog.
 */
package com.selravia.aoshiSGTW;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The start: Aoshi under Robolectric, driven by typed lines. A line is either the game's call on
 * Aoshi (its method's name and arguments, e.g. "purchase 1001#s3#gold60#East#Hero") or the
 * player's touch: "type ID TEXT", "click ID", "pick ID ROW", "press BUTTON" (a dialog's),
 * "back", "tap" (the SDK's float window), "fire" (the alarms that are due), "resume" (back to
 * the game from elsewhere), "destroy" (the game closes), "quit". After each line it prints
 * what came back and what the program shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    /**
     * Robolectric only sets up the Android environment for a JUnit test, so main runs this class
     * through JUnitCore and exits with 0 when play passed and 1 when it failed or threw.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(GameConsole.class).wasSuccessful() ? 0 : 1);
    }

    private Device device;
    /**
     * How many "game" log lines show has printed already; ShadowLog keeps them all, so show prints
     * from this index on and each line only once.
     */
    private int gameLines;
    /**
     * Compared by identity, so a toast prints once however many lines follow it.
     */
    private Toast lastToast;
    private String lastNotifications = "";

    @Test
    public void play() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A fixed Android ID, so Aoshi.getDeviceID gives the same answer in every session.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e1b04d68");
        device = new Device();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Blank lines are skipped without echo; end of input or a line that is only "quit" ends
        // the test, which then passes.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The first word picks the command, and the rest of the line stays one string with
                // its spaces: "type name a b" gives {"type", "name a b"}.
                run(line.trim().split(" ", 2));
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            device.settle();
            show();
        }
    }

    private void run(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        // Taken before the command runs, so "press" acts on the dialog that was showing when the
        // line was typed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        switch (words[0]) {
            case "type":
                // The id and the text split at the first space, so the text may hold spaces; with
                // no text the field is emptied.
                String[] idText = rest.split(" ", 2);
                ((TextView) device.find(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                return;
            case "click":
                device.find(rest).performClick();
                return;
            case "pick":
                String[] idRow = rest.split(" ");
                AdapterView<?> list = (AdapterView<?>) device.find(idRow[0]);
                int row = Integer.parseInt(idRow[1]);
                // ROW is the adapter position, while getChildAt counts from the first visible row:
                // row 5 with first visible row 3 gives child 2.
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                return;
            case "press":
                // Buttons are matched by their label, e.g. "press 确定"; only a showing
                // AlertDialog's positive and negative buttons are tried, and nothing is printed
                // when no label matches.
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()
                            && rest.equals(((AlertDialog) dialog).getButton(which).getText().toString())) {
                        ((AlertDialog) dialog).getButton(which).performClick();
                    }
                }
                return;
            case "back":
                device.front().onBackPressed();
                return;
            case "tap":
                for (View view : windows()) {
                    if (view.getClass().getSimpleName().equals("FloatWindow")) {
                        device.tap(view);
                    }
                }
                return;
            case "fire":
                System.out.println("alarms fired: " + device.fireDueAlarms());
                return;
            case "resume":
                device.game.pause().resume();
                return;
            case "destroy":
                device.game.pause().stop().destroy();
                return;
        }
        // No fixed command matched; getMethods lists Aoshi's public methods, inherited ones
        // included, and the first whose name and arity fit is called.
        for (Method method : Aoshi.class.getMethods()) {
            int count = method.getParameterCount();
            // A line without arguments fits only a method without parameters, and a line with
            // arguments fits any method that has some.
            if (method.getName().equals(words[0]) && (count == 0) == rest.isEmpty()) {
                // Static methods get no receiver, others the running game activity. The rest
                // splits into at most count strings, so the last one keeps its spaces:
                // "pushNotification daily 0 体力已满" gives three. Too few words or a non-String
                // parameter makes invoke throw IllegalArgumentException, which play prints.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : Aoshi.runActivity(),
                        (Object[]) (count == 0 ? new String[0] : rest.split(" ", count)));
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        System.out.println("unknown: " + words[0]);
    }

    /** Prints what the program shows: game log lines, pages handed on, toasts, notifications, the screen and its dialog. */
    private void show() {
        java.util.List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("game");
        for (; gameLines < lines.size(); gameLines++) {
            System.out.println("game: " + lines.get(gameLines).msg);
        }
        while (!device.handedOn.isEmpty()) {
            System.out.println("opens: " + device.handedOn.remove(0).getData());
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        StringBuilder notifications = new StringBuilder();
        NotificationManager manager = (NotificationManager) device.context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            notifications.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        // The list is rebuilt each time and printed only when its text differs, so "notifications:
        // none" appears once, when the last notification goes.
        if (!notifications.toString().equals(lastNotifications)) {
            lastNotifications = notifications.toString();
            System.out.print(lastNotifications.isEmpty() ? "notifications: none\n" : lastNotifications);
        }
        // Only windows that are themselves TextViews are printed here, with their window position.
        for (View view : windows()) {
            if (view instanceof TextView) {
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) view.getLayoutParams();
                System.out.println("over the game: \"" + ((TextView) view).getText() + "\" at " + at.x + "," + at.y);
            }
        }
        StringBuilder screen = new StringBuilder("screen: " + device.front().getClass().getSimpleName());
        describe(device.front().findViewById(android.R.id.content), screen);
        System.out.println(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder("dialog:");
            describe(dialog.getWindow().getDecorView(), text);
            System.out.println(text);
        }
    }

    /** The texts of the visible views, each behind its id's name; a list's or grid's rows in brackets. */
    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested before ViewGroup, since an AdapterView is one too and its own children are only
        // the rows laid out.
        if (view instanceof AdapterView) {
            out.append(' ').append(name(view)).append("=[");
            AdapterView<?> rows = (AdapterView<?>) view;
            for (int i = 0; i < rows.getCount(); i++) {
                // Every row is built fresh from the adapter, so rows outside the visible area are
                // listed too; a row view that is no TextView throws ClassCastException.
                out.append(i == 0 ? "" : " | ").append(((TextView) rows.getAdapter().getView(i, null, rows)).getText());
            }
            out.append(']');
        } else if (view instanceof TextView) {
            out.append(' ').append(name(view)).append("=\"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The views in windows of their own: the screens' and dialogs' and the SDK's float window and its panel. */
    private java.util.List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(device.game.get().getWindowManager())).getViews();
    }

    private static String name(View view) {
        // Views without an id are labelled "text", others by their id's entry name, e.g.
        // sq_login_et_username.
        return view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId());
    }
}
