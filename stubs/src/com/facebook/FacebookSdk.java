/*
 * Stand-in for the Facebook SDK's FacebookSdk (facebook-core's dependencies are not served): it
 * keeps the application id and notes that the SDK was initialised.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    /**
     * Reads no manifest metadata, unlike the real SDK; only setApplicationId counts.
     */
    public static void sdkInitialize(Context context) {
        initialized = applicationId != null;
        System.out.println("[facebook] sdk initialized=" + initialized + " app=" + applicationId);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
