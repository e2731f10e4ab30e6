/*
 * Static native calls by which Java passes a login's name and uid, and two events, to the game.
 */
package com.selravia.sdk;

/**
 * The game's native side, in libgame.so (loaded by Aoshi). Each call is made on the GL thread.
 */
public class JniSDKHelper {

    public static native void sdkFinishLogin(String userName, String uid);

    public static native void leaveComplatformUI();

    public static native void leaveGameCallBack();
}
