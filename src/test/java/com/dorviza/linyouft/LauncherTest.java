/*
 * Drives RequestPermissionsActivity through its storage-permission paths. A grant opens
 * MainActivity and finishes the launcher. A denial with rationale shows a dialog whose OK asks
 * again. A denial without rationale leads through the same dialog to the app's settings page, and
 * resuming from there checks again. The dialog and settings intent must be handled in that order.
 */
package com.dorviza.linyouft;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.HostTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher asks for storage and opens MainActivity once it is granted.
 */
public class LauncherTest extends HostTest {
    /**
     * Order matters: the launcher's request is compared to this array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * Requires that the next started activity is MainActivity and that the launcher is finishing.
     */
    private static void assertOpensMain(RequestPermissionsActivity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    private static void clickOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text must match exactly before OK is clicked.
        assertEquals("此应用允许您授权。如果不允许拒绝游戏。游戏将不能进行.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's handler run on the main looper.
        idle(10);
    }

    @Test
    public void grantedStorageOpensTheGame() {
        ActivityController<RequestPermissionsActivity> launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher.get()).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both entries.
        launcher.get().onRequestPermissionsResult(1, STORAGE, new int[2]);
        assertOpensMain(launcher.get());
    }

    @Test
    public void aDenialExplainsAndAsksAgain() {
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(launcher).getLastRequestedPermission();
        // With rationale shown for both permissions, a denial explains and then asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        launcher.onRequestPermissionsResult(1, STORAGE, DENIED);
        clickOk();
        ShadowActivity.PermissionsRequest again = shadowOf(launcher).getLastRequestedPermission();
        // A new request object proves the permissions were asked for a second time.
        assertNotSame(first, again);
        assertArrayEquals(STORAGE, again.requestedPermissions);
    }

    @Test
    public void aPermanentDenialOpensSettingsAndTheReturnChecksAgain() {
        ActivityController<RequestPermissionsActivity> launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup();
        // No rationale is set, so the denial is treated as permanent.
        launcher.get().onRequestPermissionsResult(1, STORAGE, DENIED);
        clickOk();
        Intent settings = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page opens for this package's own details.
        assertEquals("package:com.dorviza.linyouft", settings.getDataString());

        shadowOf(app).grantPermissions(STORAGE);
        // Returning from settings rechecks the grant and opens the game.
        launcher.pause().resume();
        assertOpensMain(launcher.get());
    }
}
