/*
 * Runs CommonBaseActivity alone under Robolectric. It checks that the exit dialog opens only once
 * however often Exit is called, and that cancelling the dialog resets isOpenExit. It also checks
 * that the manifest, asset and clipboard helpers read and write what the app holds.
 */
package com.lanbevex.jyjh;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base activity's own exit dialog and helpers, which MainActivity inherits.
 */
public class CommonBaseActivityTest extends HostTest {

    @Test
    public void exitAsksOnceAndCancelClearsTheFlag() throws InterruptedException {
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        // The game calls from its own thread, twice before the UI thread shows the dialog.
        Thread game = new Thread(() -> {
            // Exit is called twice before the main looper has run. The later check that exactly
            // one dialog was shown proves the second call queues no other dialog.
            activity.Exit();
            activity.Exit();
        });
        game.start();
        game.join();
        // The dialog is shown on the main looper, so it appears only once idle runs the posted
        // work.
        idle(10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        assertTrue(activity.isOpenExit);
        // While the dialog is open, a further Exit must leave the same dialog as the latest one
        // rather than open a new one.
        activity.Exit();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The negative button is cancel: it must both dismiss the dialog and reset isOpenExit.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(activity.isOpenExit);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manifestAssetsAndClipboard() {
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        assertEquals("YOUR_APP_ID", CommonBaseActivity.getManifestMeta(activity, "AppID"));
        // A meta-data key that the manifest lacks gives null rather than throwing.
        assertNull(CommonBaseActivity.getManifestMeta(activity, "NoSuchKey"));
        assertTrue(activity.getFromAssets("YOUR_PRODUCT_ID.properties").contains("channel=xinma1"));
        // A missing asset file gives an empty string, not null or an exception.
        assertEquals("", activity.getFromAssets("missing.properties"));
        activity.setClipboard("invite-42");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
