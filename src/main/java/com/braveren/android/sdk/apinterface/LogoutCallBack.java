/*
 * Called once the account is signed out, whether or not the server answered.
 */
package com.braveren.android.sdk.apinterface;

public interface LogoutCallBack {

    void logoutCallBack();
}
