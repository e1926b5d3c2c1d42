/* Stand-in for the QuickGame channel SDK's signed-in user. */
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String userName;
    private final String token;

    public QGUserData(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
