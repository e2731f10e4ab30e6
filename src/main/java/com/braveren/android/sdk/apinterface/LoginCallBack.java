/*
 * Outcomes of a login, told to the game: the account, or a message on failure or cancel.
 */
package com.braveren.android.sdk.apinterface;

public interface LoginCallBack {

    void loginSuccess(UserAccount user);

    void loginFaile(String message);

    /** The player left the login screen with the back key. */
    void backKey(String message);
}
