/*
 * Answers init: success with two strings, or failure with a message.
 */
package com.braveren.android.sdk.apinterface;

public interface InitCallBack {

    void initSuccess(String suc, String data);

    void initFaile(String message);
}
