/*
 * Checks what application start leaves behind under the host test: the app object is an
 * SGApplication, AppsFlyer holds the expected dev key and sender id, Facebook is initialised, and
 * SPGameEvent carries the expected app id, game id and app key.
 */
package com.bririrex.game;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.sdk.appsflyer.SPGameEvent;

import org.junit.Test;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SGApplication loads ChannelApplication, which starts AppsFlyer and Facebook from the manifest.
 */
public class ApplicationStartTest extends HostTest {

    @Test
    public void theChannelApplicationStartsTrackingFromTheManifest() {
        assertTrue(app instanceof SGApplication);
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertEquals("YOUR_AF_DEV_KEY", appsFlyer.devKey);
        assertEquals("12", appsFlyer.senderId);
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("YOUR_APP_ID", SPGameEvent.SPEVENT.getAppId());
        assertEquals("1", SPGameEvent.SPEVENT.getGameId());
        assertEquals("YOUR_APP_KEY", SPGameEvent.SPEVENT.getAppKey());
    }
}
