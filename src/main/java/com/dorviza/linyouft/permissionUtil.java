/*
 * The host activity must forward its onRequestPermissionsResult here. Answers for other request
 * codes are ignored, so one activity can mix this helper with other requests.
 */
package com.dorviza.linyouft;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions and tells the PermissionBack whether all of them were granted.
 */
public class permissionUtil {
	private static final int REQUEST_CODE = 100;
	private final Activity activity;
	private final PermissionBack back;

	public permissionUtil(Activity activity, PermissionBack back) {
		this.activity = activity;
		this.back = back;
	}

	public void requestPerssion(String[] permissions) {
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		List<String> denied = new ArrayList<>();
		// Pairs each grantResults slot with the same slot of permissions; an empty grantResults,
		// as when the request is interrupted, reports success.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			back.success();
		} else {
			// fail receives only the denied names, in request order.
			back.fail(denied);
		}
	}
}
