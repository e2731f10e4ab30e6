/*
 * Holds the SDK's whole state in one lazily made instance: the game's activity and app key from
 * init, the signed-in account and its float window, the game's callbacks, and the order being
 * recharged. The public calls store what they are given and open the SDK's screens. Those screens
 * then read the package-private fields back and report through loginSuccess or the stored
 * callbacks. init must come first, since login refuses to start without the activity it keeps, and
 * exitSDK undoes it.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.braveren.android.sdk.apinterface.InitCallBack;
import com.braveren.android.sdk.apinterface.LoginCallBack;
import com.braveren.android.sdk.apinterface.LogoutCallBack;
import com.braveren.android.sdk.apinterface.RechargeCallBack;
import com.braveren.android.sdk.apinterface.UserAccount;
import com.braveren.android.sdk.util.HttpUtils;
import com.braveren.android.sdk.util.ResponseCallback;
import com.braveren.android.sdk.util.SqLog;

/**
 * The SDK's entry point for the game: init, sign-in, the user centre, recharge and server
 * statistics. The SDK's own screens read the account and the order being paid from here.
 */
public class PayManager {
    /**
     * Created on the first getInstance and never replaced, so every screen sees the same state.
     */
    private static PayManager instance;

    /**
     * Null before init and after exitSDK, which is how login tells whether the SDK is ready; the
     * float window is built on this activity.
     */
    Activity activity;
    String appKey;
    UserAccount account;
    FloatWindow floatWindow;
    LoginCallBack loginCallBack;
    /**
     * Kept for the user centre's logout button, which passes it to logout2.
     */
    LogoutCallBack userCenterCallBack;

    // The order being paid. A quota of 0 lets the player choose the amount.
    String serverName;
    String role;
    String billNo;
    String extra;
    float quotaAmount;
    RechargeCallBack rechargeCallBack;

    /**
     * synchronized, so two threads making their first call still get a single instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** Keeps the game's activity and app key; the SDK is ready from then on, until exitSDK. */
    public void init(Activity activity, String appKey, InitCallBack callBack, boolean flag, int mode) {
        this.activity = activity;
        this.appKey = appKey;
        // Success is reported at once, with the app key as its data; no request is made.
        callBack.initSuccess("success", appKey);
    }

    public void login(Activity activity, LoginCallBack callBack) {
        // Login is refused without opening a screen until init has stored an activity.
        if (this.activity == null) {
            callBack.loginFaile("初始化未完成");
            return;
        }
        loginCallBack = callBack;
        // The screen is started from the caller's activity, while the float window later uses the
        // one from init.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** The login screen's answer: keeps the account and shows the float window over the game. */
    void loginSuccess(UserAccount user) {
        account = user;
        // Any earlier window is taken down first, so a second login leaves one window, not two.
        removeFloatWindow();
        floatWindow = new FloatWindow(activity, user.getUserName());
        floatWindow.show();
        loginCallBack.loginSuccess(user);
    }

    /** Signs the account out at the server, then drops it here and tells the game. */
    public void logout2(final LogoutCallBack callBack) {
        // The server's answer is not read: success and failure both sign out here, so the account
        // ends even when the request fails.
        HttpUtils.post(activity, "logout", new ResponseCallback() {
            @Override
            public void onSuccess(Object results) {
                signOut(callBack);
            }

            @Override
            public void onFailure(String errMsg) {
                signOut(callBack);
            }
        }, "uid", uid());
    }

    private void signOut(LogoutCallBack callBack) {
        account = null;
        removeFloatWindow();
        callBack.logoutCallBack();
    }

    public void enterUserCenter(Activity activity, LogoutCallBack callBack) {
        userCenterCallBack = callBack;
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    public void recharge(Activity activity, String serverName, String role, String billNo, String extra,
            RechargeCallBack callBack) {
        // A quota of 0 sends the player to the screen where the amount is chosen.
        recharge(activity, serverName, role, billNo, extra, 0, callBack);
    }

    /** Pays a fixed amount (quota) in 元; the player only chooses how to pay. */
    public void recharge(Activity activity, String serverName, String role, String billNo, String extra,
            float quotaAmount, RechargeCallBack callBack) {
        // These stay until the next recharge, and the recharge screens and the order request read
        // them from here, so a second recharge replaces the first one's fields.
        this.serverName = serverName;
        this.role = role;
        this.billNo = billNo;
        this.extra = extra;
        this.quotaAmount = quotaAmount;
        rechargeCallBack = callBack;
        // RechargeSelectActivity picks the screen by quotaAmount, so a quota of 30 opens the
        // fixed-amount screen.
        activity.startActivity(new Intent(activity, RechargeSelectActivity.class));
    }

    public void sendServerStatics(Activity activity, String serverName) {
        HttpUtils.post(activity, "statics", new ResponseCallback() {
            @Override
            public void onSuccess(Object results) {
                // The answer is only logged; the game is told nothing.
                SqLog.log("PayManager", results.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                SqLog.log("PayManager", errMsg);
            }
        }, "uid", uid(), "server", serverName);
    }

    public void exitSDK(Activity activity) {
        removeFloatWindow();
        // login refuses from here on until init runs again.
        this.activity = null;
    }

    /** The signed-in account's uid, or "" when none is. */
    String uid() {
        // For example, uid 10086 becomes "10086".
        return account == null ? "" : String.valueOf(account.getUserUid());
    }

    private void removeFloatWindow() {
        if (floatWindow != null) {
            floatWindow.remove();
            floatWindow = null;
        }
    }
}
