/*
 * Tests the SDK's sign-in, account switching, logout and teardown as the game sees them, each on a
 * fresh Device. signIn is static so that PurchaseTest can reuse it: it waits for the login screen,
 * fills it in and sends it. signInToTheGame wraps signIn in initSDK, showLogin and a wait for the
 * game's isSdkLogin. SdkServer registers a name on its first login with the password given. close
 * skips the teardown when a test has already destroyed the game.
 */
package com.braveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravia.aoshiSGTW.Aoshi;
import com.selravia.aoshiSGTW.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Device device;
    private final PayManager manager = PayManager.getInstance();

    @Before
    public void launch() throws Exception {
        device = new Device();
    }

    @After
    public void close() {
        if (!device.game.get().isDestroyed()) {
            device.game.pause().stop().destroy();
        }
    }

    /** Fills in and sends the login screen once it is in front. */
    static void signIn(Device device, String name, String password) {
        device.waitFor(() -> device.front() instanceof LoginActivity);
        ((TextView) device.find("sq_login_et_username")).setText(name);
        ((TextView) device.find("sq_login_et_userPwd")).setText(password);
        device.find("sq_login_btnLogin").performClick();
    }

    private void signInToTheGame(String name) {
        Aoshi.initSDK();
        Aoshi.showLogin();
        signIn(device, name, "secret");
        assertTrue(device.waitFor(() -> device.game.get().isSdkLogin()));
    }

    private boolean gameLogged(String line) {
        // Polls until a "game" log line equals line; the result is asserted, so a line that never
        // comes fails the test.
        return device.waitFor(() -> ShadowLog.getLogsForTag("game").stream().anyMatch(item -> item.msg.equals(line)));
    }

    @Test
    public void initGivesTheGameViewFocus() {
        View glView = ((ViewGroup) device.game.get().findViewById(android.R.id.content)).getChildAt(0);
        // Focus is taken away first so that only initSDK can give it back.
        device.game.get().setGLViewFocus(false);
        assertFalse(glView.isFocused());
        Aoshi.initSDK();
        assertTrue(glView.isFocused());
    }

    @Test
    public void loginOfANewNameReachesTheGame() {
        signInToTheGame("alice");
        // The line carries the name and the uid SdkServer gave the account.
        assertTrue(gameLogged("sdkFinishLogin alice " + manager.account.getUserUid()));
        assertTrue(manager.floatWindow.isAttachedToWindow());
        assertTrue(device.front() instanceof Aoshi);
    }

    @Test
    public void switchAccountThenAWrongPasswordIsRefused() {
        signInToTheGame("erin");
        Aoshi.switchAccount();
        assertFalse(device.game.get().isSdkLogin());
        // erin was registered with "secret", so "wrong" is refused with "密码错误" and the login
        // screen stays in front.
        signIn(device, "erin", "wrong");
        assertTrue(device.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(device.game.get().isSdkLogin());
        assertTrue(device.front() instanceof LoginActivity);
    }

    @Test
    public void loginBeforeInitInitsAgain() {
        // Without initSDK first, no login screen comes up; the game stays in front and is recorded
        // as the SDK's activity.
        Aoshi.showLogin();
        device.settle();
        assertSame(device.game.get(), device.front());
        assertSame(device.game.get(), manager.activity);
    }

    @Test
    public void cancelAutoLoginLeavesTheGame() {
        signInToTheGame("frank");
        Aoshi.cancelAutoLogin();
        assertFalse(device.game.get().isSdkLogin());
        assertTrue(gameLogged("leaveGameCallBack"));
        // Cancelling drops both the account and the float window.
        assertNull(manager.account);
        assertNull(manager.floatWindow);
    }

    @Test
    public void userCentreLogoutLeavesTheGame() {
        signInToTheGame("grace");
        Aoshi.enterUserCenter();
        device.waitFor(() -> device.front() instanceof UserCenterActivity);
        assertEquals("欢迎您，grace", ((TextView) device.find("sq_person_center_welcome_text")).getText().toString());
        device.find("sq_person_logout_btn").performClick();
        assertTrue(gameLogged("leaveGameCallBack"));
        assertFalse(device.game.get().isSdkLogin());
        assertSame(device.game.get(), device.front());
    }

    @Test
    public void chosenServerIsRecorded() {
        signInToTheGame("heidi");
        Aoshi.chooseServer("East");
        // The choice is posted to SdkServer, which records it against the uid; the post completes
        // later, so the test polls.
        assertTrue(device.waitFor(() -> "East".equals(SdkServer.serverNameOf(manager.uid()))));
    }

    @Test
    public void destroyingTheGameExitsTheSdk() {
        signInToTheGame("ivan");
        FloatWindow window = manager.floatWindow;
        device.game.pause().stop().destroy();
        // Destroying the game detaches the float window and clears the SDK's activity.
        assertFalse(window.isAttachedToWindow());
        assertNull(manager.activity);
    }

    @Test
    public void tapShowsThePanelBesideTheWindowCentred() {
        signInToTheGame("judy");
        FloatWindow window = manager.floatWindow;
        device.tap(window);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.contentView.getLayoutParams();
        int[] location = new int[2];
        window.getLocationOnScreen(location);
        // The panel sits to the right of the window, at x equal to the window's width, and is
        // centred on it vertically: a window at y 200 that is 120 high, with a 40-high panel, puts
        // the panel at y 240.
        assertEquals(window.getMeasuredWidth(), at.x);
        assertEquals(location[1] + (window.getMeasuredHeight() - window.contentView.getMeasuredHeight()) / 2, at.y);
        assertEquals("judy", window.contentView.getText().toString());
    }
}
