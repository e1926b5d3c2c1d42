package com.sdk.appsflyer.http;

import rx.Subscriber;

public abstract class SubscriberHttpCallData<T extends Object> extends Subscriber<Bean<T>> {


    @Override
    public void onCompleted() {
        onCom();
    }

    public abstract void onCom();

    @Override
    public void onError(Throwable e) {

        // errMsg stays "" when e is null, and may be null when e has no message.
        String errMsg = "";
        try {
            if (null != e) {
                e.printStackTrace();
                errMsg = e.getMessage();
            }
            // 所有网络错误统一按 1000 回调
            onFail(errMsg, 1000);
        } catch (Exception e1) {
            // If onFail itself throws, it is called again with an empty message.
            onFail("", 1000);
            e1.printStackTrace();
        }
    }

    @Override
    public void onNext(Bean<T> tBean) {
        try {
            // Exceptions thrown here, including from the callback or a null bean, are handed to
            // onError, so the caller hears of the failure through onFail.
            onSuccessData(tBean.getCode(), tBean.getMessage(), tBean.data);
        } catch (Exception e) {
            onError(e);
        }
    }

    public abstract void onSuccessData(int status_code, String message, T data);

    public abstract void onFail(String message, int status_code);

}
