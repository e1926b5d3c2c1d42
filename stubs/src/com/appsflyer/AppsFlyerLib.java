/*
 * Stand-in for AppsFlyer's AppsFlyerLib (an ad attribution service; the served release lacks
 * enableUninstallTracking): it keeps its settings and prints, and records, each tracked event.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Each event as "name {key=value, ...}", keys sorted. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public String devKey;
    public String androidId;
    public String senderId;
    public boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void enableUninstallTracking(String senderId) {
        this.senderId = senderId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * Stores the key and prints only; the real library starts reporting sessions to AppsFlyer's
     * servers.
     */
    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        System.out.println("[appsflyer] tracking started for " + application.getPackageName() + " key=" + devKey + " sender=" + senderId);
    }

    /**
     * Events stay here; the real library sends them to AppsFlyer.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String line = eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues).toString());
        events.add(line);
        System.out.println("[appsflyer] " + line);
    }
}
