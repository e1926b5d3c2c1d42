/* Stand-in for the LinYou channel SDK's signed-in user. */
package com.linyou.sdk.model;

public class LinYouUser {
    private final String uid;
    private final String token;

    public LinYouUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
