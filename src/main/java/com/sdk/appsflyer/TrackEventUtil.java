/*
 * Sends an AppsFlyer event whose parameters are given as alternating key and value strings,
 * building the map in trackEvent and sending it in trackEventApp.
 */
package com.sdk.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {

    /**
     * 使用例子：trackEvent(this,"af_level_achieved","af_level","100");
     * 参数按 key、value 成对传入
     *
     * @param context
     * @param val
     * @param param
     */
    public void trackEvent(Context context, String val, String... param) {

        // A null array sends the event with a null value map.
        if (param == null) {
            trackEventApp(context, val, null);
        } else if (param.length > 1) {
            Map<String, Object> mapEventData = new HashMap<>();
            // Steps by two to pair each key with the value after it: ("af_level", "100") gives
            // {af_level: "100"}.
            for (int i = 0; i < param.length; i = i + 2) {
                mapEventData.put(param[i], param[i + 1]);
            }
            trackEventApp(context, val, mapEventData);
        }
    }

    public void trackEventApp(Context context, String val, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().trackEvent(context, val, eventValue);
    }

}
