/*
 * Subscribes to a Retrofit Observable on the io scheduler and routes its outcome to the IView,
 * tagging each callback so that one view can tell its calls apart. Success hands on the status,
 * message and data; completion and failure both close the view's dialog first.
 */
package com.sdk.appsflyer.presenter;

import com.sdk.appsflyer.http.Bean;
import com.sdk.appsflyer.http.IView;
import com.sdk.appsflyer.http.SubscriberHttpCallData;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Runs a request off the calling thread and hands its reply to the IView under the given tag.
 */
public class CommonIViewPersenter {

    protected final IView iView;

    public CommonIViewPersenter(IView iView) {
        this.iView = iView;
    }

    public <T> void commonIViewReslut(Observable<Bean<T>> observable, final String tag) {
        // No observeOn follows, so every IView callback runs on an io thread, and the view has to
        // switch to the main thread itself before touching the UI.
        observable.subscribeOn(Schedulers.io()).subscribe(new SubscriberHttpCallData<T>() {
            @Override
            public void onCom() {
                iView.dismissDialog();
                iView.onCompleted(tag);
            }

            @Override
            public void onSuccessData(int status_code, String message, T data) {
                iView.onSuccueesData(status_code, message, data, tag);
            }

            @Override
            public void onFail(String message, int status_code) {
                iView.dismissDialog();
                iView.failData(status_code, message, tag);
            }
        });
    }
}
