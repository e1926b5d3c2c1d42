package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * Passes the server's "isOk" value through as a string under the same key.
 */
public final class IsOkDelegate extends SGHttpRequestDelegate {
    final SGOrderManager this$0;

    final SGCommonResult callback;

    public IsOkDelegate(SGOrderManager sGOrderManager, SGCommonResult callback) {
        this.this$0 = sGOrderManager;
        this.callback = callback;
    }

    @Override // com.bririrex.game.interf.SGHttpRequestDelegate
    public void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (!frameDataJson.isOK()) {
            callback.onComplete(SGResult.withCode(-990000));
            return;
        }
        String pid = frameDataJson.getString("isOk");
        // A missing or empty value reports -990000, the same code as a failed request.
        if (TextUtils.isEmpty(pid)) {
            callback.onComplete(SGResult.withCode(-990000));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isOk", pid);
        callback.onComplete(SGResult.withCode(1000), bundle);
    }
}
