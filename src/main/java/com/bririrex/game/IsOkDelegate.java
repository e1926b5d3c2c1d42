/*
 * Parses a server reply and forwards its "isOk" field to the caller's callback. A non-OK frame or
 * an empty value yields CODE_UNKNOWN_ERR with no bundle; otherwise the callback gets CODE_SUCC and
 * a bundle holding the string under "isOk".
 */
package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

public final class IsOkDelegate extends SGHttpRequestDelegate {
    final SGOrderManager orderManager;

    final SGCommonResult callback;

    public IsOkDelegate(SGOrderManager orderManager, SGCommonResult callback) {
        this.orderManager = orderManager;
        this.callback = callback;
    }

    @Override
    public void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (!frameDataJson.isOK()) {
            callback.onComplete(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
            return;
        }
        String isOk = frameDataJson.getString("isOk");
        // TextUtils.isEmpty treats null and "" alike, so a missing key and a blank value fail the
        // same way.
        if (TextUtils.isEmpty(isOk)) {
            callback.onComplete(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isOk", isOk);
        callback.onComplete(SGResult.withCode(SGConst.CODE_SUCC), bundle);
    }
}
