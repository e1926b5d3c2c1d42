/*
 * Turns an update-check reply into an UpdateInfo built from the "data" object of the JSON body and
 * passes it to the callback whenever one is set.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.interf.SGOperationResultCallBackInf;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.sdk.net.SGResponseJson;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateInfoDelegate extends SGHttpRequestDelegate {
    final SGOrderManager orderManager;

    final SGOperationResultCallBackInf callback;

    UpdateInfoDelegate(SGOrderManager orderManager, SGOperationResultCallBackInf callback) {
        this.orderManager = orderManager;
        this.callback = callback;
    }

    @Override
    public void onComplete(SGResponseJson responseJson) {
        UpdateInfo updateInfo = new UpdateInfo();
        // Fields are read in order, so a missing later key keeps the earlier parsed values while
        // the catch forces isUpdate to false. For example, toUpdate true with no "at" still yields
        // isUpdate false.
        try {
            JSONObject dataObj = new JSONObject(responseJson.bodyString()).getJSONObject("data");
            updateInfo.isUpdate = dataObj.getBoolean("toUpdate");
            updateInfo.code = dataObj.getString("versionCode");
            updateInfo.url = dataObj.getString("downloadUrl");
            updateInfo.checkedAt = dataObj.getString("at");
        } catch (JSONException e) {
            updateInfo.isUpdate = false;
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(updateInfo);
        }
    }
}
