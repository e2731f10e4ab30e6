/*
 * Connects a Cocos2d-x game activity to the PayManager SDK for initialisation, login, account
 * switching, recharge and the user centre, and also offers device and version lookups, local push
 * notifications and external links. Most static entry points post their SDK call to the UI thread.
 * Results reach the game through JniSDKHelper calls posted to the GL thread. Every static method
 * reads the static instance and the two callbacks assigned in onCreate, so onCreate must run
 * before any of them. The instance field isSdkLogin holds the login state: login success sets it,
 * and logout, account switching and login failure clear it.
 */
package com.selravia.aoshiSGTW;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selravia.aoshipush.AoshiPush;
import com.selravia.sdk.CommonHelper;
import com.selravia.sdk.JniSDKHelper;
import com.braveren.android.sdk.apinterface.InitCallBack;
import com.braveren.android.sdk.apinterface.LoginCallBack;
import com.braveren.android.sdk.apinterface.LogoutCallBack;
import com.braveren.android.sdk.apinterface.RechargeCallBack;
import com.braveren.android.sdk.apinterface.UserAccount;
import com.braveren.android.sdk.ui.PayManager;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Aoshi extends Cocos2dxActivity {
    /**
     * Set in onCreate and dereferenced by every static method, so a call made before onCreate
     * throws a NullPointerException.
     */
    static Aoshi instance;
    public static final int msgCode = 1;

    public static Object runActivity() {
        return instance;
    }

    /**
     * Created in onCreate; showLogin passes whatever is stored here, which is null before
     * onCreate.
     */
    private static LoginCallBack loginCallBack;
    private static RechargeCallBack rechargeCallBack;

    /**
     * Posts SDK initialisation to the UI thread and ignores init failure; the login failure
     * handler calls this again when the SDK reports that it is not initialised.
     */
    public static void initSDK() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appkey = "YOUR_APP_KEY";
                PayManager.getInstance().init(instance, appkey, new InitCallBack() {
                    @Override
                    public void initSuccess(String suc, String data) {
                        // Returns input focus to the game's GL view once the SDK is ready.
                        instance.setGLViewFocus(true);
                    }

                    @Override
                    public void initFaile(String message) {

                    }
                }, true, 2);

            }
        });
    }

    public static void showLogin() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().login(instance, loginCallBack);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d ("java", "onPause");
    }

    public static void pause() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so pending notifications are removed whenever
        // the player comes back.
        new AoshiPush(this).cleanNotification();
        Log.d ("java", "onResume");
    }

    @Override
    protected void onDestroy() {


        // Releases the SDK before the activity's own teardown in super.onDestroy.
        PayManager.getInstance().exitSDK(instance);
        super.onDestroy();
    }

    static {
        // Runs when the class loads, before onCreate, so the native game library is loaded before
        // the engine starts.
        System.loadLibrary("game");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so that any static call made during engine setup already
        // sees the activity.
        instance = this;


        super.onCreate(savedInstanceState);
        loginCallBack = new LoginCallBack() {

            @Override
            public void loginSuccess(final UserAccount user) {
                isSdkLogin = true;

                mUserAccount = user;

                // Hands the account to the game on the GL thread rather than the SDK's callback
                // thread; the numeric uid becomes text, for example 42 becomes "42".
                instance.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        JniSDKHelper.sdkFinishLogin(mUserAccount.getUserName(), String.format("%d", mUserAccount.getUserUid()));
                    }
                });


            }

            @Override
            public void loginFaile(String message) {
                isSdkLogin = false;
                // Only the not-initialised message triggers a new initSDK; login itself is not
                // retried, so the game must call showLogin again.
                if (message.equals("初始化未完成")) {

                    initSDK();
                }


            }

            @Override
            public void backKey(String message) {

            }
        };

        rechargeCallBack = new RechargeCallBack() {

            @Override
            public void rechargeSuccess(UserAccount user) {
                JniSDKHelper.leaveComplatformUI();
        /*玩家支付完成进行返回cocos界面
         * */
            }

            @Override
            public void rechargeFaile(String message) {
                // Recharge failure stays on the Java side: only a toast shows the SDK's message,
                // and the game is not notified.
                Toast.makeText(instance, message, Toast.LENGTH_LONG).show();


            }

            @Override
            public void backKey(String message) {

            }
        };

    }

    public UserAccount mUserAccount;
    public boolean isSdkLogin = false;

    public static String serverNameString;

    public static String noteString;

    /**
     * Expects "uid#serverid#info#servername#role"; "1001#7#gem60#S7#Hero" recharges on server "S7"
     * as "Hero" with note "1001#7#gem60". Any other field count leaves all fields empty, and
     * recharge still runs with note "##".
     */
    public static void purchase(String msg) {
        noteString = msg;
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {


                // A random UUID with its dashes removed gives a 32-character order number, new for
                // each purchase.
                String billno = UUID.randomUUID().toString();
                billno = billno.replace("-", "");

                String[] strArray = noteString.split("#");
                String uid = "";
                String serverid = "";
                String role = "";
                String info = "";
                String servername = "";

                // String.split drops trailing empty fields, so "a#b#c#d#" yields four parts and
                // falls through to the empty defaults.
                if (5 == strArray.length) {
                    uid = strArray[0];
                    serverid = strArray[1];
                    info = strArray[2];
                    servername = strArray[3];
                    role = strArray[4];
                }

            PayManager.getInstance().recharge(instance, servername, // 服务器名
                    role,//扮演的角色
                    billno,
                    uid + "#" + serverid + "#" + info,
                    rechargeCallBack);

            }
        });

    }

    public static String getDeviceID() {
        return CommonHelper.getDeviceID(instance);
    }

    /**
     * Returns "0" when the package lookup fails.
     */
    public static String getVersion() {
        String versionName = "0";
        PackageManager pm = instance.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(instance.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Clears the flag at once on the caller's thread; the game hears of the logout only when the
     * SDK's callback runs.
     */
    public static void cancelAutoLogin() {
        instance.isSdkLogin = false;
        PayManager.getInstance().logout2(new LogoutCallBack() {

            @Override
            public void logoutCallBack() {
                instance.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        JniSDKHelper.leaveGameCallBack();
                    }
                });
            }
        });
    }

    /**
     * Each link method opens its URL in whatever app handles ACTION_VIEW and depends on instance
     * being set.
     */
    public static void enterPlatform() {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://platform.example"));
        instance.startActivity(it);
    }

    public static void userFeedback() {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.platform.example/service/"));
        instance.startActivity(it);
    }


    public static void enterAppBBS() {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bbs.platform.example/index.php?gid=2099"));
        instance.startActivity(it);
    }

    public boolean isSdkLogin() {

        return isSdkLogin;
    }

    /**
     * The confirm button ends the process with System.exit(0) instead of finishing the activity,
     * so onDestroy and its SDK exit are skipped; cancel only closes the dialog.
     */
    public void keyBackClicked() {
        instance.runOnUiThread(new Runnable() {
            public void run() {

                new AlertDialog.Builder(instance)
                        .setTitle("提示")
                        .setMessage("确定退出新傲视天地？")
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {


                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                    }
                                }).show();
            }

        });
    }

    public static void antiAddiction() {

    }

    /**
     * The flag stays false until the login callback reports success for the newly chosen account.
     */
    public static void switchAccount() {
        instance.isSdkLogin = false;
        showLogin();
    }

    /**
     * The delay string must parse as a long or a NumberFormatException is thrown; the message is
     * passed before the delay.
     */
    public static void pushNotification(String pushtype,String ms,String msg){
        new AoshiPush(instance).push(pushtype,msg,Long.parseLong(ms));
    }

    public static void enterUserCenter() {
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A logout made inside the user centre clears the login flag and tells the game on
                // the GL thread, the same path that cancelAutoLogin follows.
                PayManager.getInstance().enterUserCenter(instance, new LogoutCallBack() {

                    @Override
                    public void logoutCallBack() {
                        instance.isSdkLogin = false;
                        instance.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                JniSDKHelper.leaveGameCallBack();
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Keeps the name in a static field that the posted runnable reads when it runs, then reports
     * it through sendServerStatics.
     */
    public static void chooseServer(String serverName) {
        serverNameString = serverName;
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PayManager.getInstance().sendServerStatics(instance, serverNameString);
            }
        });
    }


}
