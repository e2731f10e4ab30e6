/*
 * Tests the Aoshi calls that need no sign-in, each on a fresh Device, and destroys the game
 * afterwards. They cover the activity it registers, the device id, the version, pages opened in
 * the browser, the back-key dialog and push notifications. Pushes are scheduled with the
 * AlarmManager, so the test fires the due alarms through device.fireDueAlarms and then reads the
 * NotificationManager's shadow.
 */
package com.selravia.aoshiSGTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.selravia.sdk.JniSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AoshiTest {
    private Device device;

    @Before
    public void launch() throws Exception {
        device = new Device();
    }

    @After
    public void close() {
        device.game.pause().stop().destroy();
    }

    @Test
    public void launchesWithTheGameLibraryLoaded() {
        // runActivity gives back the launched game activity, which is not yet signed in to the
        // SDK.
        assertSame(device.game.get(), Aoshi.runActivity());
        assertFalse(device.game.get().isSdkLogin());
        JniSDKHelper.leaveComplatformUI();
        // The game's native calls are logged under the tag "game"; this must be the first such
        // line, so launching logs none.
        assertEquals("leaveComplatformUI", ShadowLog.getLogsForTag("game").get(0).msg);
    }

    @Test
    public void deviceIdIsTheAndroidId() {
        Settings.Secure.putString(device.context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // getDeviceID returns the Settings.Secure ANDROID_ID as it was just set.
        assertEquals("0123456789abcdef", Aoshi.getDeviceID());
    }

    @Test
    public void versionIsTheManifests() {
        assertEquals("1.0.0", Aoshi.getVersion());
    }

    @Test
    public void pagesOpenInTheBrowser() {
        Aoshi.enterPlatform();
        Aoshi.userFeedback();
        Aoshi.enterAppBBS();
        for (String url : new String[] {"http://bbs.platform.example/index.php?gid=2099",
                "http://www.platform.example/service/", "http://platform.example"}) {
            // Each of the three calls starts one ACTION_VIEW intent, and they are read back one by
            // one with their page's URL.
            Intent intent = shadowOf(device.game.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void backKeyAsksAndCancelKeepsTheGame() {
        device.game.get().keyBackClicked();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出新傲视天地？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the dialog and the game keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.settle();
        assertFalse(dialog.isShowing());
        assertFalse(device.game.get().isFinishing());
    }

    @Test
    public void pushShowsTheLatestMessageOfItsTypeAndResumeClearsIt() {
        Aoshi.pushNotification("daily", "0", "体力已满");
        Aoshi.pushNotification("daily", "1", "活动开始");
        // A second push of the same type replaces the first, so only one alarm is scheduled and
        // firing it shows only the later text.
        assertEquals(1, shadowOf((AlarmManager) device.context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals(1, device.fireDueAlarms());
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) device.context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(R.id.aoshipush_notification_id);
        assertEquals("活动开始", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("新傲视天地", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Coming back to the game cancels the notification that was shown.
        device.game.pause().resume();
        assertNull(notifications.getNotification(R.id.aoshipush_notification_id));
    }

    @Test(expected = NumberFormatException.class)
    public void pushTimeMustBeANumber() {
        // "soon" is not a number, and the NumberFormatException reaches the caller.
        Aoshi.pushNotification("daily", "soon", "体力已满");
    }
}
