/*
 * Immutable pair of name and uid, built from the login answer's name and uid fields and handed to
 * the game's callbacks.
 */
package com.braveren.android.sdk.apinterface;

/** A signed-in account: its name and the server's numeric uid. */
public class UserAccount {
    private final String userName;
    private final long userUid;

    public UserAccount(String userName, long userUid) {
        this.userName = userName;
        this.userUid = userUid;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserUid() {
        return userUid;
    }
}
