/* Stand-in for the QuickGame channel SDK's sign-in outcome. */
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    public static final int LOGIN_SUCCESS = 1;
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
