/*
 * CommonIViewPersenter calls these methods on an io thread, since replies are not moved to another
 * scheduler; typeData is the tag the caller passed.
 */
package com.sdk.appsflyer.http;

/**
 * Receives the event server's replies, each with the tag of the call that asked.
 */
public interface IView {
    void onSuccueesData(int status_code, String message, Object data, String typeData);

    void failData(int status_code, String message, String typeData);

    void onCompleted(String typeData);

    void dismissDialog();
}
