/*
 * Shares one writable SQLite connection among callers by counting opens: the first openDatabase
 * creates it and the matching last closeDatabase closes it. Every openDatabase must be paired with
 * exactly one closeDatabase, as the DAOs do in their finally blocks.
 */
package com.bririrex.sdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.bririrex.game.SGCore;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager instance;
    private SQLiteDatabase database;
    private static RoleDatabaseHelper helper;
    /**
     * Counts the opens not yet closed: open, open, close leaves 1, and the connection stays up.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private DatabaseManager() {
        helper = RoleDatabaseHelper.create(SGCore.instance().getmContext());
    }

    public static DatabaseManager getInstance() {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                synchronized (DatabaseManager.class) {
                    if (instance == null) {
                        instance = new DatabaseManager();
                    }
                }
            }
            return instance;
        }
    }

    public final synchronized SQLiteDatabase openDatabase() {
        if (refCount.incrementAndGet() == 1) {
            //避免 getWritableDatbase() 多次调用
            database = helper.getWritableDatabase();
            // Write-ahead logging lets readers run while a write is in progress; the call exists
            // from API 11 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                database.enableWriteAheadLogging();
        }
        return database;
    }

    public final synchronized void closeDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
            database = null;
        }
    }
}
