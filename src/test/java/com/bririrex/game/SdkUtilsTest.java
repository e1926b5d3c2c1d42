/*
 * Exercises the SDK's small helpers on Robolectric: the splash dialog's timing, the download
 * receiver's install intent, the AES format, JSON shape checks, event tracking, fen-based money,
 * and the debug-only log file. Each test stands alone. Only the log-file test calls initSdk, and
 * it resets SGVar.enableDebug at the end because that flag is static and shared by every test.
 */
package com.bririrex.game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.LogFileWriter;
import com.bririrex.game.utils.SGMoneyUtils;
import com.bririrex.game.view.DownloadCompleteReceiver;
import com.bririrex.sdk.net.ApiResponse;
import com.bririrex.sdk.utils.AesUtils;
import com.bririrex.sdk.utils.JsonUtils;
import com.sdk.appsflyer.TrackEventUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's splash, download, tracking, money, log-file, cipher and JSON helpers.
 */
public class SdkUtilsTest extends HostTest {

    @Test
    public void splashShowsForItsTimeThenRunsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger done = new AtomicInteger();
        // After 1499 ms the dialog still shows and the callback hasn't run; two more milliseconds,
        // 1501 in all, close it and run the callback exactly once.
        SplashDialog.show(activity, 1, done::incrementAndGet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1499);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, done.get());
        idle(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, done.get());
    }

    /**
     * A device with the legacy external storage of the manifest's target SDK 28 takes any public
     * folder; Robolectric's request otherwise refuses folders other than the standard ones.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request behind the shadow, returned as is so the builder chain keeps working.
         */
        @RealObject
        private DownloadManager.Request request;

        /**
         * Accepts any folder and leaves the request untouched.
         */
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aFinishedDownloadOpensTheInstaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadCompleteReceiver.getInstance().enqueueDownload(activity, "http://cdn.platform.example/apk/game.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The title is the last path segment of the URL.
        assertEquals("game.apk", shadowOf(request).getTitle());

        // Marks the download as finished so the receiver treats it as complete.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        long id = shadowOf(request).getId();

        DownloadCompleteReceiver.getInstance().onReceive(activity,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the download's content URI with a read grant, because it can't read
        // the file through a file path.
        assertEquals(manager.getUriForDownloadedFile(id), install.getData());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aesGivesEachMessageItsOwnIvAheadOfTheCiphertext() throws Exception {
        // A 16-byte key, so AES-128.
        String key = "0123456789abcdef";
        String first = AesUtils.encryptAes(key, "same text");
        // Two encryptions of the same text differ, because each message gets a fresh IV.
        assertNotEquals(first, AesUtils.encryptAes(key, "same text"));
        byte[] sent = Base64.getDecoder().decode(first);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // The first 16 decoded bytes are the IV and the rest is the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(sent, 0, 16));
        // trim drops the fill bytes that NoPadding leaves at the end of the last 16-byte block.
        assertEquals("same text", new String(cipher.doFinal(sent, 16, sent.length - 16)).trim());
    }

    @Test
    public void jsonOfTheOtherShapeReadsAsMissing() {
        // An array where an object is expected reads as code -990001, and an object where an array
        // is expected reads as null.
        assertEquals(-990001, new ApiResponse().parse("[{\"status\":1000}]").result.getCode());
        assertNull(JsonUtils.parseArray("{\"errno\":1}"));
        assertEquals(1, JsonUtils.parseArray("[1]").length());
    }

    @Test
    public void trackEventSendsKeyValuePairs() {
        TrackEventUtil util = new TrackEventUtil();
        // Arguments after the event name are key/value pairs; "lonely" has an odd count and
        // records no event, while a null array records the event with an empty map.
        util.trackEvent(app, "af_level_achieved", "af_level", "100");
        util.trackEvent(app, "lonely", "af_level");
        util.trackEvent(app, "bare", (String[]) null);
        assertEquals(List.of("af_level_achieved {af_level=100}", "bare {}"), AppsFlyerLib.getInstance().events);
    }

    @Test
    public void moneyIsKeptInFen() {
        // 12.5 yuan is 1250 fen; compareTo ignores the scale, unlike equals.
        assertEquals(0, new BigDecimal(1250).compareTo(SGMoneyUtils.createFromRMBYuan(new BigDecimal("12.5")).valueOfRMBFen()));
        SGMoneyUtils thousand = SGMoneyUtils.createFromRMBFen(new BigDecimal(1000));
        // 1000 fen divided by 300 fen gives 3.3 with one decimal place; equals here checks the
        // scale too.
        assertEquals(new BigDecimal("3.3"), thousand.divide(SGMoneyUtils.createFromRMBFen(new BigDecimal(300))));
        assertEquals(new BigDecimal("10"), thousand.valueOfRMBYuan());
    }

    @Test
    public void theLogFileIsWrittenOnlyInDebug() throws Exception {
        initSdk();
        SGVar.enableDebug = false;
        LogFileWriter.getInstance().log("quiet line");
        File log = new File(app.getExternalFilesDir(null), "linyou_log.txt");
        Thread.sleep(300);
        // With debug off, no file exists even after 300 ms.
        assertFalse(log.exists());
        SGVar.enableDebug = true;
        LogFileWriter.getInstance().log("debug line");
        await(() -> log.exists());
        await(() -> {
            try {
                // The file must hold exactly the debug line and one newline, with nothing from the
                // quiet call.
                return Files.readString(log.toPath()).equals("debug line\n");
            } catch (Exception e) {
                return false;
            }
        });
        // Reset because SGVar.enableDebug is static and outlives the test.
        SGVar.enableDebug = false;
    }
}
