/*
 * Keeps a local SQLite database with a role-creation table and the table that RoleLevelDao
 * defines, and creates both the first time the database is opened. Any version change drops both
 * tables and builds them again empty, so stored rows are lost on an upgrade.
 */
package com.bririrex.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地sqlite创角
 *
 */
public final class RoleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "bririrex_role.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which wipes both
     * tables.
     */
    private static final int VERSION = 1;

    /**
     * Private, so every instance is built through create with the fixed database name.
     */
    private RoleDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * The only way to build a helper; it always opens bririrex_role.db.
     */
    public static RoleDatabaseHelper create(Context context) {
        return new RoleDatabaseHelper(context, DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CREATEROLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, ROLEID VARCHAR(50),DATA TEXT);");
        db.execSQL(RoleLevelDao.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS CREATEROLE");
        db.execSQL(RoleLevelDao.getDropTableSql());
        onCreate(db);
    }
}
