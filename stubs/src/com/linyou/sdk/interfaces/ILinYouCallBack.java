/* Stand-in for the LinYou channel SDK's result callback: an action code and its data. */
package com.linyou.sdk.interfaces;

public interface ILinYouCallBack {
    void callBack(int action, Object data);
}
