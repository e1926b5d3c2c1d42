/*
 * Opens bririrex_platform.db at version 1 and creates its dcbean and account tables when the file
 * is first created; it also keeps the application context in a static field.
 */
package com.bririrex.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PlatformDbHelper extends SQLiteOpenHelper {

	private static final String PLATFORMDBNAME = "bririrex_platform.db";
	private static final int PLATFORMDBVERSION = 1;
	static Context appContext = null;

	public PlatformDbHelper(Context context) {
		super(context.getApplicationContext(), PLATFORMDBNAME, null,
                PLATFORMDBVERSION);
		appContext = context.getApplicationContext();
	}

	/**
	 * SQLiteOpenHelper runs this only for a database file that has no schema yet, so editing these
	 * statements leaves databases already installed unchanged.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 创建dcbean表
		db.execSQL("CREATE TABLE IF NOT EXISTS dcbean(_id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp LONG,info TEXT)");

		// 创建account表
		db.execSQL("CREATE TABLE IF NOT EXISTS account(_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id TEXT NOT NULL,user_name TEXT NOT NULL,user_pass TEXT NOT NULL,update_time TEXT NOT NULL,third_party INTEGER,"
				+ "is_trial  INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
