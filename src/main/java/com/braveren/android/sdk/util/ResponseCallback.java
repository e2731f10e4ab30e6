/*
 * The two outcomes of HttpUtils.post; onFailure receives the exception's toString text.
 */
package com.braveren.android.sdk.util;

/** The answer to a request to the SDK's server, given on the main thread. */
public interface ResponseCallback {

    /** results is the server's JSONObject. */
    void onSuccess(Object results);

    void onFailure(String errMsg);
}
