/*
 * A started service that publishes itself through a static instance while it is alive and keeps
 * the main activity name from its start intent. It writes the push switch and the last login time
 * to the private com.lanbevex.jyjh.push preferences. START_STICKY asks the system to restart the
 * service after it is killed, delivering a null intent, which onStartCommand tolerates.
 */
package com.lanbevex.jyjh;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * The started service that keeps the push switch and the last login time, both in preferences
 * that outlive the process.
 */
public class PullService extends Service {
	public static boolean isAppOnBackgound = false;
	private static PullService instance;
	private String mainActivityName;

	public static PullService GetInstance() {
		// Null before onCreate and after onDestroy, so callers must check it.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.hasExtra("mainActivityName")) {
				mainActivityName = intent.getStringExtra("mainActivityName");
			}
			if (intent.hasExtra("lastLoginTime")) {
				// A lastLoginTime extra overwrites the stored time; apply writes asynchronously,
				// as do the two setters below.
				prefs().edit().putLong("lastLoginTime", intent.getLongExtra("lastLoginTime", 0)).apply();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void IsPush(boolean push) {
		prefs().edit().putBoolean("isPush", push).apply();
	}

	public void SaveLastLoginTime() {
		prefs().edit().putLong("lastLoginTime", System.currentTimeMillis()).apply();
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("com.lanbevex.jyjh.push", Context.MODE_PRIVATE);
	}
}
